package bpm.method;

import bpm.app.AppType;
import bpm.gui.model.EditProcess;
import bpm.gui.view.ViewProcess;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.io.IOException;

/**
 * The class is used for representing business processes.
 * @see bpm.method.ProcessElement
 */
public class BusinessProcess implements ProcessElement {
	/**
	 *  The constant's value is used for verifying the compatibility of two different versions.
	 */
	final static long serialVersionUID = 4891809670941473725L;
	/**
	 * The name attribute must be unique within the context of a particular business process
	 * but does not have to be different from the names of active or passive objects.
	 */
	protected String name = "Noname";
	/**
	 * The external attribute is very important for defining whether the 
	 * business process is externally visible or not.
	 */
	protected boolean external = false;
	/** 
	 * The spec attribute is expressed in HTML and contains all necessary specification text.
	 */
	protected String spec = "This a specification";
/**
 * Creates a BusinessProcess.
 */
public BusinessProcess() {
}
/**
 * Implementation of the method required by the Component interface.
 * @see bpm.tool.Component
 */
public String getType() {
	// Analyzer dispatches on this string and looks processes up with getElements("processes"), so
	// it must stay "processes".
	return "processes";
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
 * Setting the spec attribute.
 * Only in an import routine (i.e. loading an existing method) should be used.
 * @see bpm.method.BusinessProcess
 */
public void setSpec(String spec) {
	this.spec = spec;
}
/**
 * Retrieving the spec attribute.
 * @returns the process specification expressed in HTML.
 * @see bpm.method.BusinessProcess
 */
public String getSpec() {
	return spec;
}
/**
 * Setting the external attribute.
 * Only in an import routine (i.e. loading an existing method) should be used.
 * @see bpm.method.BusinessProcess
 */
public void setExternal(boolean external) {
	this.external = external;
}
/**
 * Retrieving the external attribute.
 * @returns the value of the class' external attribute.
 * @see bpm.method.BusinessProcess
 */
public boolean getExternal() {
	return external;
}


/**
 * Implementation of the method required by the Editable interface.
 * @see bpm.tool.Editable
 */
public void edit(AppType app) {
	new EditProcess(app, this).show();
}
/**
 * Implementation of the method required by the Viewable interface.
 * @see bpm.tool.Viewable
 */
public void view(AppType app) {
	new ViewProcess(app, this).show();
}
/**
 * Implementation of the method required by the Mergeable interface.
 * Because in this case merging is impossible, the method is empty.
 * @see bpm.tool.Mergeable
 */
public void merge(ProcessElement element) {
}
/**
 * The method overrides the default one used for cloning objects.
 * @see java.lang.Object
 */
public Object clone() {
	try {
		// super.clone already copies all three fields, so the setters below reassign the same
		// values. No field is mutable, so the clone shares nothing that can change under it.
		BusinessProcess clone = (BusinessProcess) super.clone();
		clone.setName(name);
		clone.setSpec(spec);
		clone.setExternal(external);
		return clone;
	} catch (Exception e) {
		// Any exception during cloning yields null instead of propagating.
		return null;
	}
}
/**
 * Implementation of the method required by the Exportable interface.
 * @see bpm.tool.Exportable
 */
public void exportObject(ExportStream stream) {
	// The order and keys (name, external, spec) must match importObject exactly.
	stream.exportString("name", name);
	stream.exportBoolean("external", external);
	stream.exportString("spec", spec);
}
/**
 * Implementation of the method required by the Importable interface.
 * @see bpm.tool.Importable
 */
public void importObject(ImportStream stream) throws IOException {
	// All three fields are overwritten from the stream, in the same order they were exported.
	name = stream.importString("name");
	external = stream.importBoolean("external");
	spec = stream.importString("spec");
}
}
