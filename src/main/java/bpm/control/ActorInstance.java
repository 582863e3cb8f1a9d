/*
 * ActorInstance is the abstract RMI base for wrappers around one control-side Instance. Getters
 * expose the instance's name, type, objects and attributes. Setters change the instance and then
 * mark the control as changed through ControlType. Subclasses supply getComponents. setComponents
 * works the other way, turning remote component wrappers back into local instances by name.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.method.ProcessObject;
import bpm.remote.RemoteActorInstance;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public abstract class ActorInstance extends UnicastRemoteObject
  implements RemoteActorInstance {
  /**
   * Must also implement ControlType, since setters cast it to reach the Control and the changed
   * flag.
   */
  protected AppType  app;
  protected Instance instance;
  //==================================================
  public ActorInstance (
    AppType  app,
    Instance instance
  ) throws RemoteException {
    this.app      = app;
    this.instance = instance;
  }
  //--------------------------------------------------
  public Instance getInstance() {
    return instance;
  }
  //--------------------------------------------------
  public void setInstance (Instance instance) {
    this.instance = instance;
  }
  //--------------------------------------------------
  public java.lang.String getName() throws RemoteException {
    return instance.getName();
  }
  //--------------------------------------------------
  public void setName (java.lang.String name) throws RemoteException {
    // The new name is set first, then Control.uniqueNameFor runs on the instance with its type, so
    // it sees the new name.
    instance.setName(name);
    Control control = ((ControlType) app).getControl();
    control.uniqueNameFor(
      instance, instance.getType());
    ((ControlType) app).setControlChanged(true);
  }
  //--------------------------------------------------
  public java.lang.String getType() throws RemoteException {
    return instance.getType();
  }
  //--------------------------------------------------
  public boolean isComposite() throws RemoteException {
    // Composite means the components Vector is not null; an empty Vector still counts as
    // composite.
    return instance.getComponents() != null;
  }
  //--------------------------------------------------
  public Vector getObjects() throws RemoteException {
    Vector objects = new Vector();
    Enumeration os = instance.getObjects().elements();
    while (os.hasMoreElements()) {
      ProcessObject o = (ProcessObject) os.nextElement();
      try {
        // Model objects are wrapped by type on every call; "active" gives ActorActive and any
        // other type gives ActorPassive.
        if (o.getType().equals("active")) {
          objects.addElement(new ActorActive(app, (Active) o));
        } else {
          objects.addElement(new ActorPassive(app, (Passive) o));
        }
      } catch (Exception e) {
        // Any failure makes the whole call fail with a RemoteException that carries no cause.
        throw new RemoteException();
      }
    }
    return objects;
  }
  //--------------------------------------------------
  public abstract Vector getComponents() throws RemoteException;
  //--------------------------------------------------
  public void setComponents (Vector components) throws RemoteException {
    // A new list is built, with each remote component resolved to the first Control instance of
    // this instance's type with the same name. Names that do not match are dropped: for remote
    // components named A and X, where no X exists, the result is [A].
    Vector comps = new Vector();
    Enumeration cs = components.elements();
    while (cs.hasMoreElements()) {
      RemoteActorInstance remoteInstance = (RemoteActorInstance) cs.nextElement();
      // The candidate list is fetched again for every component.
      Vector instances = ((ControlType) app).getControl().getInstances(instance.getType());
      Enumeration is = instances.elements();
      while (is.hasMoreElements()) {
        Instance i = (Instance) is.nextElement();
        try {
          // getName is a remote call. If it fails, the method aborts before setComponents runs, so
          // the instance keeps its old components.
          if (i.getName().equals(remoteInstance.getName())) {
            comps.addElement(i);
            break;
          }
        } catch (Exception e) {
          throw new RemoteException();
        }
      }
    }
    // Components are replaced and then the control is flagged as changed.
    instance.setComponents(comps);
    ((ControlType) app).setControlChanged(true);
  }
  //--------------------------------------------------
  public Vector getAttributes() throws RemoteException {
    // Returns the instance's attributes Vector directly.
    return instance.getAttributes();
  }
  //--------------------------------------------------
  public void setAttributes (Vector attributes) throws RemoteException {
    // The list replaces the current attributes, and the change is then flagged to the control.
    instance.setAttributes(attributes);
    ((ControlType) app).setControlChanged(true);
  }
}
