package bpm.tool.model;

import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.method.ProcessElement;

/** 
 * A ElementFactory is a used as an abstract factory in order to create the
 * right instances of the files used in the tool.
 * 
 */
public class ElementFactory {

	/**
	 * Create a file for a specific type of process element
	 */
	public ProcessElement createProcessElement() {

		// Always null here; only overriding subclasses supply process elements.
		return null;
	}
	/**
	 * Create a node to represent the specific type of files of a diagram
	 * @param editedElement the file that is to be represented
	 */
	public Node createNode(ProcessElement editedElement) {

		// Null is returned for any editedElement, including null.
		return null;
	}
	/**
	 * Create a connections to represent the specific types of link
	 * of a diagram
	 * @param fromNode the first node
	 * @param toNode the second node
	 */
	public Connection createConnection(Node fromNode, Node toNode) {

		// Null regardless of the two nodes, so callers must check.
		return null;
	}
}
