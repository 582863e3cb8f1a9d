package bpm.method;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.gui.model.RenameDiagram;
import bpm.tool.ExportStream;
import bpm.tool.External;
import bpm.tool.ImportStream;
import bpm.tool.Nameable;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class represents a single process diagram, which is linked together with other diagrams and creates
 * a complex object, namely process model, i.e. diagram. The diagram is drawn as a part of an application
 * document interface. 
 * @see bpm.app.MethodType 
 */
public class Diagram implements Nameable, Serializable, External {
	/**
	 *  The constant's value is used for verifying the compatibility of two different versions.
	 */
	final static long serialVersionUID = 925115348388570553L;
	/**
	 * The name attribute must be unique inside a type of diagrams.
	 */
	protected String name = "Noname";
	/**
	 * The nodes vector is filled with all nodes contained in the 
	 * related diagram (i.e. bpm.drawing.Node).
	 */
	protected Vector nodes = new Vector();
	/**
	 * The connections vector is filled with all connections among 
	 * different nodes of the related diagram (i.e. bpm.drawing.Connection).
	 */
	protected Vector connections = new Vector();
/**
 * Creates a diagram
 */
public Diagram() {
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
 * Returns the connections attribute of the diagram.
 * @returns the vector of connections stored by the diagram. 
 */
public Vector getConnections() {
	// Returns the live Vector, so callers that add or remove connections change this diagram.
	return connections;
}
/**
 * Returns the nodes attribute of the diagram.
 * @returns the vector of nodes stored by the diagram. 
 */
public Vector getNodes() {
	// Returns the live Vector, so callers that add or remove nodes change this diagram.
	return nodes;
}
/**
 * Opens a dialog for renaming the current diagram.
 */
public void rename(AppType app) {
	new RenameDiagram(app, this).show();
}
/**
 * Retrieves all connections associated with a given node.
 * @param node  a particular node.
 * @see bpm.method.Diagram
 */
public Vector relatedConnections(Node node) {
	Vector related = new Vector();

	Connection c;
	Enumeration e = connections.elements();
	while (e.hasMoreElements()) {
		c = (Connection) e.nextElement();
		// Nodes are compared by reference. A connection from a node to itself is added once, not
		// twice.
		if (c.getFrom() == node || c.getTo() == node)
			related.addElement(c);
	}

	return related;
}
/**
 * Retrieves all predecessors of a given node.
 * @param node  a particular node.
 * @see bpm.method.Diagram
 */
public Vector getPredecessors(Node node) {
	Vector predecessors = new Vector();

	Connection c;
	Enumeration e = connections.elements();
	while (e.hasMoreElements()) {
		c = (Connection) e.nextElement();
		// Several connections from the same node give duplicate entries. A node linked to itself
		// appears among its own predecessors.
		if (c.getTo() == node)
			predecessors.addElement(c.getFrom());

	}

	return predecessors;
}
/**
 * Retrieves all successors of a given node.
 * @param node  a particular node.
 * @see bpm.method.Diagram
 */
public Vector getSuccessors(Node node) {
	Vector successors = new Vector();

	Connection c;
	Enumeration e = connections.elements();
	while (e.hasMoreElements()) {
		c = (Connection) e.nextElement();
		// Several connections to the same node give duplicate entries. A node linked to itself
		// appears among its own successors.
		if (c.getFrom() == node)
			successors.addElement(c.getTo());
	}

	return successors;
}
/**
 * Remove a given node from the diagram.
 * @param node  a particular node.
 * @see bpm.method.Diagram
 */
public void removeNode(Node node) {
	// Vector.removeElement removes only the first equal entry.
	nodes.removeElement(node); 

	// The related connections are gathered into a separate Vector first, so removing them does not
	// disturb the enumeration over connections.
	Vector related = relatedConnections(node);
	Enumeration r = related.elements();
	while (r.hasMoreElements())
		connections.removeElement(r.nextElement());
}


//EXPORTING DIAGRAM
/**
 * The method overrides the corresponding one required by the Exportable interface.
 * @see bpm.tool.Exportable
 */
public void exportObject(ExportStream stream) {
	stream.exportString("name", name);
	// The order must stay name, nodes, connections to match importObject.
	stream.exportExternalVector("nodes", nodes);
	stream.exportExternalVector("connections", connections);
}

//IMPORTING DIAGRAM
/**
 * The method overrides the corresponding one required by the Importable interface.
 * @see bpm.tool.Importable
 */
public void importObject(ImportStream stream) throws IOException {
	name = stream.importString("name");
	// Both vectors are replaced entirely by what the stream holds.
	nodes = stream.importExternalVector("nodes");
	connections = stream.importExternalVector("connections");
}
}
