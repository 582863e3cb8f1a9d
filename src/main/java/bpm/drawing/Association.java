package bpm.drawing;

import java.awt.Graphics;
import java.awt.Point;

/**
 * A graphical representation of an association.
 */
public class Association extends Connection {
	
	/** For serialization */
	static final long serialVersionUID = -4618088197338511247L;
	
	/**
	 * Return the type of this element.
	 */
	public String getType() {
		// Type string for this connection, as for the other elements.
		return "association";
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
