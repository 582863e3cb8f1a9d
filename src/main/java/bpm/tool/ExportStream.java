package bpm.tool;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stream to export efficiently the contents of an object according to a specific import stream.
 *
 */
public class ExportStream extends PrintWriter {

	/**
	 * Maps "#n" tags to externals already written to this stream, so an object seen again is
	 * written as its tag alone.
	 */
	protected Hashtable map = new Hashtable();

/**
 * Create an initial export stream based on the given output stream.
 */
public ExportStream(OutputStream stream) {

	super(stream);
}

/**
 * Export object with the given identifier.
 */
public void exportObject(String id, Object o) {

	printId(id);
	print(o);
	// Every value ends with a comma, which the reader consumes with skipString(",").
	print(",");
}

/**
 * Export integer with the given identifier.
 */
public void exportInt(String id, int i) {

	printId(id);
	print(i);
	print(",");
}

/**
 * Export long with the given identifier.
 */
public void exportLong(String id, long l) {

	printId(id);
	print(l);
	print(",");
}

/**
 * Export float with the given identifier.
 */
public void exportFloat(String id, float f) {

	printId(id);
	print(f);
	print(",");
}

/**
 * Export double with the given identifier.
 */
public void exportDouble(String id, double d) {

	printId(id);
	print(d);
	print(",");
}

/**
 * Export boolean with the given identifier.
 */
public void exportBoolean(String id, boolean b) {

	printId(id);
	print(b);
	print(",");
}

/**
 * Export character with the given identifier.
 */
public void exportChar(String id, char ch) {

	printId(id);
	print(ch);
	print(",");
}

/**
 * Export string with the given identifier.
 */
public void exportString(String id, String s) {

	printId(id);
	// An unquoted 0 stands for null. The reader stops at the first double quote, so s must not
	// contain one.
	if (s == null) print("0");
	else {
		print('\"');
		print(s);
		print('\"');
	}
	print(",");
}

/**
 * Export object with the given identifier.
 */
public void exportExternal(String id, External ext) {

	printId(id);
	if (ext == null) print("0");
	else {
		// An external written before is emitted only as its "#n" tag, which ImportStream resolves
		// from its own map.
		if (map.contains(ext)) {
			Enumeration e = map.keys();
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				if (ext == map.get(o)) {
					print(o);
					break;
				}
			}
		}
		else {
			// Tags are numbered by map size, e.g. the third new external gets "#2". Entries are
			// never removed, so tags stay unique within one stream.
			String num = "#" + map.size();
			// Registered before its fields are exported, so a nested reference back to this object
			// prints the tag instead of recursing.
			map.put(num, ext);
			// The layout is class name, "[", tag, ",", fields, "]", the order
			// ImportStream.importExternal reads back.
			print(ext.getClass().getName());
			print("[");
			print(num);
			print(",");
			ext.exportObject(this);
			print("]");
		}
	}
	print(",");
}

/**
 * Export string vector with the given identifier.
 */
public void exportStringVector(String id, Vector v) {

	printId(id);
	print("Vector[");
	// The element count is written first with an empty id, so the reader knows how many entries
	// follow.
	exportInt("", v.size());
	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
		String element = (String)e.nextElement();
		exportString("", element);
	}
	print("]");
	print(",");
}

/**
 * Export external vector with the given identifier.
 */
public void exportExternalVector(String id, Vector v) {

	printId(id);
	print("Vector[");
	exportInt("", v.size());
	Enumeration e = v.elements();
	while (e.hasMoreElements()) {
		External element = (External)e.nextElement();
		exportExternal("", element);
	}
	print("]");
	print(",");
}

/**
 * Export hashtable with string keys and external values with the given identifier.
 */
public void exportStringHashtable(String id, Hashtable t) {

	printId(id);
	print("Hashtable[");
	exportInt("", t.size());
	Enumeration e = t.keys();
	while (e.hasMoreElements()) {
		String key = (String)e.nextElement();
		External value = (External)t.get(key);
		// Each entry is written as "key" then "val", the order importStringHashtable expects.
		exportString("key", key);
		exportExternal("val", value);
	}
	print("]");
	print(",");
}

/**
 * Export hashtable with external keys and values with the given identifier.
 */
public void exportExternalHashtable(String id, Hashtable t) {

	printId(id);
	print("Hashtable[");
	exportInt("", t.size());
	Enumeration e = t.keys();
	while (e.hasMoreElements()) {
		External key = (External)e.nextElement();
		External value = (External)t.get(key);
		exportExternal("key", key);
		exportExternal("val", value);
	}
	print("]");
	print(",");
}

/**
 * Print the id.
 */
protected void printId(String id) {

	// An empty id writes nothing; unnamed values inside vectors and tables use it.
	if (id.length() != 0) print(id + "=");
}

}
