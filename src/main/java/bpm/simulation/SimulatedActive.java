package bpm.simulation;

/**
 * This class implements an active object in the simulation
 *
 */

public class SimulatedActive extends SimulatedObject
{
  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public String getType ()
  {
    // This is the same literal that History uses to select active rows, so the two must stay in
    // step.
    return "active";
  }
}
