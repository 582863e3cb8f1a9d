package bpm.drawing;

import bpm.app.AppType;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
  * A <i>process element</i> node.
  */
public abstract class Node implements GraphicElement
{
	/**
	 * Keep this value unchanged so that nodes serialized earlier still deserialize.
	 */
	static final long serialVersionUID = 8179669909343829688L;

	/**
	  * The <i>process element</i> that represents the node.
	  */
	protected ProcessElement element;

	/**
	  * The bounding box of the node.
	  */
	protected Rectangle box;

	/**
	  * If the node is selected.
	  */
	protected boolean selected;

	/**
	  * The diagram that content the node.
	  */
	protected Diagram diagram;

	/**
	  * Should the information about the element be displayed.
	  */
	protected boolean visibility;

	/**
	  * Constructs a node.
	  */
	public Node()
	{
		// Leaves element, box and diagram null; importObject fills them in, and box must be set
		// before any drawing or hit test.
		super();
	}

	/**
	  * Constructs a node for a <i>process element</i>.
	  *
	  * @param	element	the <i>process element</i>.
	  */
	public Node(ProcessElement element)
	{
		// The box is not set here; subclasses set their default size right after this call.
		this.element = element;
		this.selected = false;
		this.visibility = false;
	}

	/**
	  * Returns the type of the node.
	  *
	  * @return	the type of the node.
	  */
	public abstract String getType();

	/**
	  * Sets the <i>process element</i> for the node.
	  *
	  * @param	element	the <i>process element</i>.
	  */
	public void setElement(ProcessElement element)
	{
		this.element = element;
	}

	/**
	  * Returns the <i>process element</i> of the node.
	  *
	  * @return	the <i>process element</i> of the node.
	  */
	public ProcessElement getElement()
	{
		return this.element;
	}

	/**
	  * Sets the diagram that content the node.
	  *
	  * @param	diagram		the diagram that content the node.
	  */
	public void setDiagram(Diagram diagram)
	{
		this.diagram = diagram;
	}

	/**
	  * Returns the diagram that content the node.
	  *
	  * @return	the diagram that content the node.
	  */
	public Diagram getDiagram()
	{
		return this.diagram;
	}

	/**
	  * Specifies if the information stored in the node has to be displayed.
	  *
	  * @param	visibility	should the information stored in the node displayed.
	  */
	public void setVisibility(boolean visibility)
	{
		this.visibility = visibility;
	}

	/**
	  * If the information stored in the node has to be displayed.
	  *
	  * @return	<b>true</b> if the information stored in the node has to be displayed.
	  */
	public boolean getVisibility()
	{
		return this.visibility;
	}

	/**
	  * Draws the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	public void draw(Graphics graphics)
	{
		// The caller's colour is restored at the end. A selected node is drawn grey and never
		// shows its specs, even with visibility on.
		Color color = graphics.getColor();
		if (getSelected())
		{
			graphics.setColor(Color.gray);
			drawIcon(graphics);
			drawName(graphics);
		}
		else
		{
			graphics.setColor(Color.black);
			drawIcon(graphics);
			drawName(graphics);
			if (visibility)
			{
				drawSpecs(graphics);
			}
		}
		graphics.setColor(color);
	}

	/**
	  * Draws the icon of the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected abstract void drawIcon(Graphics graphics);

	/**
	  * Draws the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawSpecs(Graphics graphics)
	{
	}

	/**
	  * Draws the name of the node. The name will be drawn under the node's icon.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawName(Graphics graphics)
	{
		Color color = graphics.getColor();
		String name = element.getName();
		// The text box is measured with the plain font, then the name is drawn bold and centred in
		// that box by its bold width. Example: centre x 50, plain width 60 and bold width 64 give
		// box x 20 and text x 18, so the bold text spans 18 to 82 around 50.
		graphics.setFont(Public.FONT);
		FontMetrics fontMetrics = graphics.getFontMetrics();
		Vector text = new Vector();
		text.addElement(name);
		Rectangle rect = textBox(text, fontMetrics);
		if (getSelected())
		{
			graphics.setColor(Color.gray);
		}
		graphics.setFont(new Font(Public.FONT.getName(), Font.BOLD, Public.FONT.getSize()));
		fontMetrics = graphics.getFontMetrics();
		int x = rect.x + (int)Math.round((rect.width - fontMetrics.stringWidth(name)) / 2.0);
		int y = rect.y + fontMetrics.getMaxAscent();
		graphics.drawString(name, x, y);
		// Leaves the plain font set and restores the colour; the caller's font is not restored.
		graphics.setFont(Public.FONT);
		graphics.setColor(color);
	}

	/**
	  * Calculates the bounding box of the text written under the node.
	  *
	  * @param	text	the lines of the text.
	  * @param	fm	the font information.
	  * @return	the bounding box of the text.
	  */
	protected Rectangle textBox(Vector text, FontMetrics fm)
	{
		int width = 0;
		Enumeration lines = text.elements();
		while (lines.hasMoreElements())
		{
			String line = (String)lines.nextElement();
			int w = fm.stringWidth(line);
			if (w > width)
			{
				width = w;
			}
		}
		// Height is one line height per entry and width is the widest line. The box is centred on
		// the icon's centre and starts one max descent below the icon. Example: centre x 50 and
		// widest line 60 give x 20.
		int height = (fm.getMaxDescent() + fm.getMaxAscent()) * text.size();
		int x = (int)Math.round(getCenter().x - width / 2.0);
		int y = box.y + box.height + fm.getMaxDescent();
		return new Rectangle(x, y, width, height);
	}

