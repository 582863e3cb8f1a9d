/*
 * Lists, as remote objects, the controller's passive instances that contain this actor's Passive
 * object. The list is ordered by instance name using the default locale's Collator, and each match
 * is wrapped in an ActorPassiveInstance that shares this actor's app.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Passive;
import bpm.remote.RemoteActorPassive;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.rmi.RemoteException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

public class ActorPassive extends ActorObject implements RemoteActorPassive {
  protected AppType		app;

  public ActorPassive(AppType app, Passive object) throws RemoteException {
    super(object);
    this.app = app;
  }

  public Vector getInstances() throws RemoteException {
    Control			control;
    Instance			i;
    ActorPassiveInstance	ri;
    SortedVector		iSort;
    Vector			ins;
    Enumeration			e;

    control = ((ControlType)app).getControl();
    ins     = new Vector();
    iSort   = new SortedVector() {
		// Returns true only when ob1's name sorts strictly before ob2's, so equal names give
		// false.
		public boolean compare(Object ob1, Object ob2) {
		  Collator	collator;

		  collator = Collator.getInstance();
		  if (collator.compare(((Nameable)ob1).getName(), ((Nameable)ob2).getName()) < 0)
		    return true;
		  return false;
		}
    };
    e       = control.getInstances("passive").elements();
    while (e.hasMoreElements()) {
      i = (Instance)e.nextElement();
      // An instance is kept only if its object list holds this actor's object, as judged by
      // equals.
      if (i.getObjects().contains(getObject()))
	iSort.insertElement(i);
    }
    e = iSort.elements();
    while (e.hasMoreElements()) {
      // The cast sits outside the try, so an element that is not a PassiveInstance throws
      // ClassCastException to the caller.
      i = (PassiveInstance)e.nextElement();
      // An instance whose wrapper cannot be built is skipped silently, so the result can be
      // shorter than the number of matches.
      try {
	ri = new ActorPassiveInstance(app, i);
	ins.addElement(ri);
      } catch (Exception ex) {
      }
    }
    return ins;
  }
}
