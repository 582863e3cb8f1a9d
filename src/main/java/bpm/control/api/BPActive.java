/*
 * Declares a named element that can nest elements of the same kind, with string attributes and
 * service descriptions read and written by key.
 */
package bpm.control.api;

public interface BPActive {
	public String getName();
	/**
	 * Sub-elements share this interface, so they can be walked recursively.
	 */
	public BPActive[] getComponents();
	public String[] getAttributes();
	public String[] getServices();
	public String getAttributeValue(String key);
	public void setAttributeValue(String key, String value);
	public String getServiceDescription(String key);
	public void setServiceDescription(String key, String value);
}
