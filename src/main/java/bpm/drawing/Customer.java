/*
 * Customer is an arrow from an object node to a process node, ending in a solid black triangular
 * head. Both the screen and print paths call the inherited computeArrow before reading its three
 * arrow points. The print path scales and translates those points. Edit and view dialogs open in
 * LABEL mode.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Customer extends Arrow {

	// ================================================ Attributes ========================================================

	static final long serialVersionUID = 7291089270971994570L;

	// ================================================ Accessors =========================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "customer";
	}

	// ============================================== Primitives ==========================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		return (from instanceof ObjectNode && to instanceof ProcessNode);
	}

	/**
	 * @see bpm.drawing.Connection#drawSymbol(Graphics)
	 */
	protected void drawSymbol(Graphics g) {

		Color color;
		Polygon polygon;
		int i;

		// retrieves the color
		color = g.getColor();

		// computes and draw the arrow
		computeArrow();
		// The head is filled only, with no outline, and the polygon closes itself between its
		// three points.
		g.setColor(Color.black);
		polygon = new Polygon();
		for (i = 0; i < 3; i++)
			polygon.addPoint(arrow[i].x, arrow[i].y);
		g.fillPolygon(polygon);

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#printSymbol(Graphics, float, Point)
	 */
	protected void printSymbol(Graphics g, float scale, Point trans) {

		Color color;
		Polygon polygon;
		int i;

		// retrieves the color
		color = g.getColor();

		// computes and draw the arrow
		computeArrow();
		g.setColor(Color.black);
		polygon = new Polygon();
		for (i = 0; i < 3; i++)
			polygon.addPoint(Math.round(arrow[i].x * scale + trans.x), Math.round(arrow[i].y * scale + trans.y));
		g.fillPolygon(polygon);

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.GraphicElement#edit(AppType)
	 */
	public void edit(AppType app) {
		// The dialog opens in LABEL mode, so only the label is presented for change.
		new EditConnection(app, this, EditConnection.LABEL).show();
	}

	/**
	 * @see bpm.drawing.GraphicElement#view(AppType)
	 */
	public void view(AppType app) {
		new ViewConnection(app, this, ViewConnection.LABEL).show();
	}
}
