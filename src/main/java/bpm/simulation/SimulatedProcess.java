package bpm.simulation;

import bpm.app.AppType;

/**
 * This class implements a process instance in the simulation
 *
 */

public class SimulatedProcess implements SimulatedElement,
                                         SimulatedExecutable
{
  /**
   * These state values match SimulatedActivity but are kept separately, so changing one class does
   * not change the other.
   */
  private final static int IDLE     = 0;
  private final static int ACTIVE   = 1;
  private final static int FINISHED = 2;
  private final static int USED     = 3;

  /**
   * State starts as IDLE. USED is a separate fourth state from FINISHED and is reached only
   * through setUsed.
   */
  protected int state = IDLE;    //state of the node

  /**
   * constructor
   */

  public SimulatedProcess ()
  {
    //nothing
  }

  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public String getType ()
  {
    // History updates finish and actual times only for "activity" elements, so process elements
    // pass through those methods unchanged.
    return "process";
  }

  /**
   * getIndex gets the index of a scenario
   *
   * @return int, the index
   *
   */

  public int getIndex ()
  {
    // A process has no scenarios, so the index is always 0.
    return 0;
  }

  /**
   * charge charges the element
   *
   * @param app, AppType, the application
   *
   */

  public void charge (AppType app)
  {
    //nothing
  }

  /**
   * reset reset the node to the default state (IDLE)
   */

  public void reset ()
  {
    // State is the only thing reset here; charge stores nothing, so there is nothing else to
    // clear.
    setIdle ();
  }

  /**
   * isIdle checks if state is idle
   *
   * @return boolean
   *         true, if state is idle
   *         false, otherwise
   */

  public boolean isIdle ()
  {
    if (state == IDLE)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * setIdle sets the state as idle
   */

  public void setIdle ()
  {
    state = IDLE;
  }

  /**
   * isActive checks if state is active
   *
   * @return boolean
   *         true, if state is is active
   *         false, otherwise
   */

  public boolean isActive ()
  {
    if (state == ACTIVE)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * setActive sets the state as active
   */

  public void setActive ()
  {
    state = ACTIVE;
  }

  /**
   * isFinished checks if state is finished
   *
   * @return boolean
   *         true, if state is finished
   *         false, otherwise
   */

  public boolean isFinished ()
  {
    if (state == FINISHED)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * setFinished sets the state as finished
   */

  public void setFinished ()
  {
    state = FINISHED;
  }

  /**
   * isUsed checks if state is used
   *
   * @return boolean
   *         true, if state is used
   *         false, otherwise
   */

  public boolean isUsed ()
  {
    if (state == USED)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * setUsed sets the state as used
   */

  public void setUsed ()
  {
    state = USED;
  }

}
