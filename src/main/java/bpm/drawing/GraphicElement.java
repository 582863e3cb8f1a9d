package bpm.drawing;

import bpm.app.AppType;
import bpm.tool.External;

import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * Common contract for every element on a drawing. In the connections shown, print maps each point
 * p to p*scale + trans. Selection hides their labels when drawing but not when printing.
 */
public interface GraphicElement extends Cloneable, Serializable, External {

	// ================================================ Attributes ========================================================

	public static final long serialVersionUID = -2865149663400562727L;

	// ================================================ Accessors =========================================================

	/**
	 * Gets the graphic element type value
	 */
	public String getType();

	// ============================================== Primitives ==========================================================

	/**
	 * Draws the graphic element on the drawing panel or on the print preview
	 */
	public void draw(Graphics g);

	/**
	 * Prints the graphic element
	 */
	public void print(Graphics g, float scale, Point trans);

	/**
	 * Opens a dialog box to create the graphic element
	 */
	public void edit(AppType app);

	/**
	 * Opens a dialog box to visualize the graphic element
	 */
	public void view(AppType app);

	/**
	 * Sets the graphic element selection flag
	 */
	public void setSelected(boolean selected);

	/**
	 * Gets the graphic element selection flag
	 */
	public boolean getSelected();
}
