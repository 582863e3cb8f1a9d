/*
 * Inhibition links an object node to an activity node, and is marked by a white circle with a
 * black outline, 8 units across, centred on the last point of its polyline. The print path scales
 * that circle and shifts it by the translation. No default label is set. Editing and viewing use
 * LABEL mode.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Inhibition extends Connection {

	// ================================================ Attributes ========================================================

	static final long serialVersionUID = 2071547710060486164L;

	// ================================================ Accessors =========================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "inhibition";
	}

	// ============================================== Primitives ==========================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		return (from instanceof ObjectNode && to instanceof ActivityNode);
	}

	/**
	 * @see bpm.drawing.Connection#drawSymbol(Graphics)
	 */
	protected void drawSymbol(Graphics g) {

		Point point;
		Color color;

		// retrieves the last point
		point = (Point) points.lastElement();
		if (point == null)
			return;

		// retrieves the color
		color = g.getColor();

		g.setColor(Color.white);
		// The bounding box starts 4 units before the point, which centres the 8-unit circle on it.
		g.fillOval(point.x - 4, point.y - 4, 8, 8);
		g.setColor(Color.black);
		g.drawOval(point.x - 4, point.y - 4, 8, 8);

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#printSymbol(Graphics, float, Point)
	 */
	protected void printSymbol(Graphics g, float scale, Point trans) {

		Point point;
		Color color;

		// retrieves the last point
		point = (Point) points.lastElement();
		if (point == null)
			return;

		// retrieves the color
		color = g.getColor();

		g.setColor(Color.white);
		// With scale 1.5, the printed circle is 12 units wide and starts 6 units before the point,
		// plus the translation.
		g.fillOval(Math.round((point.x - 4) * scale + trans.x), Math.round((point.y - 4) * scale + trans.y), Math.round(8 * scale), Math
				.round(8 * scale));
		g.setColor(Color.black);
		g.drawOval(Math.round((point.x - 4) * scale + trans.x), Math.round((point.y - 4) * scale + trans.y), Math.round(8 * scale), Math
				.round(8 * scale));

		// restores the color
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.GraphicElement#edit(AppType)
	 */
	public void edit(AppType app) {
		// The dialog opens in LABEL mode.
		new EditConnection(app, this, EditConnection.LABEL).show();
	}

	/**
	 * @see bpm.drawing.GraphicElement#view(AppType)
	 */
	public void view(AppType app) {
		new ViewConnection(app, this, ViewConnection.LABEL).show();
	}
}
