package bpm.control.adapter;

import bpm.remote.RemoteActorInstance;

import java.util.Enumeration;
import java.util.Vector;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ActorInstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ActorInstanceAdapter {

	/**
	 * Every remote call is wrapped. Failures turn into empty arrays, error text or no change
	 * instead of exceptions.
	 */
	protected RemoteActorInstance instance;
	/**
	 * Filled only by subclass constructors. It stays empty for this class itself.
	 */
	protected Vector components;

	public ActorInstanceAdapter(RemoteActorInstance i) {
		instance = i;
		components = new Vector();
	}

	// getName() returns the name of the instance
	// ------------------------------------------

	public String getName() {
		try {
			return instance.getName();
		} catch (Exception e) {
			return "Communication Error!";
		}
	}
		
	// getAttributes() returns the attributes (=names of the attributes) of the instance
	// ---------------------------------------------------------------------------------

	public String[] getAttributes() {
		Vector attrs = null;
		try {	
			attrs = instance.getAttributes();
		} catch (Exception e) {
			return new String[0];
		}
		String[] arr = new String[attrs.size()];
		int counter = 0;
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			// Element 0 of each attribute row is the name and must be a String.
			arr[counter] = (String)row.elementAt(0);
			counter++;
		}
		return arr;
	}
	
	// getAttributeValue(attribute) returns the current value of the attribute or an error message if the attribute is undefined
	// -----------------------------------------------------------------------------------------------------------------------

	public String getAttributeValue(String attribute) {
		Vector attrs = null;
		try {
			attrs = instance.getAttributes();
		} catch (Exception e) {
			// Error text takes the place of a value, and a caller cannot tell the two apart.
			return "Communication Error!";
		}
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(attribute)) 
			return (String)row.elementAt(1);
		}
		return "Attribute "+attribute+" undefined!";
	}

	// setAttributeValue(attribute,value) sets or changes the value of an attribute
	// ----------------------------------------------------------------------------

	public void setAttributeValue(String attribute,String value){
		Vector attrs = null;
		try {
			attrs = instance.getAttributes();
		} catch (Exception e) {
			// If the attributes cannot be fetched, nothing is changed.
			return;
		}
		boolean found = false;
		Enumeration e = attrs.elements();
		while (!found && e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(attribute)) {
				row.setElementAt(value,1);
				found = true;
			}
		}
		if (!found) {
			Vector row = new Vector();
			row.addElement(attribute);
			row.addElement(value);
			attrs.addElement(row);
		}
		try {
			// attrs is the copy RMI returned, so a changed row and a new one alike are sent back
			// with setAttributes. A failure here is ignored.
			instance.setAttributes(attrs);
		} catch (Exception e1) {
		}
	}

};
