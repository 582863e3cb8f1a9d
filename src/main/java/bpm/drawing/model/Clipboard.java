package bpm.drawing.model;

import bpm.drawing.Node;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Platform for copy and paste. 
 */
public class Clipboard {
	/**
	 * Setters store the caller's vector as given and getters return the stored one, so any change
	 * made by either side is visible to the other.
	 */
	protected Vector nodes = new Vector();
	protected Vector connections = new Vector();

	/**
	 * Sets connections to the given value.
	 * @param newConnections The value to set.
	 */
	public void setConnections(Vector newConnections) {
		this.connections = newConnections;
	}

	/**
	 * Gets connections.
	 * @return The connections.
	 */
	public Vector getConnections() {
		return connections;
	}

	/**
	 * Sets nodes to the given value.
	 * @param newNodes The value to set.
	 */
	public void setNodes(Vector newNodes) {
		this.nodes = newNodes;
	}
	
	/**
	 * Gets nodes.
	 * @return The nodes.
	 */
	public Vector getNodes() {
		return nodes;
	}
	
	/**
	 * Gets the minimum rectangle that encloses the nodes.
	 * @return The surrounding rectangle.
	 */
	public Rectangle surrounding() {
		// Needs at least one node, because firstElement throws NoSuchElementException on an empty
		// vector. Boxes (0,0,10,10) and (20,5,10,10) give (0,0,30,15).
		Rectangle rect = ((Node) nodes.firstElement()).getBox();		
		
		for (Enumeration e = nodes.elements(); e.hasMoreElements();) {
			rect = rect.union(((Node) e.nextElement()).getBox());
		}
		
		return rect;
	}
}
