/*
 * Exposes a RemoteActorPassiveInstance through BPPassive, reusing the attribute handling of
 * ActorInstanceAdapter. At construction it wraps composite components recursively into a tree of
 * adapters.
 */
package bpm.control.adapter;

import bpm.control.api.BPPassive;
import bpm.remote.RemoteActorPassiveInstance;

import java.util.Enumeration;

// ------------------------------------------------------------------------------------------------------------------------------------------------
// class ActorPassiveInstanceAdapter
// ------------------------------------------------------------------------------------------------------------------------------------------------

public class ActorPassiveInstanceAdapter extends ActorInstanceAdapter implements BPPassive {

	public ActorPassiveInstanceAdapter(RemoteActorPassiveInstance i) {
		super(i);
		// A remote failure while listing components stops the loop silently, leaving the tree
		// possibly incomplete.
		try {
			if (! i.isComposite()) return;
			Enumeration e = i.getComponents().elements();
			while (e.hasMoreElements()) {
				i = (RemoteActorPassiveInstance) e.nextElement();
				components.addElement(new ActorPassiveInstanceAdapter(i));
			}
		} catch (Exception e) {
		}
	}

	public BPPassive[] getComponents() {
		BPPassive[] arr = new BPPassive[components.size()];
		// A fresh array is filled on each call from the components captured at construction.
		components.copyInto(arr);
		return arr;
	}
		
};
