/*
 * Execution lifecycle as five states, idle, ready, active, finished and used, each with a test and
 * a setter.
 */
package bpm.control;

public interface ControlledExecutable {

	public abstract boolean isIdle();

	public abstract void setIdle();

	public abstract boolean isReady();

	public abstract void setReady();

	public abstract boolean isActive();

	public abstract void setActive();

	public abstract boolean isFinished();

	public abstract void setFinished();

	public abstract boolean isUsed();

	public abstract void setUsed();
}
