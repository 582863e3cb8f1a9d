/*
 * Application role that owns the process-control side: the Control and the Manager, a control home
 * string, a changed flag that actor wrappers set after edits, and an update hook.
 */
package bpm.app;

import bpm.control.Control;
import bpm.control.Manager;

public interface ControlType {
  public abstract void        setControl (Control control);
  public abstract Control     getControl();
  public abstract void        setManager (Manager manager);
  public abstract Manager     getManager();
  public abstract void        setControlHome (java.lang.String controlHome);
  public abstract java.lang.String  getControlHome();
  public abstract void        setControlChanged (boolean set);
  public abstract boolean     getControlChanged();
  public abstract void        update();
}
