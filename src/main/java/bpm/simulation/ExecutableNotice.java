package bpm.simulation;

import bpm.tool.Time;

/**
 * This class defines a notice for an executable
 */

public class ExecutableNotice
{
  protected Time time;               //the notice time
  protected SimulatedExecutable executable; //the managed executable


  /**
   * contructor
   *
   * @param time, Time, the time
   * @param executable, SimulatedExecutable, the executable
   */

  public ExecutableNotice (Time t, SimulatedExecutable e)
  {
    // Time is held by reference. Agenda orders notices by this value when they are inserted, so
    // changing the Time afterwards can leave the agenda out of order.
    time = t;
    executable = e;
  }

  /**
   * getTime gets the time of the notice
   *
   * @return Time, the time
   *
   */

  public Time getTime ()
  {
    return time;
  }

  /**
   * getExecutable gets the managed executable
   *
   * @return SimulatedExecutable, the executable
   *
   */

  public SimulatedExecutable getExecutable ()
  {
    return executable;
  }

}
