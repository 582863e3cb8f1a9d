/*
 * Declares a named element that can nest elements of the same kind, with string attributes read
 * and written by key but no services.
 */
package bpm.control.api;

public interface BPPassive {
	public String getName();
	public BPPassive[] getComponents();
	public String[] getAttributes();
	public String getAttributeValue(String key);
	public void setAttributeValue(String key, String value);
}
