package bpm.remote;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote view of one instance of an active object. Its services can be both read and replaced over
 * RMI.
 */
public interface RemoteActorActiveInstance extends RemoteActorInstance {
  
  /** 
   * Retrieves the services provided by the <code>RemoteActorActiveInstance</code>.
   * @return The <code>Vector</code> containing the services of the active entity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getServices() throws RemoteException;
  
  /**
   * Sets the services provided by the <code>RemoteActorActiveInstance</code>.
   * @param services The <code>Vector</code> containing the services of the active entity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setServices(Vector services) throws RemoteException;
  
}
