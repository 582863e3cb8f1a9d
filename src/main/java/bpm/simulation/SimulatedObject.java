package bpm.simulation;

import bpm.app.AppType;
import bpm.gui.simulation.ChargeDialog;

/**
 * This class implements an object (active or passive) in the simulation
 *
 */

public abstract class SimulatedObject implements SimulatedElement
{
  /**
   * Idle means zero instances and ready means more than zero, so isIdle and isReady are always
   * opposites.
   */
  private int instances = 0;

  /**
   * contructor
   */

  public SimulatedObject ()
  {
    instances = 0;
  }

  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public abstract String getType ();

  /**
   * getInstances get the number of instance
   *
   * @return int, the number of instance
   *
   */

  public int getInstances ()
  {
    return instances;
  }

  /**
   * setInstances set the number of instance
   *
   * @param instances, int, the number of instance
   *
   */

  public void setInstances (int instances)
  {
    this.instances = instances;
  }

  /**
   * charge charges the element
   *
   * @param app, AppType, the application
   *
   */

  public void charge (AppType app)
  {
    new ChargeDialog (app, this).show ();
  }

  /**
   * reset reset the node to the default state (IDLE)
   */

  public void reset ()
  {
    // Reset clears the whole count, no matter how many instances were added.
    instances = 0;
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
    if (instances == 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * removeInstance removes an instance
   */

  public void removeInstance ()
  {
    // The count never goes below zero; extra removals are ignored.
    if (instances > 0)
    {
      instances --;
    }
  }

  /**
   * addInstance adds an instance
   */

  public void addInstance ()
  {
    // There is no upper bound on instances.
    instances ++;
  }

  /**
   * isReady is the element ready
   *
   * @return boolean
   *         true, if state is ready
   *         false, otherwise
   */

  public boolean isReady ()
  {
    if (instances > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

}
