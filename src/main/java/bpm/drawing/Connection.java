/*
 * Models a link between two nodes as a polyline and draws it on screen, prints it at a scale,
 * hit-tests it, clones it and streams it. The user's bend points live in innerPoints. create()
 * turns them into the full polyline in points: the start node's boundary point, then the bend
 * points, then the end node's boundary point. draw() works in model coordinates. print(),
 * printLabel() and the other print helpers map each coordinate through model*scale+trans and use a
 * font scaled to match. exportObject() and importObject() must keep the same field order, because
 * the stream is read back in the order it was written. Subclasses supply getType() and may fill
 * the empty drawSymbol()/printSymbol() hooks.
 */
package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

public abstract class Connection implements GraphicElement {
	static final long serialVersionUID = -5370944807847290306L;

	/**
	 * End nodes of the link. create() calls getCenter() and intersection() on both, so both must
	 * be set before it runs.
	 */
	protected Node from, to;
	/**
	 * Full polyline in model coordinates, rebuilt by create(). After create() its interior entries
	 * are the same Point objects as innerPoints, so moving a bend point moves the drawn vertex
	 * too.
	 */
	protected Vector points = new Vector();

	/**
	 * User-placed bend points, in order from the start node to the end node. addPoint() and
	 * removePoint() change only this list, and the polyline picks up the change at the next
	 * create().
	 */
	protected Vector innerPoints = new Vector();
	/**
	 * Node centers recorded by the last create(). The next create() compares them with the current
	 * centers to find how far each node has moved.
	 */
	protected Point fromPoint, toPoint;

	/**
	 * Cardinality texts for each end. The value "1" is never drawn by the cardinality helpers.
	 */
	protected String fromCard, toCard;
	/**
	 * Zero-based scenario indexes. They are shown one-based, so {0,2} is drawn as "1,3".
	 */
	protected int[] scenarios;
	protected String label;
	/**
	 * The bend point that the last contains() call hit, or null if that call hit a segment or
	 * missed.
	 */
	protected Point selectionPoint;

	protected boolean selected = false;
	protected boolean visibility = true;

	public Connection() {
		scenarios = new int[0];
		label = "";
		fromCard = "1";
		toCard = "1";
	}

	public abstract String getType();

	public boolean isCorrect() {
		return true;
	}

	/**
	 * Bounding box of the polyline only, with no label. When points is empty the box is empty.
	 */
	public Rectangle getBox() {
		Polygon polygon = new Polygon();
		Enumeration e = points.elements();
		while (e.hasMoreElements()) {
			Point p = (Point) e.nextElement();
			polygon.addPoint(p.x, p.y);
		}
		return polygon.getBounds();
	}

	/**
	 * Sets the scaled font on g as a side effect. The result covers both the polyline and the
	 * label box, in model coordinates.
	 */
	public Rectangle getPrintingBox(Graphics g, float scale, Point trans) {
		// Font size follows the scale; for example, size 12 at scale 0.5 becomes 6.
		int fontSize = Math.round(Public.FONT.getSize() * scale);
		g.setFont(new Font(Public.FONT.getName(), Font.PLAIN, fontSize));
		FontMetrics fm = g.getFontMetrics();
		Vector text = new Vector();
		String line = null;
		// Splits the label at line breaks, one entry per text line. Reading from a StringReader
		// does not fail in practice, so the empty catch leaves text as read so far.
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try {
			while ((line = reader.readLine()) != null)
				text.addElement(line);
		} catch (IOException e) {
		}
		Rectangle rect = textPrintBox(text, fm, scale, trans);
		// textPrintBox returns device coordinates, so this converts back to model units: subtract
		// trans, then divide by scale. For example, x=110 with trans.x=10 and scale 2 gives 50.
		rect = new Rectangle(Math.round((rect.x - trans.x) / scale), Math.round((rect.y - trans.y) / scale),
				Math.round(rect.width / scale), Math.round(rect.height / scale));
		return getBox().union(rect);
	}

	public Point getSelectionPoint() {
		return selectionPoint;
	}

	public void setSelected(boolean flag) {
		selected = flag;
	}

