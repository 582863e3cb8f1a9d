/*
 * Composition models a "consists of" link between two active nodes or two passive nodes, and marks
 * its start with a blue diamond outlined in black. computeDiamond derives the diamond's four
 * corners from the first two points of the connection's polyline and stores them in the diamond
 * field, which drawSymbol, printSymbol and exportObject then read. Every draw or print recomputes
 * the diamond before using it. When visible, draw adds the cardinality only if the connection is
 * unselected, while print adds it regardless of selection. exportObject writes the corners after
 * the inherited data, and importObject reads them back in the same order.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.io.IOException;

public class Composition extends Connection {

	// ================================================== Attributes ======================================================

	static final long serialVersionUID = -7929005854685221833L;

	/**
	 * The diamond's four corners in outline order: the tip at the first point, one side, the far
	 * corner 12 units along the line, and the other side. It stays null until computeDiamond or
	 * importObject runs, so exportObject needs one of them to have run first.
	 */
	protected Point[] diamond;

	// ================================================== Constructors ====================================================

	/**
	 * Constructs a new composition
	 */
	public Composition() {
		label = Public.texts.getString("consistsof");
	}

	// =================================================== Accessors ======================================================

	/**
	 * @see bpm.drawing.Connection#getType()
	 */
	public String getType() {
		return "composition";
	}

	// =================================================== Primitives =====================================================

	/**
	 * @see bpm.drawing.Connection#isCorrect()
	 */
	public boolean isCorrect() {
		return ((from instanceof ActiveNode && to instanceof ActiveNode) || (from instanceof PassiveNode && to instanceof PassiveNode));
	}

	/**
	 * @see bpm.drawing.Connection#drawSymbol(Graphics)
	 */
	protected void drawSymbol(Graphics g) {
		// The caller's colour is saved so that it can be restored once the symbol is painted.
		Color color = g.getColor();
		computeDiamond();
		g.setColor(Color.blue);
		Polygon polygon = new Polygon();
		// The four corners are added and then the first corner is repeated, so the black outline
		// closes back on the tip.
		for (int i = 0; i < 4; i++)
			polygon.addPoint(diamond[i].x, diamond[i].y);
		polygon.addPoint(diamond[0].x, diamond[0].y);
		g.fillPolygon(polygon);
		g.setColor(Color.black);
		g.drawPolygon(polygon);
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#draw(Graphics)
	 */
	public void draw(Graphics g) {
		super.draw(g);
		// A selected composition shows no cardinality on screen.
		if (!getSelected() && visibility)
			drawCardinality(g);
	}

	/**
	 * @see bpm.drawing.Connection#printSymbol(Graphics, float, Point)
	 */
	protected void printSymbol(Graphics g, float scale, Point trans) {
		Color color = g.getColor();
		computeDiamond();
		g.setColor(Color.blue);
		Polygon polygon = new Polygon();
		for (int i = 0; i < 4; i++)
			polygon.addPoint(Math.round(diamond[i].x * scale + trans.x), Math.round(diamond[i].y * scale + trans.y));
		polygon.addPoint(Math.round(diamond[0].x * scale + trans.x), Math.round(diamond[0].y * scale + trans.y));
		g.fillPolygon(polygon);
		g.setColor(Color.black);
		g.drawPolygon(polygon);
		g.setColor(color);
	}

	/**
	 * @see bpm.drawing.Connection#print(Graphics, float, Point)
	 */
	public void print(Graphics g, float scale, Point trans) {
		super.print(g, scale, trans);
		// Printing shows the cardinality whenever the connection is visible, whether or not it is
		// selected.
		if (visibility)
			printCardinality(g, scale, trans);
	}

	/**
	 * Computes the coordinates of the diamond symbol
	 */
	public void computeDiamond() {
		Point first, next;
		// The polyline must hold at least two points, because the diamond is aligned with its
		// first segment.
		first = (Point) points.firstElement();
		next = (Point) points.elementAt(1);
		float dist = (float) Math.sqrt((first.x - next.x) * (first.x - next.x) + (first.y - next.y) * (first.y - next.y));
		diamond = new Point[4];
		// If the first segment is 12 units or shorter, no full diamond fits, so the corners
		// collapse onto the segment's two endpoints.
		if (dist <= 12.0f) {
			diamond[0] = new Point(first.x, first.y);
			diamond[1] = new Point(next.x, next.y);
			diamond[2] = new Point(next.x, next.y);
			diamond[3] = new Point(first.x, first.y);
		} else {
			// With lambda = -6/(d-6), the expression (first - lambda*next)/(1 - lambda) simplifies
			// to first + 6/d*(next - first), the point 6 units from first toward next. For first
			// (0,0), next (0,24) and d 24, point1 is (0,6) and point2 is (0,12).
			float lambda1 = -6 / (dist - 6);
			float lambda2 = -12 / (dist - 12);
			Point point1 = new Point(Math.round((first.x - lambda1 * next.x) / (1.0f - lambda1)),
					Math.round((first.y - lambda1 * next.y) / (1.0f - lambda1)));
			Point point2 = new Point(Math.round((first.x - lambda2 * next.x) / (1.0f - lambda2)),
					Math.round((first.y - lambda2 * next.y) / (1.0f - lambda2)));
			// On a vertical segment the side corners sit 3 units to the left and right of point1.
			if (first.x == next.x) {
				diamond[1] = new Point(point1.x - 3, point1.y);
				diamond[3] = new Point(point1.x + 3, point1.y);
			} else {
				// k is the segment's slope, and it is zero for a horizontal segment, whose side
				// corners sit 3 units above and below point1.
				float k = (first.y - next.y) / ((float) (first.x - next.x));
				if (k == 0.0f) {
					diamond[1] = new Point(point1.x, point1.y - 3);
					diamond[3] = new Point(point1.x, point1.y + 3);
				} else {
					// k1 is the perpendicular slope, and inter1 and inter2 are rounded offsets of
					// about 3 units along the direction (1, k1) on either side of point1. For
					// first (0,0) and next (24,24), k1 is -1, inter1 is (3,-2), inter2 is (-2,2),
					// point1 is (4,4), and the sides land at (7,2) and (2,6).
					float k1 = -1 / k;
					float base = 9 * (1 + k1 * k1);
					Point inter1 = new Point((int) Math.round((-1 * k1 / (1.0f + k1 * k1)) + 1 / (1.0f + k1 * k1) * Math.sqrt(base)),
							(int) Math.round((k1 / (1.0f + k1 * k1) * Math.sqrt(base))));
					Point inter2 = new Point((int) Math.round((-1 * k1 / (1.0f + k1 * k1)) - 1 / (1.0f + k1 * k1) * Math.sqrt(base)),
							(int) Math.round((-1 * k1 / (1.0f + k1 * k1) * Math.sqrt(base))));
					diamond[1] = new Point(inter1.x + point1.x, inter1.y + point1.y);
					diamond[3] = new Point(inter2.x + point1.x, inter2.y + point1.y);
				}
			}
			diamond[0] = new Point(first.x, first.y);
			diamond[2] = new Point(point2.x, point2.y);
		}
	}

	// ================================================ Action events =====================================================

	/**
	 * @see bpm.drawing.GraphicElement#edit(AppType)
	 */
	public void edit(AppType app) {
		// The edit dialog opens in TO mode.
		new EditConnection(app, this, EditConnection.TO).show();
	}

	/**
	 * @see bpm.drawing.GraphicElement#view(AppType)
	 */
	public void view(AppType app) {
		new ViewConnection(app, this, ViewConnection.TO).show();
	}

	// ================================================ Export/Import =====================================================

	/**
	 * @see bpm.drawing.Connection#exportObject(ExportStream)
	 */
	public void exportObject(ExportStream stream) {
		super.exportObject(stream);
		// Export writes the corner count and then an x,y pair for each corner, which is the order
		// importObject reads them back.
		stream.exportInt("diamond", diamond.length);
		for (int i = 0; i < diamond.length; i++) {
			Point p = diamond[i];
			stream.exportInt("x", p.x);
			stream.exportInt("y", p.y);
		}
	}

	/**
	 * @see bpm.drawing.Connection#importObject(ImportStream)
	 */
	public void importObject(ImportStream stream) throws IOException {
		super.importObject(stream);
		int size = stream.importInt("diamond");
		// The array is sized from the stored count, so an imported diamond keeps whatever length
		// was exported.
		diamond = new Point[size];
		for (int i = 0; i < size; i++) {
			int x = stream.importInt("x");
			int y = stream.importInt("y");
			diamond[i] = new Point(x, y);
		}
	}
}
