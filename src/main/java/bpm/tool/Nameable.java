package bpm.tool;

/**
 * Objects implementing this interface have a name.
 *
 */
public interface Nameable {

/**
 * Set the name.
 */
public void setName(String name);

/**
 * Return the name.
 */
public String getName();

}