	/**
	  * Prints the node.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	public void print(Graphics graphics, float scale, Point translation)
	{
		printIcon(graphics, scale, translation);
		printName(graphics, scale, translation);
		if (visibility)
		{
			printSpecs(graphics, scale, translation);
		}
	}

	/**
	  * Prints the icon of the node.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected abstract void printIcon(Graphics graphics, float scale, Point translation);

	/**
	  * Prints the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printSpecs(Graphics graphics, float scale, Point translation)
	{
	}

	/**
	  * Prints the name of the node. The name will be drawn under the node's icon.
	  *
	  * @param	graphics	the graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printName(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		String name = element.getName();
		// The font size is scaled and rounded, e.g. size 12 at scale 0.5 gives 6.
		int size = Math.round(Public.FONT.getSize() * scale);
		graphics.setFont(new Font(Public.FONT.getName(), Font.PLAIN, size));
		FontMetrics fontMetrics = graphics.getFontMetrics();
		Vector text = new Vector();
		text.addElement(name);
		Rectangle rect = textPrintBox(text, fontMetrics, scale, translation);
		graphics.setFont(new Font(Public.FONT.getName(), Font.BOLD, size));
		fontMetrics = graphics.getFontMetrics();
		int x = rect.x + (int)Math.round((rect.width - fontMetrics.stringWidth(name)) / 2.0);
		int y = rect.y + fontMetrics.getMaxAscent();
		graphics.drawString(name, x, y);
		graphics.setFont(new Font(Public.FONT.getName(), Font.PLAIN, size));
		graphics.setColor(color);
	}

	/**
	  * Calculates the bounding box of the text which has to be
	  * printed under the node.
	  *
	  * @param	text		the lines of the text.
	  * @param	fontMetrics	the font information.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  * @return	the bounding box of the text.
	  */
	protected Rectangle textPrintBox(Vector text, FontMetrics fontMetrics, float scale, Point translation)
	{
		int width = 0;
		Enumeration lines = text.elements();
		while (lines.hasMoreElements())
		{
			String line = (String)lines.nextElement();
			int w = fontMetrics.stringWidth(line);
			if (w > width)
			{
				width = w;
			}
		}
		int height = (fontMetrics.getMaxDescent() + fontMetrics.getMaxAscent()) * text.size();
		// Model coordinates are scaled then translated. The font metrics are already at print
		// size, so width and descent are not scaled again. Example: centre x 50, scale 2,
		// translation 10 and width 80 give x 70.
		int x = (int)Math.round(getCenter().x * scale + translation.x - width / 2.0);
		int y = Math.round((box.y + box.height) * scale + translation.y) + fontMetrics.getMaxDescent();
		return new Rectangle(x, y, width, height);
	}

