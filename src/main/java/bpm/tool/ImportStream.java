package bpm.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stream to import efficiently the contents of an object according to an export stream.
 *
 */
public class ImportStream extends PushbackInputStream {

	/**
	 * Maps "#n" tags to objects already imported from this stream, mirroring the map in
	 * ExportStream.
	 */
	protected Hashtable map = new Hashtable();

/**
 * Create an initial import stream based on the given input stream.
 */
public ImportStream(InputStream stream) {
	
	// The default pushback buffer holds one byte, and each parsing step unreads at most one byte.
	super(stream);
}

/**
 * Import external object with the given identifier and return it.
 */
public External importExternal(String id) throws IOException {

	skipId(id);
	int c = read();
	// An unquoted 0 marks a null external.
	if (c == '0') {
		skipString(",");
		return null;
	}
	// The byte is pushed back so readToken sees the whole tag or class name.
	unread(c);
	// A "#n" tag refers back to an object imported earlier in this stream.
	if (c == '#') {
		String num = readToken();
		skipString(",");
		Enumeration e = map.keys();
		while (e.hasMoreElements()) {
			String key = (String)e.nextElement();
			if (key.equals(num)) return (External)map.get(key);
		}
	}
	String className = readToken();
	skipString("[");
	String num = readToken();
	skipString(",");
	External ext = null;
	try {
		// The class is loaded without initialization and checked against External before any
		// instance is created.
		Class cl = Class.forName(className, false, ImportStream.class.getClassLoader());
		if (!External.class.isAssignableFrom(cl))
			throw new IOException(className + " is not external!");
		// The class needs an accessible no-argument constructor. Any failure is rethrown as
		// IOException.
		ext = (External)cl.newInstance();
	} catch (Exception e) { throw new IOException(e.toString()); }
	// Registered before importObject, so nested back-references to this object resolve, matching
	// the order used by the writer.
	map.put(num, ext);
	ext.importObject(this);
	skipString("]");
	skipString(",");
	return ext;
}

/**
 * Import integer with the given identifier and return it.
 */
public int importInt(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	// A malformed number throws NumberFormatException, not IOException.
	return new Integer(s).intValue();
}

/**
 * Import long with the given identifier and return it.
 */
public long importLong(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	return new Long(s).longValue();
}

/**
 * Import float with the given identifier and return it.
 */
public float importFloat(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	return new Float(s).floatValue();
}

/**
 * Import double with the given identifier and return it.
 */
public double importDouble(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	return new Double(s).doubleValue();
}

/**
 * Import boolean with the given identifier and return it.
 */
public boolean importBoolean(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	// Any text other than "true", in any letter case, yields false.
	return new Boolean(s).booleanValue();
}

/**
 * Import character with the given identifier and return it.
 */
public char importChar(String id) throws IOException {

	skipId(id);
	String s = readToken();
	skipString(",");
	// An empty token throws StringIndexOutOfBoundsException.
	return s.charAt(0);
}

/**
 * Import string with the given identifier and return it.
 */
public String importString(String id) throws IOException {

	skipId(id);
	skipWhitespaces();
	int c = read();
	// Only an unquoted 0 means null; a quoted "0" is an ordinary string.
	if (c == '0') {
		skipString(",");
		return null;
	}
	else if (c == '\"') {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		while (true) {
			c = read();
			// Reads up to the next double quote or the end of the stream, with no escape handling.
			// Bytes are decoded with the platform default charset.
			if (c != -1 && c != '\"') buffer.write(c);
			else break;
		}
		skipString(",");
		return buffer.toString();
	}
	else throw new IOException("No string available!");
}

/**
 * Import string vector with the given identifier and return it.
 */
public Vector importStringVector(String id) throws IOException {

	skipId(id);
	skipString("Vector[");
	// A count prefix tells how many elements follow.
	int n = importInt("");
	Vector v = new Vector();
	for (int i=0; i<n; ++i) {
		String s = importString("");
		v.addElement(s);
	}
	skipString("]");
	skipString(",");
	return v;
}

/**
 * Import external vector with the given identifier and return it.
 */
public Vector importExternalVector(String id) throws IOException {

	skipId(id);
	skipString("Vector[");
	int n = importInt("");
	Vector v = new Vector();
	for (int i=0; i<n; ++i) {
		External ext = importExternal("");
		v.addElement(ext);
	}
	skipString("]");
	skipString(",");
	return v;
}

/**
 * Import hashtable with string keys and external values with the given identifier and return it.
 */
public Hashtable importStringHashtable(String id) throws IOException {

	skipId(id);
	skipString("Hashtable[");
	int n = importInt("");
	Hashtable t = new Hashtable();
	for (int i=0; i<n; ++i) {
		String key = importString("key");
		External value = importExternal("val");
		t.put(key, value);
	}
	skipString("]");
	skipString(",");
	return t;
}

/**
 * Import hashtable with external keys and values with the given identifier and return it.
 */
public Hashtable importExternalHashtable(String id) throws IOException {

	skipId(id);
	skipString("Hashtable[");
	int n = importInt("");
	Hashtable t = new Hashtable();
	for (int i=0; i<n; ++i) {
		External key = importExternal("key");
		External value = importExternal("val");
		t.put(key, value);
	}
	skipString("]");
	skipString(",");
	return t;
}

/**
 * Skip the id.
 */
protected void skipId(String id) throws IOException {

	// The id must appear exactly, followed by '='.
	if (id.length() != 0) skipString(id + "=");
}

/**
 * Skip the string.
 */
public void skipString(String s) throws IOException {

	// Leading whitespace is ignored, then each character must match exactly.
	skipWhitespaces();
	for (int i=0; i<s.length(); ++i) {
		int c = read();
		if (c != s.charAt(i)) throw new IOException(s + " expected!");
	}
}

/**
 * Read and return the next token in the stream.
 */
protected String readToken() throws IOException {

	skipWhitespaces();
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	while (true) {
		int c = read();
		// A token ends at whitespace, a comma or a bracket. The delimiter is pushed back for the
		// following skipString.
		if (Character.isWhitespace((char)c) || c == -1 || c == ',' || c == '[' || c == ']') {
			unread(c);
			break;
		}
		else buffer.write(c);
	}
	return buffer.toString();
}

/**
 * Skip white characters in the stream.
 */
protected void skipWhitespaces() throws IOException {

	int c;
	do c = read(); while (c != -1 && Character.isWhitespace((char)c));
	unread(c);
}

}
