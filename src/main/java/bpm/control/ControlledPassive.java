/*
 * An object element that reports its type as "passive".
 */
package bpm.control;

public class ControlledPassive extends ControlledObject {

	static final long serialVersionUID = -2774618918628922414L;

	public String getType() {
		return "passive";
	}
}
