/*
 * ActorActive is an RMI-exported view of an Active model object for employee clients. It exposes
 * the object's services. It also lists every active instance whose objects include this object,
 * ordered by name. Each listed instance is wrapped in its own exported ActorActiveInstance.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Active;
import bpm.remote.RemoteActorActive;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

public class ActorActive extends ActorObject implements RemoteActorActive {
  protected AppType    app;
  //==================================================
  public ActorActive (AppType app, Active object) throws RemoteException {
    super(object);
    this.app = app;
  }
  //--------------------------------------------------
  public Vector getServices() throws RemoteException {
    // Returns the model object's own services Vector.
    return ((Active) object).getServices();
  }
  //--------------------------------------------------
  public Vector getInstances() throws RemoteException {
    Control       control   = ((ControlType) app).getControl();
    Vector              instances = new Vector();
    // compare reports whether a's name collates before b's under the default-locale Collator; both
    // elements must be Nameable.
    SortedVector        sorted    = new SortedVector() {
      public boolean compare (Object a, Object b) {
        // A Collator is obtained on every comparison.
        Collator collator = Collator.getInstance();
        if (collator.compare(
          ((Nameable) a).getName(),((Nameable) b).getName()) < 0) {
        return true;
      } else
        return false;
    }};

    // Only instances of type "active" are considered.
    Enumeration e = control.getInstances("active").elements();
    while (e.hasMoreElements()) {
      Instance i = (Instance) e.nextElement();
      // Matching uses contains on the instance's object list, i.e. equals against this wrapper's
      // model object.
      if (i.getObjects().contains(getObject())) {
        sorted.insertElement(i);
      }
    }
    Enumeration e1 = sorted.elements();
    while (e1.hasMoreElements()) {
      ActiveInstance instance = (ActiveInstance) e1.nextElement();
      try {
        // Each instance gets a newly exported wrapper. If construction fails, that instance is
        // silently left out, so the result can be shorter than the sorted list.
        ActorActiveInstance i = new ActorActiveInstance(app, instance);
        instances.addElement(i);
      } catch (Exception e2) {
      }
    }
    return instances;
  }
}
