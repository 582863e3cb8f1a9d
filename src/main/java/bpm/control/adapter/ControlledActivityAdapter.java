/*
 * Exposes a local ControlledActivity through BPActivity. The scenario number seen outside is the
 * activity's 0-based index plus one.
 */
package bpm.control.adapter;

import bpm.control.ControlledActivity;
import bpm.control.api.BPActivity;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ControlledActivityAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ControlledActivityAdapter implements BPActivity {

    protected ControlledActivity activity;

	public ControlledActivityAdapter(ControlledActivity act) {
		activity = act;
	}
	
	// getName() returns the name of the activity
	// ------------------------------------------

	public String getName() {
		// The name comes from the element of the activity's controlled node.
		return activity.getControlledNode().getElement().getName();
	}

	// getScenario() returns the current scenario
	// ------------------------------------------

	public int getScenario() {
		// Index 0 is reported as scenario 1.
		return activity.getIndex()+1;
	}

	// setScenario() sets the current scenario
	// ---------------------------------------

	public void setScenario(int index) {
		// Only 1..number of scenarios is accepted, so 0 and numbers past the end change nothing.
		// After the index is set, updateInformation refreshes the activity.
		if (index > 0 && index <= activity.getScenarios().size()){
			activity.setIndex(index-1);
			activity.updateInformation();
		}
	}

};
