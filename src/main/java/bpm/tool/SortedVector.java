package bpm.tool;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Vector with sorting functionalities.
 *
 */
public abstract class SortedVector extends Vector {

	/**
	 * Returns true when o1 belongs before o2.
	 */
	protected abstract boolean compare(Object o1, Object o2);

/**
 * Inserts the specified object as a new component into this vector at the first position compared with the given ordering method.
 */
public synchronized void insertElement(Object obj) {

	int index = 0;
	Enumeration e = elements();
	while (e.hasMoreElements()) {
		Object o = e.nextElement();
		// The index counts the elements that obj does not precede. For example, inserting 3 into
		// [1,3,5] with "<" gives index 2, so the new element goes after an equal one.
		if (!compare(obj, o)) ++index;
	}
	super.insertElementAt(obj, index);
}

}
