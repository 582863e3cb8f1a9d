/*
 * Gives the same BPActive view as the local adapter but over a RemoteActorActiveInstance. Every
 * remote call is wrapped in try/catch. Failures turn into an empty array, a "Communication Error!"
 * text, or a silent no-op instead of an exception. Composite components are wrapped recursively at
 * construction.
 */
package bpm.control.adapter;

import bpm.control.api.BPActive;
import bpm.remote.RemoteActorActiveInstance;

import java.util.Enumeration;
import java.util.Vector;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ActorActiveInstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ActorActiveInstanceAdapter extends ActorInstanceAdapter implements BPActive {

	public ActorActiveInstanceAdapter(RemoteActorActiveInstance i) {
		super(i);
		// A failure while enumerating components ends the loop silently, but adapters added before
		// it stay, so the tree can be partial.
		try {
			if (! i.isComposite()) return;
			Enumeration e = i.getComponents().elements();
			while (e.hasMoreElements()) {
				i = (RemoteActorActiveInstance) e.nextElement();
				components.addElement(new ActorActiveInstanceAdapter(i));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The array is built from whatever components were wrapped during construction.
	 */
	public BPActive[] getComponents() {
		BPActive[] arr = new BPActive[components.size()];
		components.copyInto(arr);
		return arr;
	}
		
	// getServices() returns the services provided by the instance
	// -----------------------------------------------------------

	public String[] getServices() {
		Vector attrs = null;
		try {
			attrs = ((RemoteActorActiveInstance) instance).getServices();
		} catch (Exception e) {
			// After a communication failure, an empty array cannot be told apart from an instance
			// with no services.
			return new String[0];
		}
		String[] arr = new String[attrs.size()];
		int counter = 0;
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			arr[counter] = (String)row.elementAt(0);
			counter++;
		}
		return arr;
	}
	
	// getServiceDescription(service) returns the description of a service or an error message if the service is undefined
	// ------------------------------------------------------------------------------------------------------------------

	public String getServiceDescription(String service) {
		Vector attrs = null;
		try {
			attrs = ((RemoteActorActiveInstance) instance).getServices();
		} catch (Exception e) {
			// This message is returned as if it were a description, so callers see text rather
			// than an error.
			return "Communication Error!";
		}
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(service)) 
			return (String)row.elementAt(1);
		}
		return "Service "+service+" undefined!";
	}

	// setServiceDescription(service,description) sets or changes the description of a service
	// ---------------------------------------------------------------------------------------

	public void setServiceDescription(String service,String description){
		Vector attrs = null;
		try {
			attrs = ((RemoteActorActiveInstance) instance).getServices();
		} catch (Exception e) {
			// If the services cannot be fetched, nothing is changed or sent.
			return;
		}
		// A flag is used instead of an early return because setServices must run after both an
		// update and an insert.
		boolean found = false;
		Enumeration e = attrs.elements();
		while (!found && e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(service)) {
				row.setElementAt(description,1);
				found = true;
			}
		}
		if (!found) {
			Vector row = new Vector();
			row.addElement(service);
			row.addElement(description);
			attrs.addElement(row);
		}
		// attrs is the copy RMI returned, so a changed row and a new one alike are sent back with
		// setServices. A failure here is ignored.
		try {
			((RemoteActorActiveInstance) instance).setServices(attrs);
		} catch (Exception e1) {
		}
	}

};
