/*
 * ActorActiveInstance is a remote wrapper for an ActiveInstance. It adds component and service
 * access to ActorInstance. Components are returned as newly exported wrappers, and changing
 * services marks the control as changed.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.remote.RemoteActorActiveInstance;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

public class ActorActiveInstance extends ActorInstance implements
  RemoteActorActiveInstance {
  //==================================================
  public ActorActiveInstance (
    AppType             app,
    ActiveInstance instance
  ) throws RemoteException {
    super(app, instance);
  }
  //--------------------------------------------------
  public Vector getComponents() throws RemoteException {
    // Each component is cast to ActiveInstance and wrapped anew on every call. Any failure aborts
    // the whole call with a RemoteException that carries no cause.
    Vector components = new Vector();
    Enumeration cs = instance.getComponents().elements();
    while (cs.hasMoreElements()) {
      ActiveInstance i = (ActiveInstance) cs.nextElement();
      try {
        RemoteActorActiveInstance ri = new ActorActiveInstance(app, i);
        components.addElement(ri);
      } catch (Exception e) {
        throw new RemoteException();
      }
    }
    return components;
  }
  //--------------------------------------------------
  public Vector getServices() throws RemoteException {
    // Exposes the wrapped instance's services Vector itself.
    return ((ActiveInstance) instance).getServices();
  }
  //--------------------------------------------------
  public void setServices (Vector services) throws RemoteException {
    ((ActiveInstance) instance).setServices(services);
    ((ControlType) app).setControlChanged(true);
  }
}
