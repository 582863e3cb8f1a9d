package bpm.simulation;

import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.tool.Time;

import java.util.Vector;

/**
 * This class defines a record for the process execution
 *
 */

public class Record
{
  protected SimulatedActivityNode activity; //the node that is being recorded
  protected Time start;                   //the start time
  protected Time actual;                  //the actual time
  protected Time finish;                  //the finish time
  protected Time predicted;               //the predicted time
  protected String scenario;              //the scenario to use
  protected float costs;                  //the costs

  /**
   * constructor
   *
   * @param activity, SimulatedActivityNode, the node being recorded
   * @param start, Time, the start time
   * @param predicted, Time, the predicted time
   * @param costs, float, the costs
   *
   */

  public Record (SimulatedActivityNode a, Time start, Time predicted,
                 float c)
  {
    activity = a;
    this.start = start;
    // Actual starts equal to start, so a new record has a duration of zero until actual or finish
    // is set.
    actual = start;
    this.predicted = predicted;

    costs = c;

    SimulatedActivity simulated = (SimulatedActivity)activity.getSimulated();

    // The scenario name is the first column of the activity's currently selected row. It is
    // captured once here, so later changes to the selection do not alter it.
    Vector row = (Vector)simulated.getScenarios().elementAt(simulated.getIndex());

    scenario = (String)row.firstElement();
  }

  /**
   * getActivity gets the recorded node
   *
   * @return SimulatedActivityNode, the node
   *
   */

  public SimulatedActivityNode getActivity ()
  {
    return activity;
  }

  /**
   * getScenario gets the scenario that is being used
   *
   * @return String, the scenario
   *
   */

  public String getScenario ()
  {
    return scenario;
  }

  /**
   * getStart gets the start time
   *
   * @return Time, start time
   *
   */

  public Time getStart ()
  {
    return start;
  }

  /**
   * setFinish sets the finish time
   *
   * @param finish, Time, the finish time
   *
   */

  public void setFinish (Time finish)
  {
    this.finish = finish;
  }

  /**
   * getFinish get the finish time
   *
   * @return Time, the finish time
   *
   */

  public Time getFinish ()
  {
    return finish;
  }

  /**
   * setActual sets the actual time
   *
   * @param actual, Time, the actual time
   *
   */

  public void setActual (Time actual)
  {
    this.actual = actual;
  }

  /**
   * getActual gets the actual time
   *
   * @return Time, the actual time
   *
   */

  public Time getActual ()
  {
    return actual;
  }


  /**
   * getPredicted gets the predicted time
   *
   * @return Time, the predicted time
   *
   */

  public Time getPredicted ()
  {
    return predicted;
  }

  /**
   * getDuration gets the duration
   *
   * @return Time, the duration
   *
   */

  public Time getDuration ()
  {
    //if still running return actual-start else return finish-start.

    long time;

    // While the activity is running, duration is actual minus start; once finished, it is finish
    // minus start. For example, start 10 and finish 55 give 45, in the units of Time.getTime.
    if (finish == null)
    {
      long s = start.getTime ();
      long a = actual.getTime ();
      time = a - s;
    }
    else
    {
      long s = start.getTime ();
      long f = finish.getTime ();
      time = f - s;
    }

    Time duration = new Time ();
    duration.setTime (time);

    return duration;
  }

  /**
   * getCosts gets the costs
   *
   * @return float, the costs
   *
   */

  public float getCosts ()
  {
    //return zero if still running else the specified costs.

    if (finish == null)
    {
      // Costs stay zero until a finish time is set.
      return 0.0f;
    }
    else
    {
      return costs;
    }
  }
}
