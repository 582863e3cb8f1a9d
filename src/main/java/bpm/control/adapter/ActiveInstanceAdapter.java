/*
 * Exposes a local ActiveInstance through the BPActive interface. At construction it builds a tree
 * of adapters mirroring the instance's composite components. Services are rows of [name,
 * description] in the Vector returned by getServices. Lookups scan that Vector, and edits change
 * it directly.
 */
package bpm.control.adapter;

import bpm.control.ActiveInstance;
import bpm.control.api.BPActive;

import java.util.Enumeration;
import java.util.Vector;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ActiveInstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ActiveInstanceAdapter extends InstanceAdapter implements BPActive {

	public ActiveInstanceAdapter(ActiveInstance i) {
		super(i);
		// A non-composite instance keeps an empty components list.
		if (! i.isComposite()) return;
		Enumeration e = i.getComponents().elements();
		while (e.hasMoreElements()) {
			// The parameter is reused as the loop variable, and each component is wrapped
			// recursively, so nested composites become nested adapters. The tree is a snapshot
			// taken at construction.
			i = (ActiveInstance) e.nextElement();
			components.addElement(new ActiveInstanceAdapter(i));
		}
	}

	public BPActive[] getComponents() {
		BPActive[] arr = new BPActive[components.size()];
		// The adapters are copied into a fresh array, so resizing it does not affect the list.
		components.copyInto(arr);
		return arr;
	}
		
	// getServices() returns the services provided by the instance
	// -----------------------------------------------------------

	public String[] getServices() {
		Vector attrs = ((ActiveInstance) instance).getServices();
		String[] arr = new String[attrs.size()];
		int counter = 0;
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			// Only column 0, the service name, is returned.
			arr[counter] = (String)row.elementAt(0);
			counter++;
		}
		return arr;
	}
	
	// getServiceDescription(service) returns the description of a service or an error message if the service is undefined
	// ------------------------------------------------------------------------------------------------------------------

	public String getServiceDescription(String service) {
		Vector attrs = ((ActiveInstance) instance).getServices();
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			// The first row whose name matches wins.
			if (((String)row.elementAt(0)).equals(service)) 
			return (String)row.elementAt(1);
		}
		// An unknown service yields a message string, not null.
		return "Service "+service+" undefined!";
	}

	// setServiceDescription(service,description) sets or changes the description of a service
	// ---------------------------------------------------------------------------------------

	public void setServiceDescription(String service,String description){
		Vector attrs = ((ActiveInstance) instance).getServices();
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(service)) {
				// Column 1 is overwritten in the row held by the Vector getServices returned.
				row.setElementAt(description,1);
				return;
			}
		}
		// With no matching row, a new [service, description] row is appended at the end.
		Vector row = new Vector();
		row.addElement(service);
		row.addElement(description);
		attrs.addElement(row);
	}

};
