/*
 * Records the history of a controlled run: one Record per ready activity, plus rows for the active
 * and passive instances that took part. Each instance row is a three-element Vector holding the
 * instance, its cost as a String (first "0.0") and a Vector of the Records assigned to it.
 * addActivity and addInstance build this data. updateActual and updateFinish then move forward the
 * still-open Records of a controlled element. The cost and time getters only read it, summing
 * costs and durations or taking the latest time.
 */
package bpm.control;

import bpm.drawing.control.ControlledActivityNode;
import bpm.tool.Time;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * Class to hold history of active and passive instances and of activities.
 * 
 *  
 */

public class History implements Serializable {

    static final long serialVersionUID = 8312240886547769500L;

    /**
     * Record objects in the order addActivity created them; an element can have several, but only
     * those with a null finish are still open.
     */
    protected Vector records = new Vector();
    /**
     * Rows of [Instance, cost String, Vector of Records]; getActiveBasedCosts casts element 1 to
     * String, so it must stay a parseable String.
     */
    protected Vector active = new Vector();
    protected Vector passive = new Vector();

    // Set, get

    public void setRecords(Vector records) {
        this.records = records;
    }

    public Vector getRecords() {
        return records;
    }

    public void setActive(Vector active) {
        this.active = active;
    }

    public Vector getActive() {
        return active;
    }

    public void setPassive(Vector passive) {
        this.passive = passive;
    }

    public Vector getPassive() {
        return passive;
    }

    /**
     * Returns the live vectors, so callers can add rows directly; any other type gets a fresh
     * empty Vector, and additions to it are lost.
     */
    public Vector getInstances(String type) {
        if (type.equals("active")) {
            return active;
        }
        if (type.equals("passive")) {
            return passive;
        }
        return new Vector();
    }

    // Add data

    public void addActivity(ControlledActivityNode activity, Time ready) {
        // Record for activity
        Record record = new Record(activity, ready);
        records.addElement(record);
    }

    /**
     * Rows are matched by identity (==), not equals, so two distinct but equal instances get
     * separate rows; a type other than "active" or "passive" adds nothing.
     */
    public void addInstance(Instance instance, Record record) {
        if (instance.getType().equals("active")) {
            Enumeration as = active.elements();
            while (as.hasMoreElements()) {
                Vector row = (Vector) as.nextElement();
                if (instance == (Instance) row.elementAt(0)) {
                    // Assign record
                    ((Vector) row.elementAt(2)).addElement(record);
                    return;
                }
            }
            // Not found
            Vector row = new Vector();
            row.addElement(instance);
            // Cost starts as the String "0.0" so the cost getters can parse it as a Float.
            row.addElement("0.0");
            row.addElement(new Vector());
            // Assign record
            ((Vector) row.elementAt(2)).addElement(record);
            active.addElement(row);
            return;
        }
        if (instance.getType().equals("passive")) {
            Enumeration ps = passive.elements();
            while (ps.hasMoreElements()) {
                Vector row = (Vector) ps.nextElement();
                if (instance == (Instance) row.elementAt(0)) {
                    // Assign record
                    ((Vector) row.elementAt(2)).addElement(record);
                    return;
                }
            }
            // Not found
            Vector row = new Vector();
            row.addElement(instance);
            row.addElement("0.0");
            row.addElement(new Vector());
            // Assign record
            ((Vector) row.elementAt(2)).addElement(record);
            passive.addElement(row);
            return;
        }
    }

    // Update data

    public void updateFinish(ControlledElement element, Time finish) {
        // Only elements of type "activity" are handled; any other type returns without change.
        if (element.getType().equals("activity")) {
            Enumeration rs = getRecords().elements();
            while (rs.hasMoreElements()) {
                Record record = (Record) rs.nextElement();
                // Every open Record of this element is closed, not just the first, because the
                // loop does not stop on a match.
                if ((record.getActivity().getControlled() == element)
                    && (record.getFinish() == null)) {
                    // Update record
                    record.setActual(finish);
                    record.setFinish(new Time(finish));
                    // Update scenario
                    record.updateScenario();
                }
            }
            return;
        }
    }

