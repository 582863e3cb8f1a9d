/*
 * Passive instance whose assignObject pulls in the given object's parents from the Control. It
 * adds each parent not yet held to the instance's objects and copies in any named attribute the
 * instance lacks. It then calls the base method, which can mark the instance composite.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.gui.control.EditPassiveInstance;
import bpm.method.ProcessObject;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Instance class for Passive objects.
 * 
 */

public class PassiveInstance extends Instance {

    static final long serialVersionUID = -7511020152985445056L;

    @Override
    public String getType() {
        return "passive";
    }

    @Override
    public void assignObject(AppType app, ProcessObject object) {
        Control control = ((ControlType) app).getControl();
        // Add in instance parents with attributes
        Vector parents = control.searchAllParents(object);
        Enumeration ps = parents.elements();
        while (ps.hasMoreElements()) {
            ProcessObject o = (ProcessObject) ps.nextElement();
            // Check existence
            if (!getObjects().contains(o)) {
                // Add object
                getObjects().addElement(o);
            }
            // Each attribute is a Vector whose first element is its name String; names are used to
            // find duplicates.
            Vector atts = o.getAttributes();
            Enumeration as = atts.elements();
            while (as.hasMoreElements()) {
                Vector attribute = (Vector) as.nextElement();
                // Attributes with an empty name are skipped and never copied.
                if (((String) attribute.firstElement()).length() == 0) {
                    continue;
                }
                // Check if attribute exists in copy
                boolean contains = false;
                Enumeration origs = attributes.elements();
                while (origs.hasMoreElements()) {
                    Vector original = (Vector) origs.nextElement();
                    // An attribute already present by name keeps its current value; a same-named
                    // attribute from a later parent is ignored.
                    if (original.firstElement().equals(attribute.firstElement())) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    // Assign a copy of the new attribute, so the instance's values never change
                    // the model object
                    attributes.addElement(attribute.clone());
                }
            }
        }
        // Called last so the base class checks compositeness over the parent objects added above.
        super.assignObject(app, object);
    }

    @Override
    public boolean isPassive() {
        return true;
    }

    @Override
    public void edit(AppType app) {
        new EditPassiveInstance(app, this).show();
    }

    @Override
    public void view(AppType app) {
        // No view
    }
}
