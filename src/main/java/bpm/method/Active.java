package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditActive;
import bpm.gui.view.ViewActive;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class is used for representing active objects.
 * @see bpm.method.ProcessObject
 */
public class Active extends ProcessObject {
	/**
	 *  The constant's value is used for verifying the compatibility of two different versions.
	 */
	final static long serialVersionUID = -1095394084818880047L;
	/**
	 * The services attribute, which has to be a vector of dimension 5x2, plays a very important role 
	 * because the initial values of class' attributes (i.e. activity scenarios) are set by the edititing 
	 * process of such an attribute.
	 */
	protected Vector services = new Vector();
/**
 * Creates a Active.
 */
public Active() {
	// Each of the five rows gets its own Vector holding two empty strings, so editing one row
	// never changes another.
	for (int i = 0; i < 5; i++) {
		services.addElement(new Vector());
		for (int j = 0; j < 2; j++)
			((Vector) services.elementAt(i)).addElement("");
	}
}
/**
 * Implementation of the method required by the Component interface. The method overrides 
 * the corresponding method contained in the ProcessObject class.
 * @see bpm.tool.Component
 */
public String getType() {
	return "active";
}
/**
 * Setting the services attribute.
 * Only in an import routine (i.e. loading an existing method) should be used.
 * @param services  a new value for the services attribute.
 * @see bpm.method.ProcessObject
 */
public void setServices(Vector services) {
	// The given Vector is stored as is, not copied, so later changes by the caller show up in this
	// object.
	this.services = services;
}
/**
 * Retrieving the services attribute.
 * @returns the value of the class' services attribute.
 * @see bpm.method.ProcessObject
 */
public Vector getServices() {
	// Returns the live Vector; changes made through it alter this object's services directly.
	return services;
}


/** 
 * Returns the boolean value true, because the class is a real active object. 
 * @see bpm.method.Active
 */
public boolean isActive() {
	return true;
}
/**
 * Implementation of the method required by the Editable interface. This method overrides 
 * the method defined in the ProcessObject class by opening an editing dialog (i.e. the 
 * interactive environment where active objects can be assigned to particular activity scenarios).
 * @param app  the application that has to be under control.
 * @see bpm.tool.Editable
 * @see bpm.method.ProcessObject
 */
public void edit(AppType app) {
	new EditActive(app, this).show();
}
/**
 * Implementation of the method required by the Viewable interface.
 * @param app  the application that has to be under control.
 * @see bpm.tool.Viewable
 */
public void view(AppType app) {
	new ViewActive(app, this).show();
}
/**
 * Function required by the Mergeable interface that merges the element and 
 * the current object into a single one.
 * @param element  an active or passive object.
 * @see bpm.tool.Mergeable
 */
public void merge(ProcessElement element) {
	// Only another active object is merged, and any other type is ignored. This check is what
	// makes the cast to Active further down valid.
	if (!element.getType().equals("active"))
		return;
	super.merge(element); //SUPER

	//MERGING
	Vector toAdd = new Vector();
	Vector row;
	String service;
	boolean contains;
	Enumeration servs = ((Active) element).getServices().elements();
	while (servs.hasMoreElements()) {
		row = (Vector) servs.nextElement();
		// A row is identified by its first column, compared with case-sensitive equals. A row with
		// no elements would throw here.
		service = (String) row.firstElement();
		contains = false;
		Enumeration origs = services.elements();
		while (origs.hasMoreElements()) {
			Vector r = (Vector) origs.nextElement();
			if (service.equals((String) r.firstElement())) {
				contains = true;
				break;
			}
		}
		if (!contains)
			toAdd.addElement(row);
	}

	// Missing rows go to the front in their original order: for toAdd [A, B], A lands at 0 and B
	// at 1, ahead of the existing rows. The row objects are shared with the merged element, not
	// copied.
	for (int i = 0; i < toAdd.size(); i++)
		services.insertElementAt(toAdd.elementAt(i), i);
}
/**
 * The method overrides the default one used for cloning objects.
 * @see java.lang.Object
 */
public Object clone() {
	try {
		Active clone = (Active) super.clone(); //SUPER
		Vector clonedServices = new Vector();
		Vector row;
		Enumeration e = services.elements();
		while (e.hasMoreElements()) {
			row = (Vector) e.nextElement();
			// Each row is cloned so the clone's rows can be edited apart from the original's. The
			// strings inside are shared, which is harmless since strings are immutable.
			clonedServices.addElement(row.clone());
		}
		clone.setServices(clonedServices);
		return clone;
	} catch (Exception e) {
		// Any failure while cloning yields null rather than an exception.
		return null;
	}
}
/**
 * Implementation of the method required by the Exportable interface. This method overrides 
 * the method defined in the ProcessObject class.
 * @param stream  the stream where the information has to be written.
 * @see bpm.tool.Exportable
 * @see bpm.method.ProcessObject
 */
public void exportObject(ExportStream stream) {
	super.exportObject(stream); //SUPER

	//EXPORT SERVICES
	stream.exportInt("services", services.size());
	Enumeration e = services.elements();
	Vector v;
	while (e.hasMoreElements()) {
		v = (Vector) e.nextElement();
		stream.exportStringVector("element", v);
	}
}
/**
 * Implementation of the method required by the Importable interface. This method overrides 
 * the method defined in the ProcessObject class.
 * @param stream  the stream where the information has to be read.
 * @see bpm.tool.Importable
 * @see bpm.method.ProcessObject
 */
public void importObject(ImportStream stream) throws IOException {
	super.importObject(stream); //SUPER

	//IMPORT SERVICES
	int size = stream.importInt("services");
	// The stream decides the number of rows, so an imported object need not have the five rows the
	// constructor builds.
	services = new Vector();
	Vector v;
	for (int i = 0; i < size; i++) {
		v = stream.importStringVector("element");
		services.addElement(v);
	}
}
}
