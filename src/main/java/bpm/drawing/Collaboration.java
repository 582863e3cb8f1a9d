package bpm.drawing;

import bpm.tool.Public;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A graphical representation of a collaboration between two processes.
 */
public class Collaboration extends Connection {
	
	/** For serialization */
	static final long serialVersionUID = -4293411831664796051L;
	
	/**
	 * Constructor: simply set the default label.
	 */
	public Collaboration() {
		super();
		// Default label text comes from the shared texts bundle under the "collaborateswith" key.
		label = Public.texts.getString("collaborateswith");
	}
	
	/**
	 * Return the type of this element.
	 */
	public String getType() {
		return "collaboration";
	}
	
	/**
	 * Check a collaboration has been drawn between two nodes of type 
	 * process.
	 */
	public boolean isCorrect() {
		
		// Both ends must be process nodes; a null end fails instanceof, so it returns false.
		if (from instanceof ProcessNode && to instanceof ProcessNode)
			return true;
		return false;
	}

	/**
	 * Draw the connection on the screen. The method overrides the selection
	 * modifier and redraws the text beside each part of the connection if
	 * not selected.
	 */
	public void draw(Graphics g) {

		// Dessin du lien lui-même
		super.draw(g);
		
		// Labels et cardinalités aux deux extrémités s'il n'y a pas de 
		// sélection
		if (!getSelected() && visibility)
			drawCardinality(g);		
	}

	/**
	 * Print the connection, with its cardinalities if they are visible.
	 */
	public void print(Graphics g, float grid, Point offset) {

		// Dessin du lien lui-même
		super.print(g, grid, offset);
		
		// Labels et cardinalités aux deux extrémités
		if (visibility)
			printCardinality(g, grid, offset);		
	}
}
