/*
 * An RMI interface for coordinating employees. They connect and disconnect, take and release a
 * lock whose success comes back as a boolean, and ask for their activities. Actors can be queried
 * for their instances, children and components, or given a new instance. Every call can throw
 * RemoteException.
 */
package bpm.remote;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RemoteManager extends Remote  {
  
  public void connect(RemoteEmployee employee) throws RemoteException;
  
  public void disconnect(RemoteEmployee employee) throws RemoteException;
  
  public void verify() throws RemoteException;
  
  public void update() throws RemoteException;
  
  public Vector getActivitiesFor(RemoteEmployee employee)
    throws RemoteException;
  
  public Vector getInstances(RemoteActorObject actor) throws RemoteException;
  
  public RemoteActorInstance createInstance(RemoteActorObject actor)
    throws RemoteException;
  
  public Vector searchAllChildren(RemoteActorObject actor)
    throws RemoteException;
  
  public Vector searchAllComponents(RemoteActorObject actor)
    throws RemoteException;
  
  public boolean lock(RemoteEmployee employee) throws RemoteException;
 
  public boolean unlock(RemoteEmployee employee) throws RemoteException;
  
}
