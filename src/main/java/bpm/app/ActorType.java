/*
 * Application role that holds an Employee and gives it an update hook to call after its state
 * changes.
 */
package bpm.app;

import bpm.actor.Employee;

public interface ActorType {
  public abstract void      setEmployee (Employee employee);
  public abstract Employee  getEmployee();
  public abstract void      update();
}
