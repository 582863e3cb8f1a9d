/*
 * An object element that reports its type as "active".
 */
package bpm.control;

public class ControlledActive extends ControlledObject {

	static final long serialVersionUID = 8404964592627941115L;

	public String getType() {
		return "active";
	}
}
