/*
 * Application role that holds and exposes the current Simulation.
 */
package bpm.app;

import bpm.simulation.Simulation;

public interface SimulationType {
  public abstract void       setSimulation (Simulation simulation);
  public abstract Simulation getSimulation();
}
