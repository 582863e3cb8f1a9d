/*
 * A process element under control, kept as one integer state that moves through the five
 * executable states. Each setter just overwrites the state without checking the current one, so
 * callers fix the order of transitions. reset brings the state back to idle, and charging does
 * nothing for a process.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.drawing.control.ControlledNode;

public class ControlledProcess implements ControlledElement,
		ControlledExecutable {

	static final long serialVersionUID = -2766479819866254704L;
	protected ControlledNode node;

	/**
	 * These state codes are only compared inside this class.
	 */
	private final static int IDLE = 0;
	private final static int READY = 1;
	private final static int ACTIVE = 2;
	private final static int FINISHED = 3;
	private final static int USED = 4;

	/**
	 * A new process starts idle and stays so until setReady is called.
	 */
	protected int state = IDLE;

	// From Controlled Element
	public ControlledNode getControlledNode() {
		return node;
	}

	public void setControlledNode(ControlledNode controlledNode) {
		node = controlledNode;
	}

	public String getType() {
		return "process";
	}

	// Dummy
	public void charge(AppType app) {
	}

	/**
	 * Reset only clears the state; the node link is kept.
	 */
	public void reset() {
		setIdle();
	}

	// From ControlledExecutable
	public boolean isIdle() {
		if (state == IDLE) {
			return true;
		} else {
			return false;
		}
	}

	public void setIdle() {
		state = IDLE;
	}

	public boolean isReady() {
		if (state == READY) {
			return true;
		} else {
			return false;
		}
	}

	public void setReady() {
		state = READY;
	}

	public boolean isActive() {
		if (state == ACTIVE) {
			return true;
		} else {
			return false;
		}
	}

	public void setActive() {
		state = ACTIVE;
	}

	public boolean isFinished() {
		if (state == FINISHED) {
			return true;
		} else {
			return false;
		}
	}

	public void setFinished() {
		state = FINISHED;
	}

	public boolean isUsed() {
		if (state == USED) {
			return true;
		} else {
			return false;
		}
	}

	public void setUsed() {
		state = USED;
	}
}
