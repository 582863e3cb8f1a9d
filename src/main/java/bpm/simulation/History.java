package bpm.simulation;

import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedObjectNode;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements a history for the simulation
 *
 */

public class History
{
  protected Vector records;     //all records (activities)
  /**
   * Each active or passive row is a vector holding the element, its cost as a string (starting at
   * "0.0"), and a vector of its records.
   */
  protected Vector active;      //all active objects
  protected Vector passive;     //all passive objects

  /**
   * constructor
   */

  public History ()
  {
    records = new Vector ();
    active = new Vector ();
    passive = new Vector ();
  }

  /**
   * setRecords sets the records
   *
   * @param records, Vector, the records
   *
   */

  public void setRecords (Vector r)
  {
    records = r;
  }

  /**
   * getRecords gets all the records
   *
   * @return Vector, the records
   *
   */

  public Vector getRecords ()
  {
    return records;
  }

  /**
   * setActive sets all active
   *
   * @param active, Vector, the active
   *
   */

  public void setActive (Vector a)
  {
    active = a;
  }

  /**
   * getActive gets all active
   *
   * @return Vector, the active
   *
   */

  public Vector getActive ()
  {
    return active;
  }

  /**
   * setPassive sets all passive
   *
   * @param passive, Vector, the passive
   *
   */

  public void setPassive (Vector p)
  {
    passive = p;
  }

  /**
   * getPassive gets all passive
   *
   * @return Vector, the passive
   *
   */

  public Vector getPassive ()
  {
    return passive;
  }

  /**
   * getObjects gets all objects of a type
   *
   * @param type, String, the type
   *
   * @return Vector, the objects
   *
   */

  public Vector getObjects (String type)
  {
    // The live vectors are returned, not copies. An unknown type gets a fresh empty vector.
    if (type.equals ("active"))
      {return active;}
    else
      if (type.equals ("passive"))
      {return passive;}

    else
    {return new Vector ();}
  }

  /**
   * addActivity add an activity
   *
   * @param activity, SimulatedActivityNode, the node
   * @param start, Time, starting time
   * @param predicted, Time, predicted time
   *
   */

  public void addActivity (SimulatedActivityNode activity, Time start,
                           Time predicted)
  {
    // Costs are taken from the activity when the record is created, but Record reports them only
    // after a finish time is set.
    Record record = new Record (activity, start, predicted,
                        ((SimulatedActivity)activity.getSimulated()).
                        getCosts());

    records.addElement (record);
  }

  /**
   * addObject adds an object
   *
   * @param object, SimulatedObjectNode, the object
   * @param record, Record, its record counterpart
   *
   */

  public void addObject (SimulatedObjectNode object, Record record)
  {
    if (object.getType().equals ("active"))
    {
      Active a = (Active)object.getElement();

      Enumeration as = active.elements();
      while (as.hasMoreElements())
      {
        Vector arow = (Vector)as.nextElement();
        Active ao = (Active)arow.elementAt(0);
        // Elements are matched by identity. The first record seen for an element creates its row.
        if (a == ao)
        {
          Vector ar = (Vector)arow.elementAt(2);
          ar.addElement (record);

          return;
        }
      }

      Vector arow = new Vector ();
      arow.addElement (a);
      // Cost is kept as text; the cost getters parse it with Float, so non-numeric text there
      // throws NumberFormatException.
      arow.addElement ("0.0");
      arow.addElement (new Vector ());
      Vector ar = (Vector)(arow.elementAt(2));
      ar.addElement (record);
      active.addElement (arow);
      return;
    }

    if (object.getType().equals ("passive"))
    {
      Passive p = (Passive)object.getElement();

      Enumeration ps = passive.elements();
      while (ps.hasMoreElements())
      {
        Vector prow = (Vector)ps.nextElement();
        Passive po = (Passive)prow.elementAt(0);
        if (p == po)
        {
          Vector pr = (Vector)prow.elementAt(2);
          pr.addElement (record);
          return;
        }
      }

      Vector prow = new Vector ();
      prow.addElement (p);
      prow.addElement ("0.0");
      prow.addElement (new Vector ());
      Vector pr = (Vector)(prow.elementAt(2));
      pr.addElement (record);
      passive.addElement (prow);
      return;
    }
  }

