/*
 * Exposes a RemoteActorActivity through BPActivity. Scenarios are numbered from 1 outside and from
 * 0 in the activity's index, and any remote failure is swallowed.
 */
package bpm.control.adapter;

import bpm.control.api.BPActivity;
import bpm.remote.RemoteActorActivity;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ActorActivityAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ActorActivityAdapter implements BPActivity {

    protected RemoteActorActivity activity;
	
	public ActorActivityAdapter(RemoteActorActivity act) {
		activity = act;
	}

	// getName() returns the name of the activity
	// ------------------------------------------

	public String getName() {
		try {
			return activity.getName();
		} catch (Exception e) {
			return "Communication Error!";
		}
	}

	// getScenario() returns the current scenario
	// ------------------------------------------

	public int getScenario() {
		try {
			// Index 0 is reported as scenario 1.
			return activity.getIndex()+1;
		} catch (Exception e) {
			// Zero signals a communication failure because valid scenario numbers start at 1.
			return 0;
		}
	}

	// setScenario() sets the current scenario
	// ---------------------------------------

	public void setScenario(int index) {
		try {
			// Only 1..number of scenarios is accepted: with 3 scenarios, 3 sets index 2, and 0 or
			// 4 are ignored. updateInformation runs only after the index has changed.
			if (index > 0 && index <= activity.getScenarios().size()) {
				activity.setIndex(index-1);
				activity.updateInformation();
			}
		} catch (Exception e) {
		}
	}

};
