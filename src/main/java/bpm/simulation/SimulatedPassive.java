package bpm.simulation;

/**
 * This class implements a passive object in the simulation
 *
 */

public class SimulatedPassive extends SimulatedObject
{
  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public String getType ()
  {
    // This is the same literal that History uses to select passive rows, so the two must stay in
    // step.
    return "passive";
  }
}
