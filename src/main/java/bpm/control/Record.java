/*
 * Records one execution of a controlled activity. At construction it captures the ready time and,
 * from the activity's currently selected scenario, the scenario name, predicted duration and cost
 * text; callers fill in start, finish and actual times later through the setters. getDuration
 * measures elapsed time from start to finish, or from start to actual while unfinished. getCosts
 * turns the cost text into either a flat amount or an hourly rate times the worked time.
 * updateScenario re-reads the captured scenario values after the selection changes.
 */
package bpm.control;

import bpm.drawing.control.ControlledActivityNode;
import bpm.tool.Time;

import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class Record
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class Record implements Serializable {

    static final long serialVersionUID = 7917419186496158562L;

    protected ControlledActivityNode activity;
	protected Time ready,start,finish,actual,predicted;
	protected String scenario,costs; 

	// initialization
	// --------------

	public Record(ControlledActivityNode node,Time r) {
		activity = node;
		ready = r;
		ControlledActivity ca = (ControlledActivity)node.getControlled();
		// getScenarios holds one Vector per scenario, and the row at the current index starts with
		// the scenario name.
		Vector sc = (Vector)(ca.getScenarios().elementAt(ca.getIndex()));
		scenario = (String)sc.firstElement();
		predicted = ca.getDuration();
		costs = ca.getCosts();
	}

	// service functions
	// -----------------

	public ControlledActivityNode getActivity() {
		return activity;
	}

	public String getScenario() {
		return scenario;
	}

	public Time getReady() {
		return ready;
	}

	public void setStart(Time t) {
		start = t;
	}

	public Time getStart() {
		return start;
	}

	public void setFinish(Time t) {
		finish = t;
	}

	public Time getFinish() {
		return finish;
	}

	public void setActual(Time t) {
		actual = t;
	}

	public Time getActual() {
		return actual;
	}

	public Time getPredicted() {
		return predicted;
	}

	public Time getDuration() {
		// A record that has not started yet reports an empty Time, and getCosts returns 0 for it.
		if (start == null) return new Time();
		long diff;
		// While finish is unset, actual stands in for the current time, so actual must already be
		// set on a started, unfinished record.
		if (finish == null) {
			long s = start.getTime();
			long act = actual.getTime();
			diff = act - s;
		} else {
			long s = start.getTime();
			long f = finish.getTime();
			diff = f - s;
		} 
		Time t = new Time();
		t.setTime(diff);
		// The predicted duration's shift is copied here because getCosts uses it to convert whole
		// days into working hours.
		t.setShift(predicted.getShift());
		return t;
	}
	
	public void updateScenario() {
		ControlledActivity ca = (ControlledActivity)activity.getControlled();
		Vector sc = (Vector)(ca.getScenarios().elementAt(ca.getIndex()));
		scenario = (String)sc.firstElement();
		predicted = ca.getDuration();
		costs = ca.getCosts();
	}

	public float getCosts() {
		if (start == null) return 0;
		boolean umlf = false;
		float cost = 0;
		String tmpCosts = costs;
		int h = tmpCosts.indexOf('*');
		// a '*' marks an hourly rate that is multiplied by the working time
		if (h >= 0 && tmpCosts.length() > 1) {
			// The text before the '*' is dropped, and only the rate after it is tokenized.
			h++;
			tmpCosts = tmpCosts.substring(h);	
			umlf = true;
		}
		StringReader r = null;
		try {
			r = new StringReader(tmpCosts);
			StreamTokenizer tz = new StreamTokenizer(r);
			tz.wordChars('*','*');
			while (tz.nextToken() != StreamTokenizer.TT_EOF) {
				switch (tz.ttype) {
				case StreamTokenizer.TT_NUMBER:
					// Each number token overwrites cost, so the last number wins: "5 12" yields
					// 12.
					cost = (float)tz.nval;
					break;
				}
			}
		} catch (Exception e) {
			// Any tokenizer failure makes the cost 0 rather than passing the error on.
			cost = 0;
		} finally {
			r.close();
		}
		if (umlf) {
			Time t = getDuration();
			long time = t.getTime();
			// getTime is treated as minutes, split into whole 1440-minute days and a remainder.
			long days = time / (24*60);
			long minutes = time % (24*60);
			// Each whole day counts only shift hours: with 1500 minutes and shift 8, this gives
			// 1*8*60+60 = 540 minutes, and a rate of 10 then costs 10*540/60 = 90.
			time = (long)(days*t.getShift()*60)+minutes;
			cost = (float)((cost*time)/60.0);
		}
		return cost;
	}

};
