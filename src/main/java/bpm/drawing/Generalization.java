/*
 * Generalization is an "is a" arrow between two active nodes or two passive nodes, and its head is
 * a hollow triangle. The three points from computeArrow are filled in white and then outlined in
 * black, both on screen and when printing. Edit and view dialogs open in FROM mode.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Generalization extends Arrow {

	// ================================================ Attributes ========================================================

	static final long serialVersionUID = 7114359959307271822L;

	// ================================================ Constructors ======================================================

	/**
	 * Constructs a new generalization
	 */
	public Generalization() {
		label = Public.texts.getString("isa");
	}

	// ================================================ Accessors =========================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "generalization";
	}

	// ============================================== Primitives ==========================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		// This is the same pairing rule as Composition: both ends must be active nodes, or both
		// must be passive nodes.
		return ((from instanceof ActiveNode && to instanceof ActiveNode) || (from instanceof PassiveNode && to instanceof PassiveNode));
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

		// draws the arrow
		computeArrow();
		// The white fill covers the line beneath the head, and the black outline drawn next makes
		// the head look hollow.
		g.setColor(Color.white);
		polygon = new Polygon();
		for (i = 0; i < 3; i++)
			polygon.addPoint(arrow[i].x, arrow[i].y);
		// The first point is repeated so that drawPolygon closes the outline, and the fill is
		// unaffected.
		polygon.addPoint(arrow[0].x, arrow[0].y);
		g.fillPolygon(polygon);
		g.setColor(Color.black);
		g.drawPolygon(polygon);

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

		// draws the arrow
		computeArrow();
		g.setColor(Color.white);
		polygon = new Polygon();
		for (i = 0; i < 3; i++)
			polygon.addPoint(Math.round(arrow[i].x * scale + trans.x), Math.round(arrow[i].y * scale + trans.y));
		// The closing point is scaled and translated exactly like the other three, so the printed
		// outline also meets itself.
		polygon.addPoint(Math.round(arrow[0].x * scale + trans.x), Math.round(arrow[0].y * scale + trans.y));
		g.fillPolygon(polygon);
		g.setColor(Color.black);
		g.drawPolygon(polygon);

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.GraphicElement#edit(AppType)
	 */
	public void edit(AppType app) {
		// The dialog opens in FROM mode.
		new EditConnection(app, this, EditConnection.FROM).show();
	}

	/**
	 * @see bpm.drawing.GraphicElement#view(AppType)
	 */
	public void view(AppType app) {
		new ViewConnection(app, this, ViewConnection.FROM).show();
	}
}
