package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote view of an actor object. Attributes here are names only, and getInstances returns
 * instance names, not the instances.
 */
public interface RemoteActorObject extends Remote {
 
 /**
  * Retrieves the name of the <code>RemoteActorObject</code>.
  * @return The <code>String</code> representation of the name.
  * @exception RemoteException Exception thrown during RMI communication.
  */
  public String getName() throws RemoteException;
  
 /**
  * Retrieves the type of the <code>RemoteActorObject</code>.
  * @return The <code>String</code> representation of the type.
  * @exception RemoteException Exception thrown during RMI communication.
  */
  public String getType() throws RemoteException; 
  
  /**
   * Retrieves the attributes associated with 
   * the <code>RemoteActorObject</code>.
   * @return A <code>Vector</code> containing the attribute names.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getAttributes() throws RemoteException;
  
  /**
   * Retrieves the names of the instances of the 
   * <code>RemoteActorObject</code>.
   * @return A <code>Vector</code> containing the names of the instances.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getInstances() throws RemoteException;
  
}
