/*
 * Common contract for a controlled element: a link to its drawing node, a type string, a charge
 * step that takes the application, and a reset.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;

import java.io.Serializable;

public abstract interface ControlledElement extends Serializable {

	public final static long serialVersionUID = 4756145387399326964L;

	public abstract ControlledNode getControlledNode();

	public abstract void setControlledNode(ControlledNode controlledNode);

	public abstract String getType();

	public abstract void charge(AppType app);

	public abstract void reset();

}