	public boolean getSelected() {
		return selected;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean getVisibility() {
		return visibility;
	}

	public void setFromCard(String cardinality) {
		fromCard = cardinality;
	}

	public String getFromCard() {
		return fromCard;
	}

	public void setToCard(String cardinality) {
		toCard = cardinality;
	}

	public String getToCard() {
		return toCard;
	}

	public void setScenarios(int[] scenarios) {
		this.scenarios = scenarios;
	}

	public int[] getScenarios() {
		return scenarios;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public Node getFrom() {
		return from;
	}

	public void setFrom(Node from) {
		this.from = from;
	}

	public Node getTo() {
		return to;
	}

	public void setTo(Node to) {
		this.to = to;
	}

	public Point getFromPoint() {
		return fromPoint;
	}

	public void setFromPoint(Point point) {
		fromPoint = point;
	}

	public Point getToPoint() {
		return toPoint;
	}

	public void setToPoint(Point point) {
		toPoint = point;
	}

	public void setPoints(Vector points) {
		this.points = points;
	}

	public Vector getPoints() {
		return points;
	}

	public void setInnerPoints(Vector points) {
		innerPoints = points;
	}

	public Vector getInnerPoints() {
		return innerPoints;
	}

	/**
	 * Appends to the end of the bend list. The polyline is not updated until create() runs.
	 */
	public void addPoint(Point point) {
		innerPoints.addElement(point);
	}

	public void removePoint(Point point) {
		// removeElement matches by Point.equals, so the first bend point with the same coordinates
		// is removed.
		innerPoints.removeElement(point);
	}

	protected void drawPolyline(Graphics g) {
		// n points give n-1 segments; fewer than two points draw nothing.
		for (int i = 1; i < points.size(); i++) {
			Point p1 = (Point) points.elementAt(i - 1);
			Point p2 = (Point) points.elementAt(i);

			g.drawLine(p1.x, p1.y, p2.x, p2.y);
		}
	}

	/**
	 * Hook for end markers; draw() calls it after the polyline and label.
	 */
	protected void drawSymbol(Graphics g) {
	}

	protected void drawLabel(Graphics g) {
		// An empty label draws neither box nor text.
		if (label.length() == 0)
			return;

		Color color = g.getColor();

		Vector text = new Vector();
		String line = null;
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try {
			while ((line = reader.readLine()) != null)
				text.addElement(line);
		} catch (IOException e) {
		}

		// The font is set and left in place; only the color is restored afterwards.
		g.setFont(Public.FONT);
		FontMetrics fm = g.getFontMetrics();
		Rectangle rect = textBox(text, fm);

		// White fill first, so the label hides the line beneath it, then a black outline padded 2
		// pixels left and right.
		g.setColor(Color.white);
		g.fillRect(rect.x - 2, rect.y, rect.width + 4, rect.height);
		g.setColor(Color.black);
		g.drawRect(rect.x - 2, rect.y, rect.width + 4, rect.height);

		// Each line advances by maxAscent+maxDescent, and the first baseline sits maxAscent below
		// the box top.
		int height = fm.getMaxAscent() + fm.getMaxDescent();
		for (int i = 0; i < text.size(); i++) {
			String s = (String) text.elementAt(i);
			int x = rect.x;
			int y = rect.y + fm.getMaxAscent() + height * i;
			g.drawString(s, x, y);
		}

		g.setColor(color);
	}

	protected Rectangle textBox(Vector text, FontMetrics fm) {
		Point center = null;

		// The label is centered on the middle of the polyline. With an even count it uses the
		// midpoint of the two middle points: 4 points use indexes 1 and 2. With an odd count it
		// uses the middle point: 3 points give 3/2.0-0.5 = 1. Needs at least one point.
		if (points.size() % 2 == 0) {
			Point p1 = (Point) points
					.elementAt((int) (points.size() / 2.0) - 1);
			Point p2 = (Point) points.elementAt((int) (points.size() / 2.0));
			center = new Point((int) Math.round((p1.x + p2.x) / 2.0),
					(int) Math.round((p1.y + p2.y) / 2.0));
		} else {
			center = (Point) points.elementAt((int) (points.size() / 2.0 - 0.5));
		}

		int width = 0;
		Enumeration e = text.elements();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			int sw = fm.stringWidth(s);

			if (sw > width)
				width = sw;
		}
		// Width is the widest line; height is the line count times the line height, so an empty
		// text gives a zero-size box.
		int height = (fm.getMaxDescent() + fm.getMaxAscent()) * text.size();

		int x = (int) Math.round(center.x - width / 2.0);
		int y = (int) Math.round(center.y - height / 2.0);

		return new Rectangle(x, y, width, height);
	}

	protected void drawCardinality(Graphics g) {
		Color color = g.getColor();

		// Pass 0 labels the start using the first segment. Pass 1 labels the end using the last
		// segment, walking from the last point back to the second-to-last.
		for (int i = 0; i < 2; i++) {
			String s;

			if (i == 0)
				s = fromCard;
			else
				s = toCard;

			if (s.equals("1"))
				continue;

			Point first, next;

			if (i == 0) {
				first = (Point) points.firstElement();
				next = (Point) points.elementAt(1);
			} else {
				first = (Point) points.lastElement();
				next = (Point) points.elementAt(points.size() - 2);
			}

			float dist = (float) Math.sqrt((first.x - next.x)
					* (first.x - next.x) + (first.y - next.y)
					* (first.y - next.y));

			// Segments of 16 units or less get no cardinality box.
			if (!(dist > 16.0f))
				continue;

			// With lambda = -16/(d-16), center = first*(d-16)/d + next*16/d, which is the point 16
			// units from first toward next. For example, first (0,0) and next (100,0) give (16,0).
			float lambda = -16.0f / (dist - 16.0f);
			Point center = new Point(Math.round((first.x - lambda * next.x)
					/ (1.0f - lambda)), Math.round((first.y - lambda * next.y)
					/ (1.0f - lambda)));

			g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(),
					(int) (0.8 * Public.FONT.getSize())));
			FontMetrics fm = g.getFontMetrics();
			int width = fm.stringWidth(s);
			int height = fm.getMaxAscent() + fm.getMaxDescent();

			// A box 3 units wider than the text and shifted 2 left, so the text has a margin on
			// each side.
			Rectangle rect = new Rectangle(center.x - (int) Math.round(width
					/ 2.0) - 2, center.y - (int) Math.round(height / 2.0),
					width + 3, height);

			g.setColor(Color.green);
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
			g.setColor(Color.black);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);

