package bpm.remote;

import bpm.tool.Time;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Remote view of one occurrence of an activity, told apart from other occurrences by its index.
 * The states idle, ready to start, active, finished and used each have a check and a setter. RMI
 * passes non-remote arguments and results by value, so changing a returned Vector or Hashtable
 * does not reach the activity. Such a change takes effect only when passed back through the
 * matching setter, such as setScenarios or setInputInstances.
 */
public interface RemoteActorActivity extends Remote {
  
  /**
   * Retrieves the name of the <code>RemoteActorActivity</code>.
   * @return The <code>String</code> representation of the name.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public String getName() throws RemoteException;
  
  /** 
   * Sets the occurrence index of the <code>RemoteActorActivity</code>.
   * @param index The occurrence index of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setIndex(int index) throws RemoteException;
  
  /** 
   * Retrieves the occurrence index of the <code>RemoteActorActivity</code>.
   * @return The occurrence index of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public int getIndex() throws RemoteException;
  
  /** 
   * Retrieves the external information stored in the <code>RemoteActorActivity</code>.
   * @return The external information stored in the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public String getExtern() throws RemoteException;
  
  /** 
   * Verifies whether the <code>RemoteActorActivity</code> is in the idle state.
   * @return <code>true</code> if <em>idle</em>, <code>false</code> otherwise.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isIdle() throws RemoteException;
  
  /**
   * Sets the <code>RemoteActorActivity</code> in the idle state.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setIdle() throws RemoteException;
  
  /** 
   * Verifies whether the <code>RemoteActorActivity</code> is
   * in the <em>ready to start</em> state.
   * @return <code>true</code> if <em>ready to start</em>, <code>false</code> otherwise.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isReady() throws RemoteException;
  
  /**
   * Sets the <code>RemoteActorActivity</code> in the <em>ready to start</em> state.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setReady() throws RemoteException;
  
  /** 
   * Verifies whether the <code>RemoteActorActivity</code> is in the <em>active</em> state.
   * @return <code>true</code> if <em>active</em>, <code>false</code>  otherwise.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isActive() throws RemoteException;  
  
  /**
   * Sets the <code>RemoteActorActivity</code> in the <em>active</em> state.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setActive() throws RemoteException;
  
  /** 
   * Verifies whether the <code>RemoteActorActivity</code> is in the <em>finished</em> state.
   * @return <code>true</code> if <em>finished</em>, <code>false</code> otherwise.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isFinished() throws RemoteException;
  
  /**
   * Sets the <code>RemoteActorActivity</code> in the <em>finished</em> state.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setFinished() throws RemoteException;
  
  /** 
   * Verifies whether the <code>RemoteActorActivity</code> is in the <em>used</em> state.
   * @return <code>true</code> if <em>used</em>, <code>false</code> otherwise.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public boolean isUsed() throws RemoteException;
  
  /**
   * Sets the <code>RemoteActorActivity</code> in the <em>used</em> state.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setUsed() throws RemoteException;
  
  /** 
   * Retrieves the costs of the <code>RemoteActorActivity</code>.
   * @return The <code>String</code> representing the costs of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public String getCosts() throws RemoteException;
  
  /** 
   * Retrieves the duration of the <code>RemoteActorActivity</code>.
   * @return The duration of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Time getDuration() throws RemoteException;
  
  /** 
   * Sets the scenarios of the <code>RemoteActorActivity</code>.
   * @param scenarios The <code>Vector</code> containing all scenarios
   * of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setScenarios(Vector scenarios) throws RemoteException;
  
  /** 
   * Retrieves the scenarios of the <code>RemoteActorActivity</code>.
   * @return The <code>Vector</code> containing all scenarios
   * of the activity.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Vector getScenarios() throws RemoteException;

  /** 
   * Retrieves the total set of input-object instances of 
   * the <code>RemoteActorActivity</code>.
   * @return The <code>Hashtable</code> containing all input-object instances.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Hashtable getInputInstances() throws RemoteException;
  
  /** 
   * Sets the input instances of the <code>RemoteActorActivity</code>.
   * @param inputInstances The <code>Hashtable</code> containing all
   * input-object instances.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setInputInstances(Hashtable inputInstances) 
  throws RemoteException;
  
  /** 
   * Retrieves the total set of output-object instances of the
   * <code>RemoteActorActivity</code>.
   * @return The <code>Hashtable</code> containing all output-object instances.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public Hashtable getOutputInstances() throws RemoteException;
  
  /** 
   * Sets the output instances of the <code>RemoteActorActivity</code>.
   * @param outputInstances The <code>Hashtable</code> containing all
   * output-object instances.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void setOutputInstances(Hashtable outputInstances) 
  throws RemoteException;
  
  /**
   * Updates the information of the <code>RemoteActorActivity</code>.
   * @exception RemoteException Exception thrown during RMI communication.
   */
  public void updateInformation() throws RemoteException;  
  
}