    public void updateActual(ControlledElement element, Time actual) {
        // Unlike updateFinish, this leaves the Record open, so later calls keep updating actual
        // until updateFinish sets a finish.
        if (element.getType().equals("activity")) {
            Enumeration rs = getRecords().elements();
            while (rs.hasMoreElements()) {
                Record record = (Record) rs.nextElement();
                if ((record.getActivity().getControlled() == element)
                    && (record.getFinish() == null)) {
                    // Update record
                    if (record.getStart() == null) {
                        record.setStart(new Time(actual));
                    }
                    record.setActual(actual);
                    // Update scenario
                    record.updateScenario();
                }
            }
            return;
        }
    }

    // Get data

    public float getActivityBasedCosts() {
        float costs = 0;
        // Records
        Enumeration rs = records.elements();
        while (rs.hasMoreElements()) {
            Record r = (Record) rs.nextElement();
            costs = costs + r.getCosts();
        }
        return costs;
    }

    public float getPassiveBasedCosts() {
        float costs = 0;
        // Passive
        Enumeration ps = passive.elements();
        while (ps.hasMoreElements()) {
            Vector row = (Vector) ps.nextElement();
            String value = (String) row.elementAt(1);
            // A cost String that Float cannot parse throws NumberFormatException out of this and
            // getTotalCosts.
            costs = costs + new Float(value).floatValue();
        }
        return costs;
    }

    public float getActiveBasedCosts() {
        float costs = 0;
        // Active
        Enumeration as = active.elements();
        while (as.hasMoreElements()) {
            Vector row = (Vector) as.nextElement();
            String value = (String) row.elementAt(1);
            costs = costs + new Float(value).floatValue();
        }
        return costs;
    }

    /**
     * The sum of the three parts: the Records' own costs plus the cost Strings stored in the
     * passive and active rows.
     */
    public float getTotalCosts() {
        float costs = 0;
        // Records
        costs = costs + getActivityBasedCosts();
        // Passive
        costs = costs + getPassiveBasedCosts();
        // Active
        costs = costs + getActiveBasedCosts();
        return costs;
    }

    // Get time

    public Time getDuration() {
        // Latest time reached: the finish for closed Records, the actual for open ones; open
        // Records with no actual are skipped, and with no later time the fresh Time is returned.
        Time time = new Time();
        Enumeration rs = records.elements();
        while (rs.hasMoreElements()) {
            Record r = (Record) rs.nextElement();
            if (r.getFinish() != null) {
                // Stopped activity
                if (r.getFinish().after(time)) {
                    time = r.getFinish();
                }
            }
            else {
                // Started activity
                if ((r.getActual() != null) && r.getActual().after(time)) {
                    time = r.getActual();
                }
            }
        }
        return time;
    }

    public Time getPredicted() {
        Time time = new Time();
        Enumeration rs = records.elements();
        while (rs.hasMoreElements()) {
            Record r = (Record) rs.nextElement();
            Time t = new Time();
            // Predicted end is the ready time plus the predicted span, e.g. 1000 + 500 gives 1500;
            // the latest such end over all Records wins.
            t.setTime(r.getReady().getTime() + r.getPredicted().getTime());
            if (t.after(time)) {
                time = t;
            }
        }
        return time;
    }

    /**
     * The parameter hides the field, so the total loop reads this.records through the explicit
     * this. Example: durations 300 and 100 overall with a subset of 100 give 100/400 = 0.25, which
     * rounds to 25.
     */
    public int getRatio(Vector records) {
        // Calculate all running time
        float total = 0;
        Enumeration rs1 = this.records.elements();
        while (rs1.hasMoreElements()) {
            Record r = (Record) rs1.nextElement();
            Time time = r.getDuration();
            // Convert time to float
            total = total + (float) time.getTime();
        }

        // Calculate running time for subset
        float subset = 0;
        Enumeration rs2 = records.elements();
        while (rs2.hasMoreElements()) {
            Record r = (Record) rs2.nextElement();
            Time time = r.getDuration();
            // Convert time to float
            subset = subset + (float) time.getTime();
        }

        // Calculate time ratio
        float ratio = subset / total;
        // Math.round on a double returns a long, which the cast narrows to int.
        return (int) Math.round(ratio * 100.0);
    }
}
