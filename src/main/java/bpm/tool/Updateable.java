package bpm.tool;

/**
 * Objects implementing this interface can be updated.
 *
 */
public interface Updateable {

/**
 * Update the object.
 */
public void update();

}
