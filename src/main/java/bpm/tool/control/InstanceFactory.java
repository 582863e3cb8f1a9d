package bpm.tool.control;

import bpm.control.Instance;

/** 
 * A InstanceFactory is a used as an abstract factory in order to create the
 * right instances of the controls used in the tool.
 * 
 */
public class InstanceFactory {

	/**
	 * Creates a control for a specific type of instance of a model element.
	 */
	public Instance createInstance() {

		// Always null here; callers need a subclass overriding this method.
		return null;
	}
}
