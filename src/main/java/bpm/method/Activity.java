package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditActivity;
import bpm.gui.view.ViewActivity;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class is used for representing activities.
 * @see bpm.method.ProcessElement
 */
public class Activity implements ProcessElement {
	/**
	 *  The constant's value is used for verifying the compatibility of two different versions.
	 */
	final static long serialVersionUID = 3537085664340855427L;
	/**
	 * The name attribute must be unique within the context of a particular business process
	 * but does not have to be different from the names of active or passive objects.
	 */
	protected String name = "Noname";
	/**
	 * The scenarios attribute represents the quality attributes of an activity
	 * and has to be a vector of dimension 4x3.
	 */
	protected Vector scenarios = new Vector();
/**
 * Creates a Activity.
 */
public Activity() {
	// Builds three rows of four columns. Only the first row is prefilled, with "default",
	// "00:00:00", "0" and "". All other cells are empty strings.
	for (int i = 0; i < 3; i++) {
		scenarios.addElement(new Vector());
		for (int j = 0; j < 4; j++) {
			String text = "";
			if (i == 0 && j == 0)
				text = "default";
			if (i == 0 && j == 1)
				text = "00:00:00";
			if (i == 0 && j == 2)
				text = "0";
			((Vector) scenarios.elementAt(i)).addElement(text);
		}
	}
}
/**
 * Implementation of the method required by the Component interface.
 * @see bpm.tool.Component
 */
public String getType() {
	return "activities";
}
/**
 * Implementation of the method required by the Nameable interface.
 * @see bpm.tool.Nameable
 */
public void setName(String name) {
	this.name = name;
}
/**
 * Implementation of the method required by the Nameable interface.
 * @see bpm.tool.Nameable
 */
public String getName() {
	return name;
}
/**
 * Setting the scenarios attribute.
 * Only in an import routine (i.e. loading an existing method) should be used.
 * @param scenarios  a new value for the scenarios attribute.
 * @see bpm.method.Activity
 */
public void setScenarios(Vector scenarios) {
	this.scenarios = scenarios;
}
/**
 * Retrieving the scenarios attribute.
 * @returns the value of the class' scenarios attribute.
 * @see bpm.method.ProcessElement
 */
public Vector getScenarios() {
	return scenarios;
}


/**
 * Implementation of the method required by the Editable interface.
 * @see bpm.tool.Editable
 */
public void edit(AppType app) {
	new EditActivity(app, this).show();
}
/**
 * Implementation of the method required by the Viewable interface.
 * @see bpm.tool.Viewable
 */
public void view(AppType app) {
	new ViewActivity(app, this).show();
}
/**
 * Implementation of the method required by the Mergeable interface.
 * @see bpm.tool.Mergeable
 */
public void merge(ProcessElement element) {
	// Only another activity is merged, and any other type is ignored; the cast below depends on
	// this check.
	if (!element.getType().equals("activities"))
		return;

	//MERGING
	Vector toAdd = new Vector();
	Vector row;
	String scenario;
	boolean contains;
	Enumeration scens = ((Activity) element).getScenarios().elements();
	while (scens.hasMoreElements()) {
		row = (Vector) scens.nextElement();
		scenario = (String) row.firstElement();
		contains = false;
		Enumeration origs = scenarios.elements();
		while (origs.hasMoreElements()) {
			Vector r = (Vector) origs.nextElement();
			// Rows are keyed by their first column, so the "default" row that every new activity
			// has is never duplicated by a merge.
			if (scenario.equals((String) r.firstElement())) {
				contains = true;
				break;
			}
		}
		if (!contains)
			toAdd.addElement(row);
	}

	// Missing rows are inserted at the front, in order, ahead of the existing rows. They are
	// shared with the merged activity, not copied.
	for (int i = 0; i < toAdd.size(); i++)
		scenarios.insertElementAt(toAdd.elementAt(i), i);
}
/**
 * The method overrides the default one used for cloning objects.
 * @see java.lang.Object
 */
public Object clone() {
	try {
		Activity clone = (Activity) super.clone();
		// super.clone already copies the name reference, so this reassigns the same string.
		clone.setName(name);
		Vector clonedScenarios = new Vector();
		Vector row;
		Enumeration e = scenarios.elements();
		while (e.hasMoreElements()) {
			row = (Vector) e.nextElement();
			// Rows are cloned one by one so the clone's scenarios can be edited apart from the
			// original's.
			clonedScenarios.addElement(row.clone());
		}
		clone.setScenarios(clonedScenarios);
		return clone;
	} catch (Exception e) {
		return null;
	}
}
/**
 * Implementation of the method required by the Exportable interface.
 * @see bpm.tool.Exportable
 */
public void exportObject(ExportStream stream) {
	stream.exportString("name", name);

	//EXPORT SCENARIOS
	stream.exportInt("scenarios", scenarios.size());
	Enumeration e = scenarios.elements();
	Vector v;
	while (e.hasMoreElements()) {
		v = (Vector) e.nextElement();
		stream.exportStringVector("element", v);
	}
}
/**
 * Implementation of the method required by the Importable interface.
 * @see bpm.tool.Importable
 */
public void importObject(ImportStream stream) throws IOException {
	name = stream.importString("name");

	//IMPORT SCENARIOS
	int size = stream.importInt("scenarios");
	// Replaces the scenarios outright, and the row count comes from the stream rather than the
	// constructor's three.
	scenarios = new Vector();
	Vector v;
	for (int i = 0; i < size; i++) {
		v = stream.importStringVector("element");
		scenarios.addElement(v);
	}
}
}
