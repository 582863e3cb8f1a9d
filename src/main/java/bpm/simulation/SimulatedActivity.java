package bpm.simulation;

import bpm.app.AppType;
import bpm.gui.simulation.SelectScenario;
import bpm.tool.Time;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements an activity in the simulation
 *
 */

public class SimulatedActivity implements SimulatedElement,
                                          SimulatedExecutable
{
  /**
   * These state values are private and repeated in SimulatedProcess.
   */
  private final static int IDLE     = 0;
  private final static int ACTIVE   = 1;
  private final static int FINISHED = 2;
  private final static int USED     = 3;

  protected int state = IDLE;    //state of the node
  protected float costs = 0f;    //costs for this activity

  protected Time duration = new Time ();  //duration of the activity
  /**
   * Each scenario row holds four strings: a name, duration text, costs text, and a fourth column
   * that this class never reads.
   */
  protected Vector scenarios;    //a vector of vector (scenario)
  protected int index = 0;       //index of a scenario

  /**
   * constructor
   */

  public SimulatedActivity ()
  {
    scenarios = new Vector ();

    // Three rows are created. Only the first is filled ("default", zero duration, zero costs); the
    // others hold empty strings.
    for (int i = 0; i < 3; i ++)
    {
      scenarios.addElement (new Vector ());

      for (int j = 0; j < 4; j ++)
      {
        String text = "";

        if ((i == 0) && (j == 0))
        {
          text = "default";
        }

        if ((i == 0) && (j == 1))
        {
          text = "00:00:00";
        }

        if ((i == 0) && (j == 2))
        {
          text = "0";
        }

        ((Vector)scenarios.elementAt (i)).addElement (text);
      }
    }
  }

  /**
   * getType gets the element type
   *
   * @return String, the type
   *
   */

  public String getType ()
  {
    return "activity";
  }

  /**
   * getIndex gets the index of a scenario
   *
   * @return int, the index
   *
   */

  public int getIndex ()
  {
    return index;
  }

  /**
   * charge charges the element
   *
   * @param app, AppType, the application
   *
   */

  public void charge (AppType app)
  {
    SelectScenario dialog = new SelectScenario (app, this);
    dialog.show();

    // The index comes from the dialog, and updateInformation then reads that row, so the index
    // must lie within scenarios.
    index = dialog.getSelected();
    updateInformation ();
  }

  /**
   * reset reset the node to the default state (IDLE)
   */

  public void reset ()
  {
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

  /**
   * getCosts gets the node costs
   *
   * @return float, the costs
   *
   */

  public float getCosts ()
  {
    return costs;
  }

  /**
   * getDuration gets the node duration
   *
   * @return Time, the duration
   *
   */

  public Time getDuration ()
  {
    return duration;
  }

  /**
   * setScenarios set all scenarios of the node
   *
   * @param scenarios, Vector, all scenarios
   *
   */

  public void setScenarios (Vector s)
  {
    // An empty vector resets to the same three default rows as the constructor. In both branches
    // the index returns to 0.
    if (s.size() == 0)
    {
      scenarios = new Vector ();

      for (int i = 0; i < 3; i ++)
      {
        scenarios.addElement (new Vector ());

        for (int j = 0; j < 4; j ++)
        {  
          String text = "";

          if ((i == 0) && (j == 0))
          {
            text = "default";
          }

          if ((i == 0) && (j == 1))
          {
            text = "00:00:00";
          }

          if ((i == 0) && (j == 2))
          {
            text = "0";
          }

          ((Vector)scenarios.elementAt (i)).addElement (text);
        }
      }

      index = 0;
    }
    else
    {
      scenarios = new Vector ();

      Enumeration e = s.elements ();

      while (e.hasMoreElements())
      {
        // Each row vector is cloned, so later edits to the caller's rows do not reach this
        // activity. The strings inside are shared.
        scenarios.addElement (((Vector)e.nextElement()).clone());
      }

      index = 0;
    }

    updateInformation ();
  }

  /**
   * getScenarios gets all scenarios of the node
   *
   * @return Vector, all scenario
   *
   */

  public Vector getScenarios ()
  {
    return scenarios;
  }

  /**
   * updateInformation updates the information about the chosen scenario
   */

  protected void updateInformation ()
  {
    boolean compute = false;    //Indicates if time is used

    Vector row = (Vector)scenarios.elementAt (index);
    String durationText = (String)row.elementAt (1);

    duration = new Time (durationText);

    costs = 0.0f;

    String costsText = (String)row.elementAt (2);

    // A '*' marks a rate per hour: everything before it is dropped. For example, "*12" means 12
    // per hour. The length test keeps a lone "*" from counting as a rate.
    int pos = costsText.indexOf ('*');

    if ((pos >= 0) && (costsText.length() > 1))
    {
      //costs are given per hour after the '*'
      costsText = costsText.substring (pos + 1);
      compute = true;
    }

    StringReader input = null;

    try
    {
      input = new StringReader (costsText);
      StreamTokenizer st = new StreamTokenizer (input);
      // Making '*' a word character turns any remaining '*' into a word token, which the switch
      // skips. Only numbers count.
      st.wordChars('*', '*');

      while (st.nextToken () != StreamTokenizer.TT_EOF)
      {
        switch (st.ttype)
        {
          case StreamTokenizer.TT_NUMBER:
            // The last number in the text wins. Text with no number leaves costs at 0.
            costs = (float)st.nval;
            break;
        }
      }
    }
    catch (Exception e)
    {
      // Any failure while parsing leaves costs at 0.
      costs = 0.0f;
    }
    finally
    {
      input.close();
    }

    // A per-hour rate is charged only for working time: whole days count as shift hours. For
    // example, 1560 minutes is 1 day plus 120 minutes. With a shift of 8, that gives 1*8*60+120 =
    // 600 minutes, and a rate of 12 gives 12*600/60 = 120.
    if (compute)
    {
      //taking into account time
      long minutes = duration.getTime();
      long days = minutes / (60 * 24);
      long remains = minutes % (60 * 24);
      minutes = (long)(days * duration.getShift() * 60) + remains;
      costs = (float)((costs * minutes) / 60.0);
    }
  }
}
