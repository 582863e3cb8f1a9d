/*
 * Holds what active and passive instances share: a name, attribute and object vectors, and an
 * optional components vector whose presence makes the instance composite. getAllComponents walks
 * composite instances depth first and gathers each component once. assignObject turns a
 * non-composite instance into a composite one when any object it already holds is composite for
 * the Control. Subclasses supply the type string, edit and view.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.ProcessObject;
import bpm.tool.Nameable;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Common class for Passive and Active instance classes.
 * 
 */

public abstract class Instance implements Nameable, Serializable {

    static final long serialVersionUID = -7834661589400277424L;

    /* objects: Passive or Active */
    protected String name = "Noname";
    protected Vector attributes = new Vector();
    protected Vector objects = new Vector();

    /* Parts instances */
    protected Vector components;

    // Get, Set data

    abstract public String getType();

    /**
     * A composite instance has a components vector, even an empty one; null means not composite.
     */
    public boolean isComposite() {
        return components != null;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setAttributes(Vector attributes) {
        this.attributes = attributes;
    }

    public Vector getAttributes() {
        return attributes;
    }

    public void setObjects(Vector objects) {
        this.objects = objects;
    }

    public Vector getObjects() {
        return objects;
    }

    public Vector getComponents() {
        return components;
    }

    public void setComponents(Vector components) {
        this.components = components;
    }

    public Vector getAllComponents() {
        return getAllComponents(new Vector());
    }

    /**
     * The contains check adds each instance once and recurses only into instances added for the
     * first time, so shared or circular components cannot cause endless recursion.
     */
    protected Vector getAllComponents(Vector found) {
        Vector updated = found;
        if (components != null) {
            // This instance composite
            Enumeration cs = components.elements();
            while (cs.hasMoreElements()) {
                Instance i = (Instance) cs.nextElement();
                if (!updated.contains(i)) {
                    updated.addElement(i);
                    if (i.isComposite()) {
                        // Child composite instance, get its components
                        updated = i.getAllComponents(updated);
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Only objects already in getObjects are checked, not the object argument, so subclasses add
     * their objects before calling this; app must be a ControlType or the cast fails.
     */
    public void assignObject(AppType app, ProcessObject object) {
        Control control = ((ControlType) app).getControl();
        if (!this.isComposite()) {
            // Check if object is composite
            Enumeration objs = getObjects().elements();
            while (objs.hasMoreElements()) {
                ProcessObject o = (ProcessObject) objs.nextElement();
                if (control.isComposite(o)) {
                    // Turn instance into composite,
                    // with empty components.
                    setComponents(new Vector());
                    // One composite object is enough, and an empty components vector is set so
                    // isComposite becomes true.
                    break;
                }
            }
        }
    }

    public boolean isPassive() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    abstract public void edit(AppType app);

    abstract public void view(AppType app);
}