			int x = center.x - (int) Math.round(width / 2.0);
			int y = center.y - (int) Math.round(height / 2.0) + fm.getMaxAscent();

			g.drawString(s, x, y);
		}

		g.setColor(color);
	}

	protected void drawScenarios(Graphics g) {
		if (getScenarios().length == 0)
			return;

		Color color = g.getColor();

		// Builds a one-based, comma-separated list, such as "1,3" for {0,2}.
		String s = "";

		for (int i = 0; i < getScenarios().length; i++) {
			s += getScenarios()[i] + 1;

			if (i != getScenarios().length - 1)
				s += ",";
		}

		// Uses the first segment, so at least two points are needed.
		Point first = (Point) points.firstElement();
		Point next = (Point) points.elementAt(1);

		float dist = (float) Math.sqrt((first.x - next.x) * (first.x - next.x)
				+ (first.y - next.y) * (first.y - next.y));
		float third = dist / 3.0f;

		// A zero-length segment is rejected here, because the lambda below would be 0/0.
		if (!(dist > 0.0f))
			return;

		// Same formula as the cardinality offset, but the distance is d/3, so the badge sits one
		// third of the way along the first segment. For example, first (0,0) and next (90,0) give
		// (30,0).
		float lambda = -third / (dist - third);
		Point center = new Point(Math.round((first.x - lambda * next.x)
				/ (1.0f - lambda)), Math.round((first.y - lambda * next.y)
				/ (1.0f - lambda)));

		g.setFont(new Font(Public.FONT.getName(), Font.BOLD, (int) (0.8 * Public.FONT
				.getSize())));
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(s);
		int height = fm.getMaxAscent() + fm.getMaxDescent();

		Rectangle rect = new Rectangle(center.x
				- (int) Math.round(width / 2.0) - 2, center.y
				- (int) Math.round(height / 2.0), width + 3, height);

		// A filled black badge with white text and no outline.
		g.setColor(Color.black);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.white);

		int x = center.x - (int) Math.round(width / 2.0);
		int y = center.y - (int) Math.round(height / 2.0) + fm.getMaxAscent();

		g.drawString(s, x, y);

		g.setColor(color);
	}

	protected void drawSelectionPoints(Graphics g) {
		// Handles are drawn at interior points only; the two boundary endpoints get none. Each
		// handle is a 6x6 square centered on the point, the same area contains() tests.
		for (int i = 1; i < points.size() - 1; i++) {
			Point p = (Point) points.elementAt(i);
			g.fillRect(p.x - 3, p.y - 3, 6, 6);
		}
	}

	public void draw(Graphics g) {
		Color color = g.getColor();

		// A selected link shows only a gray polyline with handles; the label and symbol are left
		// out while it is selected.
		if (getSelected()) {
			g.setColor(Color.gray);
			drawPolyline(g);
			drawSelectionPoints(g);
		} else {
			g.setColor(Color.black);
			drawPolyline(g);

			if (visibility)
				drawLabel(g);

			drawSymbol(g);
		}

		g.setColor(color);
	}

	protected void printPolyline(Graphics g, float scale, Point trans) {
		for (int i = 1; i < points.size(); i++) {
			Point p1 = (Point) points.elementAt(i - 1);
			Point p2 = (Point) points.elementAt(i);

			// Each coordinate maps to round(v*scale+trans). For example, x=10 at scale 2 with
			// trans.x=5 gives 25.
			g.drawLine(Math.round(p1.x * scale + trans.x), Math.round(p1.y
					* scale + trans.y), Math.round(p2.x * scale + trans.x),
					Math.round(p2.y * scale + trans.y));
		}
	}

	protected void printSymbol(Graphics g, float scale, Point trans) {
	}

	protected void printLabel(Graphics g, float scale, Point trans) {
		if (label.length() == 0)
			return;

		Color color = g.getColor();

		Vector text = new Vector();
		String line = null;
		BufferedReader reader = new BufferedReader(new StringReader(label));
		try {
			while ((line = reader.readLine()) != null)
				text.addElement(line);
		} catch (IOException e) {
		}

		// Text metrics come from the scaled font, so widths and heights are already in device
		// units.
		int fontSize = Math.round(Public.FONT.getSize() * scale);
		g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(),
				fontSize));
		FontMetrics fm = g.getFontMetrics();
		Rectangle rect = textPrintBox(text, fm, scale, trans);

		// Padding scales with the output; at scale 1.5 this gives 3 and 6.
		int two = Math.round(2.0f * scale);
		int four = Math.round(4.0f * scale);
		g.setColor(Color.white);
		g.fillRect(rect.x - two, rect.y, rect.width + four, rect.height);
		g.setColor(Color.black);
		g.drawRect(rect.x - two, rect.y, rect.width + four, rect.height);

		int height = fm.getMaxAscent() + fm.getMaxDescent();
		for (int i = 0; i < text.size(); i++) {
			String s = (String) text.elementAt(i);
			int x = rect.x;
			int y = rect.y + fm.getMaxAscent() + height * i;
			g.drawString(s, x, y);
		}

		g.setColor(color);
	}

	protected Rectangle textPrintBox(Vector text, FontMetrics fm, float scale,
			Point trans) {
		Point center = null;

		if (points.size() % 2 == 0) {
			Point p1 = (Point) points
					.elementAt((int) (points.size() / 2.0) - 1);
			Point p2 = (Point) points.elementAt((int) (points.size() / 2.0));
			center = new Point((int) Math.round((p1.x + p2.x) / 2.0),
					(int) Math.round((p1.y + p2.y) / 2.0));
		} else {
			center = (Point) points.elementAt((int) (points.size() / 2.0 - 0.5));
		}

		int width = 0;
		Enumeration e = text.elements();
		while (e.hasMoreElements()) {
			String s = (String) e.nextElement();
			int sw = fm.stringWidth(s);

			if (sw > width)
				width = sw;
		}
		int height = (fm.getMaxDescent() + fm.getMaxAscent()) * text.size();

		// Only the anchor is scaled and translated; width and height are already device sizes from
		// fm.
		int x = (int) Math.round(center.x * scale + trans.x - width / 2.0);
		int y = (int) Math.round(center.y * scale + trans.y - height / 2.0);

		return new Rectangle(x, y, width, height);
	}

	protected void printCardinality(Graphics g, float scale, Point trans) {
		Color color = g.getColor();

		for (int i = 0; i < 2; i++) {
			String s;

			if (i == 0)
				s = fromCard;
			else
				s = toCard;

			if (s.equals("1"))
				continue;

			Point first, next;

			if (i == 0) {
				first = (Point) points.firstElement();
				next = (Point) points.elementAt(1);
			} else {
				first = (Point) points.lastElement();
				next = (Point) points.elementAt(points.size() - 2);
			}

			float dist = (float) Math.sqrt((first.x - next.x)
					* (first.x - next.x) + (first.y - next.y)
					* (first.y - next.y));

			// The 16-unit offset is measured in model units and is scaled only when the box is
			// placed.
			if (!(dist > 16.0f))
				continue;

			float lambda = -16.0f / (dist - 16.0f);
			Point center = new Point(Math.round((first.x - lambda * next.x)
					/ (1.0f - lambda)), Math.round((first.y - lambda * next.y)
					/ (1.0f - lambda)));

			int fontSize = (int) Math.round(0.8 * Public.FONT.getSize() * scale);
			g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(),
					fontSize));
			FontMetrics fm = g.getFontMetrics();
			int width = fm.stringWidth(s);
			int height = fm.getMaxAscent() + fm.getMaxDescent();

			// The 2-unit left shift is applied before scaling, so the margin grows with scale.
			Rectangle rect = new Rectangle(Math.round((center.x - 2) * scale
					+ trans.x)
					- (int) Math.round(width / 2.0), Math.round(center.y
					* scale + trans.y)
					- (int) Math.round(height / 2.0), width
					+ Math.round(3.0f * scale), height);

			g.setColor(Color.green);
			g.fillRect(rect.x, rect.y, rect.width, rect.height);
			g.setColor(Color.black);
			g.drawRect(rect.x, rect.y, rect.width, rect.height);

			int x = Math.round(center.x * scale + trans.x)
					- (int) Math.round(width / 2.0);
			int y = Math.round(center.y * scale + trans.y)
					- (int) Math.round(height / 2.0) + fm.getMaxAscent();

			g.drawString(s, x, y);
		}

		g.setColor(color);
	}

	protected void printScenarios(Graphics g, float scale, Point trans) {
		if (getScenarios().length == 0)
			return;

		Color color = g.getColor();

		String s = "";

		for (int i = 0; i < getScenarios().length; i++) {
			s += getScenarios()[i] + 1;

			if (i != getScenarios().length - 1)
				s += ",";
		}

		Point first = (Point) points.firstElement();
		Point next = (Point) points.elementAt(1);

		float dist = (float) Math.sqrt((first.x - next.x) * (first.x - next.x)
				+ (first.y - next.y) * (first.y - next.y));
		float third = dist / 3.0f;

		if (!(dist > 0.0f))
			return;

		float lambda = -third / (dist - third);
		Point center = new Point(Math.round((first.x - lambda * next.x)
				/ (1.0f - lambda)), Math.round((first.y - lambda * next.y)
				/ (1.0f - lambda)));

		// Same one-third placement as drawScenarios, with a bold font scaled by 0.8*scale.
		int fontSize = (int) Math.round(0.8 * Public.FONT.getSize() * scale);
		g.setFont(new Font(Public.FONT.getName(), Font.BOLD, fontSize));
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(s);
		int height = fm.getMaxAscent() + fm.getMaxDescent();

		Rectangle rect = new Rectangle(Math.round((center.x - 2) * scale
				+ trans.x)
				- (int) Math.round(width / 2.0), Math.round(center.y * scale
				+ trans.y)
				- (int) Math.round(height / 2.0), width
				+ Math.round(3.0f * scale), height);

		g.setColor(Color.black);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.white);

		int x = Math.round(center.x * scale + trans.x)
				- (int) Math.round(width / 2.0);
		int y = Math.round(center.y * scale + trans.y)
				- (int) Math.round(height / 2.0) + fm.getMaxAscent();

		g.drawString(s, x, y);

		g.setColor(color);
	}

	/**
	 * Printing has no selection styling, so the result looks the same whether or not the link is
	 * selected.
	 */
	public void print(Graphics g, float scale, Point trans) {
		Color color = g.getColor();

		g.setColor(Color.black);
		printPolyline(g, scale, trans);

		if (visibility)
			printLabel(g, scale, trans);

		printSymbol(g, scale, trans);

		g.setColor(color);
	}

	public void edit(AppType app) {
		new EditConnection(app, this, EditConnection.ALL).show();
	}

	public void view(AppType app) {
		new ViewConnection(app, this, ViewConnection.ALL).show();
	}

	public boolean contains(Point point) {
		// Cleared on every call, so a segment hit or a miss reports no bend point.
		selectionPoint = null;

		// Bend-point handles are tested first, each a 6x6 square around the point, and the first
		// match wins.
		Enumeration e = innerPoints.elements();
		while (e.hasMoreElements()) {
			Point p = (Point) e.nextElement();
			Rectangle r = new Rectangle(p.x - 3, p.y - 3, 6, 6);

			if (r.contains(point)) {
				selectionPoint = p;
				return true;
			}
		}

		for (int i = 1; i < points.size(); i++) {
			int x = ((Point) points.elementAt(i - 1)).x;
			int y = ((Point) points.elementAt(i - 1)).y;
			Point p1 = new Point(x, y);
			x = ((Point) points.elementAt(i)).x;
			y = ((Point) points.elementAt(i)).y;
			Point p2 = new Point(x, y);

			// Vertical and horizontal segments use a direct check: within 2 units across, and
			// inside the segment's span along it.
			if (p1.x == p2.x) {
				if (point.x - 2 <= p1.x && point.x + 2 >= p1.x
						&& Math.min(p1.y, p2.y) <= point.y
						&& point.y <= Math.max(p1.y, p2.y))
					return true;
			} else if (p1.y == p2.y) {
				if (point.y - 2 <= p1.y && point.y + 2 >= p1.y
						&& Math.min(p1.x, p2.x) <= point.x
						&& point.x <= Math.max(p1.x, p2.x))
					return true;
			} else {
				// Writes the segment's line y = kx + q as a*x + b*y + c = 0 with a=-k, b=1 and
				// c=-q, then takes the perpendicular distance. For example, for (0,0)-(10,10) the
				// point (5,7) is |-5+7|/sqrt(2), about 1.41, which is a hit.
				float k = (float) (p1.y - p2.y) / (p1.x - p2.x);
				float q = p1.y - k * p1.x;
				float b = 1.0f;
				float a = -1.0f * b * k;
				float c = -1.0f * b * q;

				float delta = (float) (Math.abs(a * point.x + b * point.y + c) / Math
						.sqrt(a * a + b * b));

				// The line is infinite, so the segment's bounding box, widened by 2, keeps hits
				// from extending past its ends.
				if (delta <= 2.0f
						&& Math.min(p1.y, p2.y) - 2 <= point.y
						&& point.y <= Math.max(p1.y, p2.y) + 2
						&& Math.min(p1.x, p2.x) - 2 <= point.x
						&& point.x <= Math.max(p1.x, p2.x) + 2)
					return true;
			}
		}

		return false;
	}

	public void create() {
		// On the first call both stored centers are seeded from the nodes, so both movement deltas
		// are zero.
		if (fromPoint == null)
			fromPoint = from.getCenter();
		if (toPoint == null)
			toPoint = to.getCenter();

		// deltaFrom and deltaTo are how far each node's center has moved since the previous
		// create().
		int xDiff = from.getCenter().x - fromPoint.x;
		int yDiff = from.getCenter().y - fromPoint.y;
		Point deltaFrom = new Point(xDiff, yDiff);

		xDiff = to.getCenter().x - toPoint.x;
		yDiff = to.getCenter().y - toPoint.y;
		Point deltaTo = new Point(xDiff, yDiff);

		// If both nodes moved by nearly the same amount (less than 3 units apart on each axis), as
		// when dragged together, the bend points are shifted in place by deltaFrom so the shape
		// travels with them. Otherwise the bend points stay where they are.
		if ((Math.abs(deltaFrom.x - deltaTo.x) < 3)
				&& (Math.abs(deltaFrom.y - deltaTo.y) < 3)) {
			Enumeration e = innerPoints.elements();
			while (e.hasMoreElements()) {
				Point point = (Point) e.nextElement();
				point.translate(deltaFrom.x, deltaFrom.y);
			}
		}

		fromPoint = from.getCenter();
		toPoint = to.getCenter();

		Point[] line = new Point[2];

		line[0] = fromPoint;
		// The start boundary point comes from the line running from the start center toward the
		// first bend, or toward the end center when there are no bends. The end point is found the
		// same way in reverse.
		if (innerPoints.isEmpty())
			line[1] = toPoint;
		else
			line[1] = (Point) innerPoints.firstElement();

		Point f = from.intersection(line);

		line[0] = toPoint;
		if (innerPoints.isEmpty())
			line[1] = fromPoint;
		else
			line[1] = (Point) innerPoints.lastElement();

		Point t = to.intersection(line);

		// If either node gives no intersection, both ends fall back to the node centers.
		if (f == null || t == null) {
			f = fromPoint;
			t = toPoint;
		}

		// A new vector is built rather than edited in place. Bend points are added by reference,
		// so this vector shares them with innerPoints.
		points = new Vector();
		points.addElement(f);
		Enumeration e = innerPoints.elements();
		while (e.hasMoreElements())
			points.addElement(e.nextElement());
		points.addElement(t);
	}

	/**
	 * super.clone() copies fields shallowly; the points, bend points, scenarios and stored centers
	 * are then copied deeply, while the nodes and label are shared. The cloned points and
	 * innerPoints hold separate Point objects until create() runs on the clone. Any exception,
	 * including a null fromPoint or toPoint, makes this return null.
	 */
	public Object clone() {
		try {
			Connection clone = (Connection) super.clone();

			Vector newPoints = new Vector();
			Enumeration e = points.elements();
			while (e.hasMoreElements()) {
				Point p = (Point) e.nextElement();
				newPoints.addElement(new Point(p.x, p.y));
			}
			clone.setPoints(newPoints);

			newPoints = new Vector();
			Enumeration e1 = innerPoints.elements();
			while (e1.hasMoreElements()) {
				Point p = (Point) e1.nextElement();
				newPoints.addElement(new Point(p.x, p.y));
			}

			int[] array = new int[scenarios.length];
			for (int i = 0; i < scenarios.length; i++)
				array[i] = scenarios[i];
			clone.setScenarios(array);

			clone.setInnerPoints(newPoints);
			clone.setFromPoint(new Point(fromPoint.x, fromPoint.y));
			clone.setToPoint(new Point(toPoint.x, toPoint.y));

			return clone;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Key order here is the order importObject() reads back. Each point count comes before its
	 * repeated x/y pairs, and the nodes go out through exportExternal.
	 */
	public void exportObject(ExportStream stream) {
		stream.exportString("label", label);
		stream.exportExternal("from", from);
		stream.exportExternal("to", to);

		stream.exportInt("fromX", fromPoint.x);
		stream.exportInt("fromY", fromPoint.y);
		stream.exportInt("toX", toPoint.x);
		stream.exportInt("toY", toPoint.y);

		stream.exportString("fromCard", fromCard);
		stream.exportString("toCard", toCard);

		stream.exportInt("scenarios", scenarios.length);
		for (int i = 0; i < scenarios.length; i++)
			stream.exportInt("scenario", scenarios[i]);

		stream.exportInt("points", points.size());
		Enumeration e = points.elements();
		while (e.hasMoreElements()) {
			Point p = (Point) e.nextElement();
			stream.exportInt("x", p.x);
			stream.exportInt("y", p.y);
		}

		stream.exportInt("innerPoints", innerPoints.size());
		Enumeration e1 = innerPoints.elements();
		while (e1.hasMoreElements()) {
			Point p = (Point) e1.nextElement();
			stream.exportInt("x", p.x);
			stream.exportInt("y", p.y);
		}

		stream.exportBoolean("selected", selected);
		stream.exportBoolean("visibility", visibility);
	}

	/**
	 * Reads fields in exactly the export order. The stored polyline is restored as saved, not
	 * recomputed, and its Points are separate from innerPoints until the next create().
	 */
	public void importObject(ImportStream stream) throws IOException {
		label = stream.importString("label");
		from = (Node) stream.importExternal("from");
		to = (Node) stream.importExternal("to");

		int x = stream.importInt("fromX");
		int y = stream.importInt("fromY");
		fromPoint = new Point(x, y);
		x = stream.importInt("toX");
		y = stream.importInt("toY");
		toPoint = new Point(x, y);

		fromCard = stream.importString("fromCard");
		toCard = stream.importString("toCard");

		int size = stream.importInt("scenarios");
		scenarios = new int[size];
		for (int i = 0; i < size; i++)
			scenarios[i] = stream.importInt("scenario");

		size = stream.importInt("points");
		points = new Vector();
		for (int i = 0; i < size; i++) {
			x = stream.importInt("x");
			y = stream.importInt("y");
			points.addElement(new Point(x, y));
		}

		size = stream.importInt("innerPoints");
		innerPoints = new Vector();
		for (int i = 0; i < size; i++) {
			x = stream.importInt("x");
			y = stream.importInt("y");
			innerPoints.addElement(new Point(x, y));
		}

		selected = stream.importBoolean("selected");
		visibility = stream.importBoolean("visibility");
	}
}
