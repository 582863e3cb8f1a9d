/*
 * Declares a named activity whose scenario is read and set as an int.
 */
package bpm.control.api;

public interface BPActivity {
	public String getName();
	public int getScenario();
	public void setScenario(int scenario);
}
