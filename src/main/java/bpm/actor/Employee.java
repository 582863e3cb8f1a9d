/*
 * Employee is a client-side worker exported over RMI. It holds the connection settings and
 * registers itself with a RemoteManager found in an RMI registry. The manager reference and the
 * activities list are the shared state: connect fills the reference, and update replaces the list
 * with the manager's activities for this employee. Whenever a remote call fails or the employee
 * disconnects, both are reset (manager null, activities empty) and the owning app, which must also
 * implement ActorType, is told to refresh. Lock and unlock are forwarded to the manager, and a
 * refused lock shows a warning dialog.
 */
package bpm.actor;

import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteEmployee;
import bpm.remote.RemoteManager;
import bpm.tool.Public;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Employee extends UnicastRemoteObject implements RemoteEmployee {
  protected AppType       app;
  protected java.lang.String    name;
  protected java.lang.String    host;
  /**
   * Kept as text and parsed only in connect, so a non-numeric port makes connect fail rather than
   * this setter.
   */
  protected java.lang.String    port;
  /**
   * Used as the name looked up in the registry during connect.
   */
  protected java.lang.String    processID;
  /**
   * Null whenever the employee is not connected; disconnect, isConnected and the lock calls depend
   * on this.
   */
  protected RemoteManager manager;
  /**
   * Replaced wholesale, either by the manager's answer in update or by a fresh empty Vector
   * whenever the connection is dropped.
   */
  protected Vector        activities;
  //==================================================
  public Employee (AppType app) throws RemoteException {
    this.app        = app;
    name            = "Noname";
    host            = "localhost";
    port            = "1099";
    processID       = "<None>";
    activities      = new Vector();
  }
  //--------------------------------------------------
  public java.lang.String getName() {
    return name;
  }
  //--------------------------------------------------
  public void setName (java.lang.String name) {
    this.name = name;
  }
  //--------------------------------------------------
  public java.lang.String getHost() {
    return host;
  }
  //--------------------------------------------------
  public void setHost (java.lang.String host) {
    this.host = host;
  }
  //--------------------------------------------------
  public java.lang.String getPort() {
    return port;
  }
  //--------------------------------------------------
  public void setPort (java.lang.String port) {
    this.port = port;
  }
  //--------------------------------------------------
  public java.lang.String getProcessID() {
    return processID;
  }
  //--------------------------------------------------
  public void setProcessID (java.lang.String processID) {
    this.processID = processID;
  }
  //--------------------------------------------------
  public RemoteManager getManager() {
    return manager;
  }
  //--------------------------------------------------
  public void setManager (RemoteManager manager) {
    this.manager = manager;
  }
  //--------------------------------------------------
  public Vector getActivities() {
    return activities;
  }
  //--------------------------------------------------
  public void setActivities (Vector activities) {
    this.activities = activities;
  }
  //--------------------------------------------------
  public void connect() {
  	Registry registry;
  	// Cleared first, so any failure below leaves the employee disconnected.
  	manager = null;

    try {
    	// new Integer throws NumberFormatException for a port such as "abc"; the catch below
    	// handles it like any other connection failure.
    	registry = LocateRegistry.getRegistry(host, new Integer (port).intValue ());
    	manager = (RemoteManager) registry.lookup (processID);      
      // Hands the manager a reference to this exported object. A successful connect does not
      // refresh the app here.
      manager.connect(this);
    } catch (Exception e) {
      // Any failure in lookup or registration resets the state and refreshes the app.
      manager = null;
      activities = new Vector();
      ((ActorType) app).update();
    }
  }
  //--------------------------------------------------
  public void disconnect() {
    // Not connected, so there is no remote call to make.
    if (manager == null) return;
    try {
      // An error from the remote call is ignored; the finally block clears the local state in
      // every case.
      manager.disconnect(this);
    } catch (Exception e) {
    } finally {
      manager    = null;
      activities = new Vector();
      ((ActorType) app).update();
    }
  }
  //--------------------------------------------------
  public boolean isConnected() {
    // isConnected has a side effect: a failed probe of a stale manager also disconnects the
    // employee locally and refreshes the app.
    if (manager == null) return false;
    try {
      manager.verify();
      return true;
    } catch (Exception e) {
      manager    = null;
      activities = new Vector();
      ((ActorType) app).update();
      return false;
    }
  }
  //--------------------------------------------------
  public boolean lock() {
    try {
      // If the employee is not connected, getManager() is null, the call throws, and the catch
      // returns false without showing the warning.
      boolean lock = getManager().lock(this);
      // The warning is shown only when the manager actually answers false.
      if (!lock) lockedWarning();
      return lock;
    } catch (Exception e) {
      return false;
    }
  }
  //--------------------------------------------------
  public boolean unlock() {
    try {
      return getManager().unlock(this);
    } catch (Exception e) {
      return false;
    }
  }
  //--------------------------------------------------
  protected void lockedWarning() {
    // The dialog is parented on the app's frame, and its text is built from localized resource
    // strings.
    JOptionPane.showMessageDialog(
      app.getFrame(),
      Public.texts.getString("ApplicationLocked") + " " +
      Public.texts.getString("TryLater"),
      Public.texts.getString("Warning"),
      JOptionPane.WARNING_MESSAGE);
  }
  //--------------------------------------------------
  public java.lang.String getActor() throws RemoteException {
    // The actor identity given to remote callers is simply the employee's name.
    return getName();
  }
  /**
   * Empty body: a call that returns normally only shows that this object is reachable.
   */
  public void verify() throws RemoteException { }
  //--------------------------------------------------
  public void update() throws RemoteException {
    // Any failure, including a null manager, is swallowed, so activities and the app stay as they
    // were.
    try {
      activities = manager.getActivitiesFor(this);
      ((ActorType) app).update();
    } catch (Exception e) { }
  }
}