	/**
	  * Edits the node.
	  *
	  * @param	application	the application in which the editing will be made.
	  */
	public void edit(AppType application)
	{
		element.edit(application);
	}

	/**
	  * Views the node.
	  *
	  * @param	application	the application in which the viewing will be made.
	  */
	public void view(AppType application)
	{
		element.view(application);
	}

	/**
	  * Sets the bounding box of the node.
	  *
	  * @param	rectangle	the new bounding box of the node.
	  */
	public void setBox(Rectangle rectangle)
	{
		box = rectangle;
	}

	/**
	  * Returns the bounding box of the node.
	  *
	  * @return	the bounding box of the node.
	  */
	public Rectangle getBox()
	{
		return box;
	}

	/**
	  * Returns the bounding box of the node, with the text displayed
	  * under the node and the node's icon.
	  *
	  * @return	the bounding box of of the node, with the text displayed
	  * under the node and the node's icon.
	  */
	public Rectangle getPrintingBox(Graphics graphics, float scale, Point translation)
	{
		String name = element.getName();
		// Leaves the scaled plain font set on the graphics context. The result is the union of the
		// stored box with the name's print box, taken back to model coordinates as the box is.
		int size = Math.round(Public.FONT.getSize() * scale);
		graphics.setFont(new Font(Public.FONT.getName(), Font.PLAIN, size));
		FontMetrics fontMetrics = graphics.getFontMetrics();
		Vector text = new Vector();
		text.addElement(name);
		Rectangle r = textPrintBox(text, fontMetrics, scale, translation);
		r = new Rectangle(Math.round((r.x - translation.x) / scale), Math.round((r.y - translation.y) / scale),
			Math.round(r.width / scale), Math.round(r.height / scale));
		return box.union(r);
	}

	/**
	  * Returns the center of the node's icon.
	  *
	  * @return	the center of the node's icon.
	  */
	public Point getCenter()
	{
		// Halves are truncated: a 22 by 36 box at the origin has centre (11, 18), and a width of
		// 23 also gives 11.
		return new Point(box.x + (int)(box.width / 2.0), box.y + (int)(box.height / 2.0));
	}

	/**
	  * Sets the bounding box position of the node.
	  *
	  * @param	point	the new position of the bounding box.
	  */
	public void setOrigin(Point point)
	{
		// Only the position moves; width and height are kept, so box must already be set.
		box = new Rectangle(point.x, point.y, box.width, box.height);
	}

	/**
	  * Returns the bounding box position.
	  *
	  * @return	the bounding box position.
	  */
	public Point getOrigin()
	{
		return new Point(box.x, box.y);
	}

	/**
	  * Sets the selection status of the node.
	  *
	  * @param	selected	if the node is selected.
	  */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	/**
	  * Returns the selection status of the node.
	  *
	  * @return	<b>true</b> if the node is selected; <b>false</b> otherwise.
	  */
	public boolean getSelected()
	{
		return selected;
	}

	/**
	  * Returns if the node contains a <i>point</i>.
	  *
	  * @param	point	the point to test.
	  * @return	<b>true</b> if the point is content in the node's bounding
	  * box; <b>false</b> otherwise.
	  */
	public boolean contains(Point point)
	{
		return box.contains(point);
	}

