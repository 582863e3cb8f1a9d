package bpm.simulation;

import bpm.app.AppType;

/**
 * This interface defines the basic methods for a simulated element
 *
 */

public interface SimulatedElement
{
  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public String getType ();

  /**
   * charge charges the element
   *
   * @param App, AppType, the application
   *
   */

  public void charge (AppType App);

  /**
   * reset reset the node to the default state (IDLE)
   */

  public void reset ();

}
