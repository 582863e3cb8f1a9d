/*
 * Wraps an Instance as a remote passive instance and exposes its direct components, each wrapped
 * the same way with the same app.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.remote.RemoteActorPassiveInstance;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class ActorPassiveInstance extends ActorInstance implements RemoteActorPassiveInstance {

  public ActorPassiveInstance(AppType app, Instance instance) throws RemoteException {
    super(app, instance);
  }

  /**
   * Component order follows the instance's own component vector, since no sorting is applied here.
   */
  public Vector getComponents() throws RemoteException {
    Instance			i;
    RemoteActorPassiveInstance	ri;
    Vector			cs;
    Vector			ris;
    Enumeration			e;

    ris = new Vector();
    cs  = instance.getComponents();
    e   = cs.elements();
    while (e.hasMoreElements()) {
      i = (Instance)e.nextElement();
      // Unlike ActorPassive.getInstances, one failed wrapper aborts the whole call with a
      // RemoteException that carries no cause.
      try {
	ri = new ActorPassiveInstance(app, i);
	ris.addElement(ri);
      } catch (Exception ex) {
	throw new RemoteException();
      }
    }
    return ris;
  }
}
