package bpm.simulation;

/**
 * This interface defines an executable for the simulation
 *
 */

public interface SimulatedExecutable
{
  /**
   * getIndex gets the index of a scenario
   *
   * @return int, the index
   *
   */

  public int getIndex ();

  /**
   * isIdle checks if state is idle
   *
   * @return boolean
   *         true, if state is idle
   *         false, otherwise
   */

  public boolean isIdle ();

  /**
   * setIdle sets the state as idle
   */

  public void setIdle ();

  /**
   * isActive checks if state is active
   *
   * @return boolean
   *         true, if state is is active
   *         false, otherwise
   */

  public boolean isActive ();

  /**
   * setActive sets the state as active
   */

  public void setActive ();

  /**
   * isFinished checks if state is finished
   *
   * @return boolean
   *         true, if state is finished
   *         false, otherwise
   */

  public boolean isFinished ();

  /**
   * setFinished sets the state as finished
   */

  public void setFinished ();

  /**
   * isUsed checks if state is used
   *
   * @return boolean
   *         true, if state is used
   *         false, otherwise
   */

  public boolean isUsed ();

  /**
   * setUsed sets the state as used
   */

  public void setUsed ();

}
