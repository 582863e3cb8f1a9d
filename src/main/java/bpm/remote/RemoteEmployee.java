/*
 * An RMI remote interface giving an actor name plus verify and update operations; each call may
 * throw RemoteException.
 */
package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteEmployee extends Remote {
  
  public String getActor() throws RemoteException;
  
  public void verify() throws RemoteException;
  
  public void update() throws RemoteException;
  
}
