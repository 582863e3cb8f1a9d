package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote view of an active object. It adds the services list to the common object calls.
 */
public interface RemoteActorActive extends RemoteActorObject {
  
  /** 
   * Retrieves the services provided by the <code>RemoteActorActive</code>.
   * @return The <code>Vector</code> containing the services of the active entity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getServices() throws RemoteException;
  
}
