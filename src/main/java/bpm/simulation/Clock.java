package bpm.simulation;

import bpm.tool.Time;

/**
 * This class describes a clock
 *
 *
 */

public class Clock
{
  /**
   * time is the current time
   *
   */

  protected Time time = new Time ();

  /**
   * setTime sets the current time
   *
   * @param time, Time, the time to set
   *
   */

  public void setTime (Time time)
  {
    // The reference is stored, not copied, so later changes to the passed Time object also move
    // the clock.
    this.time = time;
  }

  /**
   * getTime gets the current time
   *
   * @return Time, the current time
   *
   */

  public Time getTime ()
  {
    return this.time;
  }
}
