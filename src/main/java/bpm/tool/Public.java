/*
 * Holds values shared by the whole application: string keys, a font, a background colour, an icon
 * table, a window list, the text bundle and an evaluation flag, plus the means to read saved
 * files. openFile joins FILES to each ObjectInputStream it opens, so every object later read from
 * that stream is checked against the listed packages and classes. The caller gets an open stream
 * and must close it.
 */
package bpm.tool;

import java.awt.Color;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class are the application globals.
 *
 */
public class Public {

	/**
	 * Each key is compared or looked up by its exact lowercase value, so changing one changes what
	 * matches it everywhere it is used.
	 */
	public static final String FUNCTIONAL = "functional";
	public static final String OBJECT = "object";
	public static final String COORDINATION = "coordination";
	public static final String PROCESSES = "processes";
	public static final String ACTIVE = "active";
	public static final String PASSIVE = "passive";
	public static final String ACTIVITIES = "activities";
	public static final String BPMODEL = "bpmodel";
	public static final String BPCONTROL = "bpcontrol";
	public static final String BPACTOR = "bpactor";
	public static final String BPMODEL2X = "bpmodel2x";
	public static final String BPCONTROL2X = "bpcontrol2x";
	public static final String BPACTOR2X = "bpactor2x";
	public static final String NEW = "new";
	public static final String OPEN = "open";
	public static final String ADD = "add";
	public static final String SAVE = "save";
	public static final String PRINT = "print";
	public static final String CONNECT = "connect";
	public static final String DISCONNECT = "disconnect";
	public static final String CUT = "cut";
	public static final String COPY = "copy";
	public static final String PASTE = "paste";
	public static final String CLEAR = "clear";
	public static final String INSERT = "insert";
	public static final String SELECTALL = "selectall";
	public static final String MOVEUP = "moveup";
	public static final String MOVEDOWN = "movedown";
	public static final String EMERGE = "emerge";
	public static final String SUBMERGE = "submerge";
	public static final String ANALYZE = "analyze";
	public static final String VIEW = "view";
	public static final String SHOW = "show";
	public static final String HIDE = "hide";
	public static final String CHARGE = "charge";
	public static final String SIMULATE = "simulate";
	public static final String EXECUTE = "execute";
	public static final String STEP = "step";
	public static final String RESET = "reset";
	public static final String START = "start";
	public static final String FINISH = "finish";
	public static final String STOP = "stop";
	public static final String ACTIVITY = "activity";
	public static final String ASSOCIATION = "association";
	public static final String COLLABORATION = "collaboration";
	public static final String COMPOSITION = "composition";
	public static final String CUSTOMER = "customer";
	public static final String CONTAINMENT = "containment";
	public static final String FLOW = "flow";
	public static final String RESPONSIBILITY = "responsibility";
	public static final String INHIBITION = "inhibition";
	public static final String GENERALIZATION = "generalization";
	public static final String OWNER = "owner";
	public static final String PROCESS = "process";
	public static final String PRODUCT = "product";
	public static final String ROLE = "role";
	/**
	 * Not assigned here; it stays null until other code sets it, so reading texts before then
	 * throws NullPointerException.
	 */
	public static TextsBundle texts;
	/**
	 * Non-final, so any code can switch it at run time and every later reader sees the new value.
	 */
	public static boolean EVAL = false;
	public static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static Color BACKGROUND = new Color(210, 210, 210);
	/**
	 * Starts empty; Hashtable and Vector lock each call on their own, but a sequence of calls on
	 * them is not atomic.
	 */
	public static Hashtable ICONS = new Hashtable();
	public static Vector WINDOWS = new Vector();
	/**
	 * The classes that model and process files hold. A file that holds any other class is refused
	 * before that class is read.
	 */
	public static final ObjectInputFilter FILES = ObjectInputFilter.Config.createFilter(
		"bpm.method.*;bpm.drawing.**;bpm.control.*;bpm.simulation.*;bpm.tool.*;java.lang.*;java.util.*;"
		+ "java.awt.Point;java.awt.Rectangle;java.rmi.server.RemoteObject;java.rmi.server.RemoteServer;"
		+ "java.rmi.server.UnicastRemoteObject;!*");

	/**
	 * Opens a model or process file to be read through FILES. The file is closed again when it
	 * does not begin as a serialized stream.
	 */
	public static ObjectInputStream openFile(String pathname) throws IOException {
		// If the file cannot be opened, this throws before any stream exists, so nothing needs
		// closing.
		FileInputStream file = new FileInputStream(pathname);
		try {
			ObjectInputStream input = new ObjectInputStream(file);
			// The filter has to be set before the first readObject, which is why it is joined here
			// rather than left to the caller.
			input.setObjectInputFilter(FILES);
			return input;
		}
		catch (IOException e) {
			// The caller never receives the stream on this path, so the file handle must be
			// released here before the exception is passed on.
			file.close();
			throw e;
		}
	}

}
