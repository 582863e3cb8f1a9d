/*
 * Flow is an arrow linking an object node with an activity or subprocess node, in either
 * direction, and ends in a filled black triangle built from computeArrow's three points. When
 * visible, it shows scenarios rather than cardinality, but on screen it does so only while the
 * flow is unselected. The dialog mode for editing and viewing depends on the kind of source node.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public class Flow extends Arrow {

	// ================================================ Attributes ========================================================

	static final long serialVersionUID = -3175561306504513649L;

	// ================================================ Accessors =========================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "flow";
	}

	// ============================================== Primitives ==========================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		// Four source and target pairs are accepted: object to activity, object to subprocess,
		// activity to object, and subprocess to object. Two object nodes or two activity nodes
		// cannot be linked.
		return ((from instanceof ObjectNode && to instanceof ActivityNode)
				|| (from instanceof ObjectNode && to instanceof SubprocessNode)
				|| (from instanceof ActivityNode && to instanceof ObjectNode) || (from instanceof SubprocessNode && to instanceof ObjectNode));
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
		g.setColor(Color.black);
		polygon = new Polygon();
		for (i = 0; i < 3; i++)
			polygon.addPoint(arrow[i].x, arrow[i].y);
		g.fillPolygon(polygon);

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#draw(Graphics)
	 */
	public void draw(Graphics g) {
		super.draw(g);
		// A selected flow shows no scenarios on screen.
		if (!getSelected() && visibility)
			drawScenarios(g);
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
	 * @see bpm.drawing.Connection#print(Graphics, float,Point)
	 */
	public void print(Graphics g, float scale, Point trans) {
		super.print(g, scale, trans);
		// Printing shows the scenarios whenever the flow is visible, whether or not it is
		// selected.
		if (visibility)
			printScenarios(g, scale, trans);
	}

	// ================================================ Action events ========================================================

	/**
	 * @see bpm.drawing.GraphicElement#edit(AppType)
	 */
	public void edit(AppType app) {
		// Only an activity source gets dialog mode SCENARIOS. Object, subprocess and any other
		// source use mode LABEL.
		if (from instanceof ObjectNode)
			new EditConnection(app, this, EditConnection.LABEL).show();
		else if (from instanceof ActivityNode)
			new EditConnection(app, this, EditConnection.SCENARIOS).show();
		else
			new EditConnection(app, this, EditConnection.LABEL).show();
	}

	/**
	 * @see bpm.drawing.GraphicElement#view(AppType)
	 */
	public void view(AppType app) {
		// This uses the same dispatch as edit, so only an activity source is viewed in SCENARIOS
		// mode.
		if (from instanceof ObjectNode)
			new ViewConnection(app, this, ViewConnection.LABEL).show();
		else if (from instanceof ActivityNode)
			new ViewConnection(app, this, ViewConnection.SCENARIOS).show();
		else
			new ViewConnection(app, this, ViewConnection.LABEL).show();
	}
}
