/*
 * ActorActivity is an RMI facade over one activity node of a controlled process. State queries and
 * changes are forwarded to the node's ControlledActivity. Activating or finishing also makes the
 * Control recompute its executables. The input and output instance tables go both ways. Reading
 * turns model keys (node plus scenario array) into keys made of remote object wrappers plus the
 * same array, with instance wrappers cached in a shared mapping. Writing matches incoming entries
 * back by object name and identical scenario arrays, then finds the Control instance with the
 * given name.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.remote.RemoteActorActive;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassive;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Associates;
import bpm.tool.Time;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ActorActivity extends UnicastRemoteObject implements RemoteActorActivity {
  /**
   * Transient, so a deserialized copy has no app until setApp is called.
   */
  protected transient AppType               app;
  static final long                   serialVersionUID = 5499878837372980311L;
  /**
   * Gives the activity name and the ControlledActivity that every state call goes through.
   */
  protected       ControlledActivityNode node;
  /**
   * Only stored and returned here.
   */
  protected       Vector           actors;
  /**
   * Caches one exported wrapper per Instance, so repeated calls return the same remote object for
   * an instance. Transient, and recreated when null by both table getters.
   */
  protected transient Hashtable        mapping;
  //==================================================
  public ActorActivity (
    AppType             app,
    ControlledActivityNode node
  ) throws RemoteException {
    this.app    = app;
    this.node   = node;
    this.actors = new Vector();
    // One cache serves both tables, so an instance that appears in both the input and output
    // tables gets a single wrapper.
    this.mapping = new Hashtable();
  }
  //--------------------------------------------------
  public AppType getApp() {
    return app;
  }
  //--------------------------------------------------
  public void setApp (AppType app) {
    this.app = app;
  }
  //--------------------------------------------------
  public ControlledActivityNode getNode() {
    return node;
  }
  //--------------------------------------------------
  public void setNode (ControlledActivityNode node) {
    this.node = node;
  }
  //--------------------------------------------------
  public Vector getActors() {
    return actors;
  }
  //--------------------------------------------------
  public void setActors (Vector actors) {
    this.actors = actors;
  }
  //--------------------------------------------------
  public java.lang.String getName() throws RemoteException {
    // The name is read from the node's model element.
    return node.getElement().getName();
  }
  //--------------------------------------------------
  public void setIndex (int index) throws RemoteException {
    ((ControlledActivity) node.getControlled()).setIndex(index);
  }
  //--------------------------------------------------
  public int getIndex() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).getIndex();
  }
  //--------------------------------------------------
  public java.lang.String getExtern() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).getExtern();
  }
  //--------------------------------------------------
  public boolean isIdle() throws RemoteException {
    // Idle, ready, active, finished and used flags are held by the ControlledActivity; these
    // methods only forward.
    return ((ControlledActivity) node.getControlled()).isIdle();
  }
  //--------------------------------------------------
  public void setIdle() throws RemoteException {
    ((ControlledActivity) node.getControlled()).setIdle();
  }
  //--------------------------------------------------
  public boolean isReady() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).isReady();
  }
  //--------------------------------------------------
  public void setReady() throws RemoteException {
    ((ControlledActivity) node.getControlled()).setReady();
  }
  //--------------------------------------------------
  public boolean isActive() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).isActive();
  }
  //--------------------------------------------------
  public void setActive() throws RemoteException {
    ((ControlledActivity) node.getControlled()).setActive();
    // Runs after the state change, so the Control recomputes its executables with this activity
    // already active.
    Control control = ((ControlType) app).getControl();
    control.updateExecutables();
  }
  //--------------------------------------------------
  public boolean isFinished() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).isFinished();
  }
  //--------------------------------------------------
  public void setFinished() throws RemoteException {
    ((ControlledActivity) node.getControlled()).setFinished();
    // Order: the activity is marked finished, handed to finishExecutable, and then
    // updateExecutables runs. The cast needs the controlled object to be a ControlledExecutable.
    Control control = ((ControlType) app).getControl();
    control.finishExecutable(
      (ControlledExecutable) node.getControlled());
    control.updateExecutables();
  }
  //--------------------------------------------------
  public boolean isUsed() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).isUsed();
  }
  //--------------------------------------------------
  public void setUsed() throws RemoteException {
    ((ControlledActivity) node.getControlled()).setUsed();
  }
  //--------------------------------------------------
  public java.lang.String getCosts() throws RemoteException {
    // Costs are passed through as text.
    return ((ControlledActivity) node.getControlled()).getCosts();
  }
  //--------------------------------------------------
  public Time getDuration() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).getDuration();
  }
  //--------------------------------------------------
  public void setScenarios (Vector scenarios) throws RemoteException {
    ((ControlledActivity) node.getControlled()).setScenarios(scenarios);
  }
  //--------------------------------------------------
  public Vector getScenarios() throws RemoteException {
    return ((ControlledActivity) node.getControlled()).getScenarios();
  }
  //--------------------------------------------------
  public Hashtable getInputInstances() throws RemoteException {
    if (mapping == null) mapping = new Hashtable();
    // A new table is built on each call. Its keys are new Associates objects, so keys from two
    // calls are distinct objects, while the instance wrappers come from the cache.
    Hashtable ii = new Hashtable();
    ControlledActivity activity = (ControlledActivity) node.getControlled();
    // Model keys are Associates of a ControlledObjectNode and an int[] of scenario values.
    Enumeration is = activity.getInputInstances().keys();
    while (is.hasMoreElements()) {
      Associates     i  = (Associates) is.nextElement();
      ControlledObjectNode  o  = (ControlledObjectNode) i.getKey();
      int[]          s  = (int[]) i.getValue();
      Instance       in = (Instance) activity.getInputInstances().get(i);
      // Type "active" chooses the active wrappers; every other type is treated as passive.
      if (o.getType().equals("active")) {
        try {
          // Object wrappers are exported anew for every entry on every call; only instance
          // wrappers are cached.
          RemoteActorActive           ro = new ActorActive(app, (Active) o.getElement());
          RemoteActorActiveInstance   ri = null;
          // If two input keys point to the same Instance, the second key gets the wrapper cached
          // for the first.
          if (mapping.get(in) == null) {
            ri = new ActorActiveInstance(app, (ActiveInstance) in);
            mapping.put(in, ri);
          } else {
            ri = (RemoteActorActiveInstance) mapping.get(in);
          }
          // The same scenario array object is reused in the remote key.
          ii.put(new Associates(ro, s), ri);
        } catch (Exception e) {
          // A failed cast or export discards the partial table and raises a RemoteException
          // without a cause.
          throw new RemoteException();
        }
      } else {
        try {
          RemoteActorPassive           ro = new ActorPassive(app, (Passive) o.getElement());
          RemoteActorPassiveInstance   ri = null;
          if (mapping.get(in) == null) {
            ri = new ActorPassiveInstance(app, (PassiveInstance) in);
            mapping.put(in, ri);
          } else {
            ri = (RemoteActorPassiveInstance) mapping.get(in);
          }
          ii.put(new Associates(ro, s), ri);
        } catch (Exception e) {
          throw new RemoteException();
        }
      }
    }
    return ii;
  }
  //--------------------------------------------------
  public void setInputInstances (Hashtable i) throws RemoteException {
    // For each model key, the caller's table is searched for an entry whose remote object has the
    // same name and an equal scenario array.
    ControlledActivity activity = (ControlledActivity) node.getControlled();
    Enumeration is = activity.getInputInstances().keys();
    while (is.hasMoreElements()) {
      Associates  oassoc  = (Associates) is.nextElement();
      ControlledObjectNode  co   = (ControlledObjectNode) oassoc.getKey();
      int[]          s    = (int[]) oassoc.getValue();
      Enumeration is1 = i.keys();
      while (is1.hasMoreElements()) {
        Associates  iassoc = (Associates) is1.nextElement();
        RemoteActorObject  ro    = (RemoteActorObject) iassoc.getKey();
        int[]          s1   = (int[]) iassoc.getValue();
        java.lang.String    name = null;
        try {
          // If the remote name cannot be read, name stays null and the equals test below fails, so
          // the entry never matches.
          name = ro.getName();
        } catch(Exception e) { }
        // match by object name and identical scenarios
        if (co.getElement().getName().equals(name) && s.length == s1.length) {
          // Compared element by element: {0,2} against {0,2} matches, while {0,1} against {0,2}
          // moves on to the next incoming entry.
          boolean equal = true;
          for (int k = 0; k < s.length; k++) {
            if (s[k] != s1[k]) {
              equal = false;
              break;
            }
          }
          if (!equal) continue;
          RemoteActorInstance ai    = (RemoteActorInstance) i.get(iassoc);
          java.lang.String          aiName = null;
          try {
            // A failed read leaves aiName null; no instance matches, but the entry is still
            // consumed below.
            aiName = ai.getName();
          } catch(Exception e) { }
          Control   control = ((ControlType) app).getControl();
          // Candidates are the Control's instances of the same type as the model object.
          Vector          instances = control.getInstances(co.getElement().getType());
          Enumeration     ais       = instances.elements();
          while (ais.hasMoreElements()) {
            Instance ist = (Instance) ais.nextElement();
            // The first instance whose name matches is taken. ActorInstance.setName runs
            // uniqueNameFor on renamed instances.
            if (ist.getName().equals(aiName)) {
              // Only the value for an existing key is replaced; no model key is added or removed.
              activity.getInputInstances().put(oassoc, ist);
              break;
            }
          }
          // Removes the used entry from the caller's table, so each incoming entry binds at most
          // one model key. The caller's Hashtable is modified.
          i.remove(iassoc);
          // The inner enumeration is left right after the removal and is not used again.
          break;
        }
      }
    }
  }
  //--------------------------------------------------
  public Hashtable getOutputInstances() throws RemoteException {
    // Mirrors getInputInstances over the output table, using the same wrapper cache.
    if (mapping == null) mapping = new Hashtable();
    Hashtable oi = new Hashtable();
    ControlledActivity activity = (ControlledActivity) node.getControlled();
    Enumeration os = activity.getOutputInstances().keys();
    while (os.hasMoreElements()) {
      Associates     o  = (Associates) os.nextElement();
      ControlledObjectNode  co = (ControlledObjectNode) o.getKey();
      int[]          s  = (int[]) o.getValue();
      Instance       in = (Instance) activity.getOutputInstances().get(o);
      if (co.getType().equals("active")) {
        try {
          RemoteActorActive           ro = new ActorActive(app, (Active) co.getElement());
          RemoteActorActiveInstance   ri = null;
          if (mapping.get(in) == null) {
            ri = new ActorActiveInstance(app, (ActiveInstance) in);
            mapping.put(in, ri);
          } else {
            ri = (RemoteActorActiveInstance) mapping.get(in);
          }
          // Same key shape as the input table: a remote object wrapper plus the model's scenario
          // array.
          oi.put(new Associates(ro, s), ri);
        } catch (Exception e) {
          throw new RemoteException();
        }
      } else {
        try {
          RemoteActorPassive           ro = new ActorPassive(app, (Passive) co.getElement());
          RemoteActorPassiveInstance   ri = null;
          if (mapping.get(in) == null) {
            ri = new ActorPassiveInstance(app, (PassiveInstance) in);
            mapping.put(in, ri);
          } else {
            ri = (RemoteActorPassiveInstance) mapping.get(in);
          }
          oi.put(new Associates(ro, s), ri);
        } catch (Exception e) {
          throw new RemoteException();
        }
      }
    }
    return oi;
  }
  //--------------------------------------------------
  public void setOutputInstances (Hashtable oi) throws RemoteException {
    // Mirrors setInputInstances: entries are matched by name and equal scenario array, the named
    // instance is looked up, and used entries are removed from the caller's table.
    ControlledActivity activity = (ControlledActivity) node.getControlled();
    Enumeration os = activity.getOutputInstances().keys();
    while (os.hasMoreElements()) {
      Associates  oassoc  = (Associates) os.nextElement();
      ControlledObjectNode  co   = (ControlledObjectNode) oassoc.getKey();
      int[]         s    = (int[]) oassoc.getValue();
      Enumeration is1 = oi.keys();
      while (is1.hasMoreElements()) {
        Associates  iassoc = (Associates) is1.nextElement();
        RemoteActorObject  ro    = (RemoteActorObject) iassoc.getKey();
        int[]          s1   = (int[]) iassoc.getValue();
        java.lang.String    name = null;
        try {
          name = ro.getName();
        } catch(Exception e) { }
        // match by object name and identical scenarios
        if (co.getElement().getName().equals(name) && s.length == s1.length) {
          boolean equal = true;
          for (int k = 0; k < s.length; k++) {
            if (s[k] != s1[k]) {
              equal = false;
              break;
            }
          }
          if (!equal) continue;
          RemoteActorInstance ai    = (RemoteActorInstance) oi.get(iassoc);
          java.lang.String          aiName = null;
          try {
            aiName = ai.getName();
          } catch(Exception e) { }
          Control   control = ((ControlType) app).getControl();
          // Output candidates are likewise limited to the model object's type.
          Vector          instances = control.getInstances(co.getElement().getType());
          Enumeration     ois       = instances.elements();
          while (ois.hasMoreElements()) {
            Instance ist = (Instance) ois.nextElement();
            if (ist.getName().equals(aiName)) {
              activity.getOutputInstances().put(oassoc, ist);
              break;
            }
          }
          // Consumed entries are removed, so duplicates in the caller's table can bind later model
          // keys.
          oi.remove(iassoc);
          break;
        }
      }
    }
  }
  //--------------------------------------------------
  public void updateInformation() throws RemoteException {
    ((ControlledActivity) node.getControlled()).updateInformation();
  }
}
