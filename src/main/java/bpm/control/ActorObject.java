/*
 * Publishes a ProcessObject over RMI: the constructor exports this object through
 * UnicastRemoteObject, and the name, type and attribute getters all read from the wrapped object.
 */
package bpm.control;

import bpm.method.ProcessObject;
import bpm.remote.RemoteActorObject;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

public abstract class ActorObject extends UnicastRemoteObject implements RemoteActorObject {
  protected ProcessObject	object;

  public ActorObject(ProcessObject object) throws RemoteException {
    super();
    this.object = object;
  }

  public ProcessObject getObject() {
    return object;
  }

  /**
   * Replacing the object changes what later remote calls report, and with a null object those
   * getters throw NullPointerException.
   */
  public void setObject(ProcessObject object) {
    this.object = object;
  }

  public String getName() throws RemoteException {
    return object.getName();
  }

  public String getType() throws RemoteException {
    return object.getType();
  }

  public Vector getAttributes() throws RemoteException {
    return object.getAttributes();
  }
}
