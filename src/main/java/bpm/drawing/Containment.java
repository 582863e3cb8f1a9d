/*
 * Containment models a "contains" link between two process nodes. It draws a small white circle
 * with a black outline centred on the first point of its polyline. When visible, draw adds the
 * cardinality only if the containment is unselected, while print adds it regardless of selection.
 * Editing and viewing come from the inherited behaviour.
 */
package bpm.drawing;

import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Containment extends Connection {

	// ================================================== Attributes ======================================================

	static final long serialVersionUID = 3326724872821944277L;

	// ================================================== Constructors ====================================================

	/**
	 * Constructs a new containment
	 */
	public Containment() {
		label = Public.texts.getString("contains");
	}

	// =================================================== Accessors ======================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "containment";
	}

	// =================================================== Primitives =====================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		return (from instanceof ProcessNode && to instanceof ProcessNode);
	}

	/**
	 * @see bpm.drawing.Connection#drawSymbol(Graphics)
	 */
	protected void drawSymbol(Graphics g) {
		Point point = (Point) points.firstElement();
		// If the first point is null, nothing is drawn.
		if (point == null)
			return;
		Color color = g.getColor();
		g.setColor(Color.white);
		// The circle is 6 units wide, so its bounding box starts 3 units up and to the left of the
		// point in order to centre it.
		g.fillOval(point.x - 3, point.y - 3, 6, 6);
		g.setColor(Color.black);
		g.drawOval(point.x - 3, point.y - 3, 6, 6);
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#draw(Graphics)
	 */
	public void draw(Graphics g) {
		super.draw(g);
		if (!getSelected() && visibility)
			drawCardinality(g);
	}

	/**
	 * @see bpm.drawing.Connection#printSymbol(Graphics, float, Point)
	 */
	protected void printSymbol(Graphics g, float scale, Point trans) {
		Point point = (Point) points.firstElement();
		if (point == null)
			return;
		Color color = g.getColor();
		g.setColor(Color.white);
		// Both the corner offset and the diameter are scaled, so with scale 2 the circle is 12
		// units wide and starts 6 units before the point, plus the translation.
		g.fillOval(Math.round((point.x - 3) * scale + trans.x), Math.round((point.y - 3) * scale + trans.y), Math.round(6 * scale), Math
				.round(6 * scale));
		g.setColor(Color.black);
		g.drawOval(Math.round((point.x - 3) * scale + trans.x), Math.round((point.y - 3) * scale + trans.y), Math.round(6 * scale), Math
				.round(6 * scale));
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#print(Graphics, float,Point)
	 */
	public void print(Graphics g, float scale, Point trans) {
		super.print(g, scale, trans);
		// Printing shows the cardinality whenever the connection is visible, whether or not it is
		// selected.
		if (visibility)
			printCardinality(g, scale, trans);
	}
}
