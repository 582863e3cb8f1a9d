/*
 * ActiveInstance is an Instance of an active process object that also carries a list of services
 * besides the inherited attributes. When an object is assigned, each object returned by
 * Control.searchAllParents is added to the instance's objects. Their named attribute rows, and for
 * active objects their service rows, are merged in by name. The inherited assignment runs only
 * after that. Editing opens a dialog bound to this instance.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.gui.control.EditActiveInstance;
import bpm.method.Active;
import bpm.method.ProcessObject;

import java.util.Enumeration;
import java.util.Vector;

public class ActiveInstance extends Instance {
  static final long serialVersionUID = -6752836264956344385L;
  /**
   * Rows are Vectors whose first element is the service name; assignObject keeps these names
   * unique.
   */
  protected Vector services;
  //==================================================
  public ActiveInstance() {
    services = new Vector();
  }
  //--------------------------------------------------
  public java.lang.String getType () {
    // Type key that control.getInstances("active") uses to find active instances.
    return "active";
  }
  //--------------------------------------------------
  public void setServices (Vector services) {
    this.services = services;
  }
  //--------------------------------------------------
  public Vector getServices() {
    return services;
  }
  //--------------------------------------------------
  public boolean isActive() {
    return true;
  }
  //--------------------------------------------------
  public void assignObject (
    AppType             app,
    ProcessObject object
  ) {
    Control control = ((ControlType) app).getControl();
    // The owning Control supplies the chain of objects to merge from.
    Vector parents = control.searchAllParents(object);
    Enumeration ps = parents.elements();
    while (ps.hasMoreElements()) {
      ProcessObject o = (ProcessObject) ps.nextElement();
      // Prevents the same object from being listed twice when several assigned objects share
      // parents.
      if (!getObjects().contains(o)) getObjects().addElement(o);
      Vector atts = o.getAttributes();
      Enumeration as = atts.elements();
      while (as.hasMoreElements()) {
        Vector a = (Vector) as.nextElement();
        // Rows with an empty name are ignored entirely.
        if (((java.lang.String) a.firstElement()).length() == 0) continue;
        boolean yes = false;
        // Linear scan by first element. If the instance already has a row of that name, it is
        // kept: with an instance row ["cost","5"] and a parent row ["cost","10"], the value stays
        // "5".
        Enumeration ans = attributes.elements();
        while (ans.hasMoreElements()) {
          Vector a1 = (Vector) ans.nextElement();
          if (a1.firstElement().equals(a.firstElement())) {
            yes = true;
            break;
          }
        }
        // The instance gets its own copy of the row, so its values never change the model object.
        if (!yes) attributes.addElement(a.clone());
      }
      // Only non-passive objects are cast to Active and have their services merged.
      if (!o.isPassive()) {
        Vector servs = ((Active) o).getServices();
        Enumeration ss = servs.elements();
        while (ss.hasMoreElements()) {
          Vector s = (Vector) ss.nextElement();
          // Unnamed service rows are skipped, as with attributes.
          if (((java.lang.String) s.firstElement()).length() == 0) continue;
          boolean yes = false;
          Enumeration sss = services.elements();
          while (sss.hasMoreElements()) {
            Vector s1 = (Vector) sss.nextElement();
            if (s1.firstElement().equals(s.firstElement())) {
              yes = true;
              break;
            }
          }
          // Service rows are copied too, so editing the instance's services does not touch the
          // model object.
          if (!yes) services.addElement(s.clone());
        }
      }
    }
    // Called after the merge, so the inherited assignment runs with the attributes and services
    // already in place.
    super.assignObject(app, object);
  }
  //--------------------------------------------------
  public void edit (AppType app) {
    // Opens the edit dialog for this instance on the given app.
    new EditActiveInstance (app, this).show();
  }
  //--------------------------------------------------
  public void view (AppType app) {
  }
}
