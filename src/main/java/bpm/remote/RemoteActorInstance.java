package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * Remote view of one actor instance. Attributes and components fetched over RMI are copies.
 * Changes take effect only when handed back through setAttributes or setComponents.
 */
public interface RemoteActorInstance extends Remote {
  
  /**
   * Retrieves the name of the <code>RemoteActorInstance</code>.
   * @return The <code>String</code> representation of the name.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public String getName() throws RemoteException;

  /**
   * Sets the name of the <code>RemoteActorInstance</code>.
   * @param name The <code>String</code> representation of the name.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setName(String name) throws RemoteException;
  
  /**
   * Retrieves the type of the <code>RemoteActorInstance</code>.
   * @return The <code>String</code> representation of the type.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public String getType() throws RemoteException;
  
  /**
   * Verifies if the <code>RemoteActorInstance</code> is a composite instance.
   * @return <code>true</code> if composite, otherwise <code>false</code>.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isComposite() throws RemoteException;
  
  /**
   * Retrieves the objects of the <code>RemoteActorInstance</code>.
   * @return A <code>Vector</code> containing the objects of the instance.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getObjects() throws RemoteException;
  
  /**
   * Retrieves the attributes associated with the 
   * <code>RemoteActorInstance</code>.
   * @return A <code>Vector</code> containing the attribute values.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getAttributes() throws RemoteException;
  
  /**
   * Sets the attributes of the <code>RemoteActorInstance</code>.
   * @param attr A <code>Vector</code> containing the attribute values.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setAttributes(Vector attr) throws RemoteException;
  
  /**
   * Retrieves the components of the <code>RemoteActorInstance</code>.
   * @return A <code>Vector</code> containing the components of the instance.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getComponents() throws RemoteException;
  
  /**
   * Sets the components of the <code>RemoteActorInstance</code>.
   * @param comp A <code>Vector</code> containing the components of the instance.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setComponents(Vector comp) throws RemoteException;
  
}