	/**
	  * Solves the possible intersections of the node's bounding box
	  * with a line.
	  *
	  * @param	line	the line to test for intersection.
	  * @return	the point of intersection; <b>null</b> if there is no
	  * intersection in the limits given.
	  */
	public Point intersection(Point[] line)
	{
		// Treats line as the segment from line[0] to line[1]. Candidate crossings with the four
		// edges are tested in the order top, bottom, right, left, and the first that lies on both
		// an edge and the segment is returned.
		Point p1 = line[0]; Point p2 = line[1];
		Point top, bottom, right, left;
		// On a vertical line top and bottom lie on the line. Left and right are set to box
		// corners, which match only when the line runs along a side.
		if (p1.x - p2.x == 0) // Vertical line
		{
			top = new Point(p1.x, box.y);
			bottom = new Point(p1.x, box.y + box.height);
			left = new Point(box.x, box.y);
			right = new Point(box.x + box.width, box.y + box.height);
		}
		else
		{
			// Example: box (0, 0, 100, 20) and segment (50, 10) to (150, 10) have slope 0, so top
			// and bottom are rejected and right gives (100, 10).
			float slope = (float)(p1.y - p2.y) / (p1.x - p2.x);
			float intercept = p1.y - slope * p1.x;
			if (slope != 0)
			{
				top = new Point(Math.round((box.y - intercept) / slope), box.y);
			}
			else
			{
				// A horizontal line cannot meet the top or bottom edge away from its own height.
				// This x lies far left of any box in use, so the x-range test rejects it.
				top = new Point(-99999999, box.y);
			}
			if (slope != 0)
			{
				bottom = new Point(Math.round((box.y + box.height - intercept) / slope), box.y + box.height);
			}
			else
			{
				bottom = new Point(-99999999, box.y + box.height);
			}
			right = new Point(box.x + box.width, Math.round((box.x + box.width) * slope + intercept));
			left = new Point(box.x, Math.round(slope * box.x + intercept));
		}
		if (box.x <= top.x && top.x <= box.x + box.width && Math.min(p1.x, p2.x) <= top.x && top.x <= Math.max(p1.x, p2.x) &&
			Math.min(p1.y, p2.y) <= top.y && top.y <= Math.max(p1.y, p2.y))
		{
			return top;
		}
		if (box.x <= bottom.x && bottom.x <= box.x + box.width && Math.min(p1.x, p2.x) <= bottom.x && bottom.x <= Math.max(p1.x, p2.x) &&
			Math.min(p1.y, p2.y) <= bottom.y && bottom.y <= Math.max(p1.y, p2.y))
		{
			return bottom;
		}
		if (box.y <= right.y && right.y <= box.y + box.height && Math.min(p1.x, p2.x) <= right.x && right.x <= Math.max(p1.x, p2.x) &&
			Math.min(p1.y, p2.y) <= right.y && right.y <= Math.max(p1.y, p2.y))
		{
			return right;
		}
		if (box.y <= left.y && left.y <= box.y + box.height && Math.min(p1.x, p2.x) <= left.x && left.x <= Math.max(p1.x, p2.x) &&
			Math.min(p1.y, p2.y) <= left.y && left.y <= Math.max(p1.y, p2.y))
		{
			return left;
		}
		return null;
	}

	/**
	  * Returns a new node that represent the current one.
	  *
	  * @return	a new node that represent the current one.
	  */
	public Object clone()
	{
		try
		{
			// The element is shared with the original, the diagram is cleared, and the box is
			// copied so that moving the clone leaves the original in place. Any exception yields
			// null.
			Node node = (Node)super.clone();
			node.setElement(element);
			node.setDiagram(null);
			node.setBox(new Rectangle(box.x, box.y, box.width, box.height));
			return node;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	/**
	  * Exports a node.
	  *
	  * @param	stream	the export stream used for exporting.
	  */
	public void exportObject(ExportStream stream)
	{
		// Keys and field order must stay in step with importObject.
		stream.exportInt("x", box.x);
		stream.exportInt("y", box.y);
		stream.exportInt("width", box.width);
		stream.exportInt("height", box.height);
		stream.exportExternal("diagram", diagram);
		stream.exportExternal("element", element);
		stream.exportBoolean("selected", selected);
		stream.exportBoolean("visibility", visibility);
	}

	/**
	  * Imports a node.
	  *
	  * @param	stream	the import stream used for importing.
	  * @exception	IOException	when importing goes wrong.
	  */
	public void importObject(ImportStream stream) throws IOException
	{
		// Reads the fields in the order exportObject writes them; diagram and element come back as
		// external references.
		int x = stream.importInt("x");
		int y = stream.importInt("y");
		int width = stream.importInt("width");
		int height = stream.importInt("height");
		box = new Rectangle(x, y, width, height);
		diagram = (Diagram)stream.importExternal("diagram");
		element = (ProcessElement)stream.importExternal("element");
		selected = stream.importBoolean("selected");
		visibility = stream.importBoolean("visibility");
	}
}
