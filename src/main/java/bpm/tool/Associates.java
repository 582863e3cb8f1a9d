package bpm.tool;

import java.io.Serializable;

/**
 * A key-value pair is represented by this class.
 *
 */
public class Associates implements Serializable {

	protected Object key;
	protected Object value;

/**
 * Create an initial associate with key and value.
 */
public Associates(Object key, Object value) {

	this.key = key;
	this.value = value;
}

/**
 * Return the key of the associate.
 */
public Object getKey() {

	return key;
}

/**
 * Return the value of the associate.
 */
public Object getValue() {

	return value;
}

public boolean equals(Object object) {

	if (object instanceof Associates) {
		Associates assoc = (Associates)object;
		// Key and value must both match by equals; a null key or value in the argument raises
		// NullPointerException.
		if (assoc.getKey().equals(key) && assoc.getValue().equals(value))
			return true;
	}
	return false;
}

/**
 * Equal associates have equal hash codes, as their key and value have.
 */
public int hashCode() {
	return key.hashCode() ^ value.hashCode();
}

/**
 * Returns a string representation for the instance variable.
 */
public String toString() {
	
	// Both key and value must be non-null here.
	return key.toString() + " -> " + value.toString();
}

}