  /**
   * updateFinish updates the finis time of elements
   *
   * @param element, SimulatedElement, the element
   * @param finish, Time, the finish time
   *
   */

  public void updateFinish (SimulatedElement element, Time finish)
  {
    // Only activities are handled; other element types are ignored. Every unfinished record of the
    // activity receives the finish time.
    if (element.getType().equals ("activity"))
    {
      Enumeration rs = getRecords().elements();
      while (rs.hasMoreElements())
      {
        Record record = (Record)rs.nextElement();

        if (((record.getActivity().getSimulated()) == element) &&
            (record.getFinish() == null))
        {
          record.setFinish (finish);
        }
      }

      return;
    }
  }

  /**
   * updateActual updates the actual time of elements
   *
   * @param element, SimulatedElement, the element
   * @param actual, Time, the actual time
   *
   */

  public void updateActual (SimulatedElement element, Time actual)
  {
    if (element.getType().equals ("activity"))
    {
      Enumeration rs = getRecords().elements();
      while (rs.hasMoreElements())
      {
        Record record = (Record)rs.nextElement();
        // Records that already have a finish time keep their actual time.
        if (((record.getActivity().getSimulated()) == element) &&
            (record.getFinish() == null))
        {
          record.setActual (actual);
        }
      }

      return;
    }
  }

  /**
   * getActivityBasedCosts gets the activity cost
   *
   * @return float, the cost
   *
   */

  public float getActivityBasedCosts ()
  {
    float costs = 0.0f;

    Enumeration rs = records.elements();
    while (rs.hasMoreElements())
    {
      Record r = (Record)rs.nextElement();
      // Unfinished records contribute 0, so only finished activities add to this sum.
      costs += r.getCosts ();
    }

    return costs;
  }

  /**
   * getPassiveBasedCosts get passive cost
   *
   * @return float, the cost
   *
   */

  public float getPassiveBasedCosts ()
  {
    float costs = 0.0f;

    Enumeration ps = passive.elements();
    while (ps.hasMoreElements())
    {
      Vector row = (Vector)ps.nextElement();
      String value = (String)row.elementAt(1);
      float number = new Float(value).floatValue();
      costs += number;
    }

    return costs;
  }

  /**
   * getActiveBasedCosts get active cost
   *
   * @return float, the cost
   *
   */

  public float getActiveBasedCosts ()
  {
    float costs = 0.0f;

    Enumeration as = active.elements();
    while (as.hasMoreElements())
    {
      Vector row = (Vector)as.nextElement();
      String value = (String)row.elementAt(1);
      float number = new Float(value).floatValue();
      costs += number;
    }

    return costs;
  }

  /**
   * getTotalCosts gets the total costs
   *
   * @return float, the cost
   *
   */

  public float getTotalCosts ()
  {
    float costs = 0.0f;

    costs += getActivityBasedCosts ();
    costs += getPassiveBasedCosts ();
    costs += getActiveBasedCosts ();

    return costs;
  }

  /**
   * getRatio gets the ratio of a subset with respect to all records
   *
   * @param records, Vector, the subset
   *
   * @return int, the ratio
   *
   */

  public int getRatio (Vector records)
  {
    // Returns the subset's share of the total recorded duration as a rounded percentage. For
    // example, a subset of 30 out of 120 gives 0.25, which becomes 25.
    Time time;

    float total = 0.0f;
    Enumeration rs1 = this.records.elements();
    while (rs1.hasMoreElements())
    {
      Record record = (Record)rs1.nextElement();
      time = record.getDuration();
      total += (float)(time.getTime());
    }

    float subset = 0.0f;
    Enumeration rs2 = records.elements();
    while (rs2.hasMoreElements())
    {
      Record record = (Record)rs2.nextElement();
      time = record.getDuration();
      subset += (float)(time.getTime());
    }

    // If every duration is zero, 0/0 gives NaN and Math.round turns it into 0.
    float ratio = subset / total;

    return (int) Math.round (ratio * 100.0);
  }
}
