/*
 * Exposes a local PassiveInstance through BPPassive, reusing InstanceAdapter's attribute handling.
 * At construction it wraps composite components recursively into a tree of adapters.
 */
package bpm.control.adapter;

import bpm.control.PassiveInstance;
import bpm.control.api.BPPassive;

import java.util.Enumeration;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class PassiveInstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class PassiveInstanceAdapter extends InstanceAdapter implements BPPassive {

	public PassiveInstanceAdapter(PassiveInstance i) {
		super(i);
		// A non-composite instance keeps an empty components list.
		if (! i.isComposite()) return;
		Enumeration e = i.getComponents().elements();
		while (e.hasMoreElements()) {
			// Each component is wrapped recursively, so nested composites become nested adapters.
			// The tree is fixed at construction.
			i = (PassiveInstance) e.nextElement();
			components.addElement(new PassiveInstanceAdapter(i));
		}
	}

	public BPPassive[] getComponents() {
		BPPassive[] arr = new BPPassive[components.size()];
		// The adapters are copied into a new array on each call.
		components.copyInto(arr);
		return arr;
	}
		
};
