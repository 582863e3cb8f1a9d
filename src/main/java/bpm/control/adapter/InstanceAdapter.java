package bpm.control.adapter;

import bpm.control.Instance;

import java.util.Enumeration;
import java.util.Vector;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class InstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class InstanceAdapter {

	protected Instance instance;
	/**
	 * Filled only by subclass constructors, one adapter per component.
	 */
	protected Vector components;

	public InstanceAdapter(Instance i) {
		instance = i;
		components = new Vector();
	}

	// getName() returns the name of the instance
	// ------------------------------------------

	public String getName() {
		return instance.getName();
	}
		
	// getAttributes() returns the attributes (=names of the attributes) of the instance
	// ---------------------------------------------------------------------------------

	public String[] getAttributes() {
		// Each attribute row is a Vector with the name at 0 and the value at 1.
		Vector attrs = instance.getAttributes();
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
	
	// getAttributeValue(attribute) returns the current value of the attribute or an error message if the attribute is undefined
	// -----------------------------------------------------------------------------------------------------------------------

	public String getAttributeValue(String attribute) {
		Vector attrs = instance.getAttributes();
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			// The first row with a matching name wins. Later duplicates are never returned.
			if (((String)row.elementAt(0)).equals(attribute)) 
			return (String)row.elementAt(1);
		}
		return "Attribute "+attribute+" undefined!";
	}

	// setAttributeValue(attribute,value) sets or changes the value of an attribute
	// ----------------------------------------------------------------------------

	public void setAttributeValue(String attribute,String value){
		// Changes go only into the Vector returned by getAttributes. Nothing else is called to
		// store them.
		Vector attrs = instance.getAttributes();
		Enumeration e = attrs.elements();
		while (e.hasMoreElements()) {
			Vector row = (Vector)e.nextElement();
			if (((String)row.elementAt(0)).equals(attribute)) {
				row.setElementAt(value,1);
				return;
			}
		}
		Vector row = new Vector();
		row.addElement(attribute);
		row.addElement(value);
		attrs.addElement(row);
	}
	
};
