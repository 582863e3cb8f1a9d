package bpm.simulation;

import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class describes an agenda for simulated executables
 *
 *
 */

public class Agenda
{
  /**
   * notices are a vector of notices, one per executable
   *
   */

  protected Vector notices;

  /**
   * time is the current time
   *
   */

  protected Time time = new Time();

  /**
   * contructor
   */

  public Agenda ()
  {
    notices = new Vector ();
  }

  /**
   * nextTime gives the time of the next executable that must excute
   *
   * @return Time, the next time
   *
   */

  public Time nextTime ()
  {
    // When the agenda is empty, the last time returned is kept and returned again, so the time
    // never falls back once notices run out.
    if (notices.size() > 0)
    {
      time = ((ExecutableNotice) notices.firstElement()).getTime();
    }

    return time;
  }

  /**
   * addAt add an executable that must execute at some time
   *
   * @param executable, SimulatedExecutable, the executable
   * @param time, Time, the time
   *
   */

  public void addAt (SimulatedExecutable executable, Time time)
  {
    ExecutableNotice notice = new ExecutableNotice (time, executable);

    //Ensure the notice is inserted at the proper place

    int index = 0;

    // Counting every notice not later than the new one places it after all notices with an equal
    // time. Notices at the same time therefore keep the order they were added in, and the vector
    // stays sorted earliest first.
    Enumeration ns = notices.elements();
    while (ns.hasMoreElements())
    {
      ExecutableNotice n = (ExecutableNotice) ns.nextElement();

      if (notice.getTime().after (n.getTime()) ||
                notice.getTime().equals(n.getTime()))
      {
        index ++;
      }
    }

    notices.insertElementAt(notice,index);
  }

  /**
   * removeAt remove an executable at some time
   *
   * @param executable, SimulatedExecutable, the executable
   * @param time, Time, the time
   *
   */

  public void removeAt (SimulatedExecutable executable, Time time)
  {
    // The loop runs over a clone because the vector is changed inside it. Only the first notice
    // matching both the executable, by identity, and an equal time is removed.
    Enumeration ns = ((Vector)notices.clone()).elements();
    while (ns.hasMoreElements())
    {
      ExecutableNotice notice = (ExecutableNotice) ns.nextElement();
      if ((notice.getExecutable() == executable) &&
          (notice.getTime().equals (time)))
      {
        notices.removeElement (notice);
        break;
      }
    }
  }

  /**
   * getAllAt gets all the executables at some time
   *
   * @param time, Time, the time
   *
   * @return Vector, the executables
   *
   */

  public Vector getAllAt (Time time)
  {
    Vector executables = new Vector ();

    // Returns matches in agenda order without removing them. If nothing matches, the result is an
    // empty vector.
    Enumeration ns = notices.elements();
    while (ns.hasMoreElements())
    {
      ExecutableNotice notice = (ExecutableNotice) ns.nextElement();
      if (notice.getTime().equals (time))
      {
        executables.addElement (notice.getExecutable());
      }
    }

    return executables;
  }

}
