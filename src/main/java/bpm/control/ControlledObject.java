package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;
import bpm.gui.control.ChargeDialog;

import java.util.Vector;

/**
 * State comes from the instance count alone: idle with none, ready with at least one.
 */
public abstract class ControlledObject implements ControlledElement {

	static final long serialVersionUID = -270614822863987715L;

	protected ControlledNode node;
	// Dinamic
	private Vector instances;

	// Create new controlled object with no instances
	public ControlledObject() {
		instances = new Vector();
	}

	// From Controlled Element
	public ControlledNode getControlledNode() {
		return node;
	}

	public void setControlledNode(ControlledNode node) {
		this.node = node;
	}

	public abstract String getType();

	// Access to list of instances
	public Vector getInstances() {
		return instances;
	}

	public void setInstances(Vector instances) {
		this.instances = instances;
	}

	public synchronized void charge(AppType app) {
		// Created new charge dialog
		ChargeDialog dialog = new ChargeDialog(app, this);
		// Show
		dialog.show();
	}

	/**
	 * The vector is replaced rather than emptied, so a reference from getInstances taken earlier
	 * no longer sees later additions.
	 */
	public synchronized void reset() {
		// Clear instances
		instances = new Vector();
	}

	public boolean isIdle() {
		// Instances count is = 0
		if (instances.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isReady() {
		// Instances count is > 0
		if (instances.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// Extract first element from vector
	// Return null if no instances
	public synchronized Instance removeInstance() {
		// If more then zero
		if (instances.size() > 0) {
			// First element
			Instance i = (Instance) instances.firstElement();
			// Remove it
			instances.removeElement(i);
			// Give
			return i;
		} else {
			// Produce null
			return null;
		}
	}

	// Add new element in vector
	public synchronized void addInstance(Instance instance) {
		instances.addElement(instance);
	}

}
