/*
 * Draws a passive element as a rectangle with a folded lower-right corner, both on screen and on
 * paper. The outline runs from (3,4) down to (3,32), across to (12,32), diagonally to (19,25) and
 * up to (19,4), relative to the box origin. Two extra lines from (12,32) to (12,25) to (19,25)
 * form the fold. The spec text lists the element's non-empty attribute entries under the name that
 * the base class draws. The print methods repeat the screen geometry, mapping each model point
 * through point * scale + translation.
 */
package bpm.drawing;

import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
  * A <i>passive</i> node.
  */
public class PassiveNode extends ObjectNode
{
	/**
	 * Paired with the no-argument constructor, which leaves the box unset, so importObject must
	 * run before any drawing, printing or hit test.
	 */
	static final long serialVersionUID = -8577266996804413661L;

	/**
	  * Constructs a <i>passive</i> node.
	  *
	  * @param	object	the <i>passive</i> element.
	  */
	public PassiveNode(ProcessElement object)
	{
		super(object);
		// The default 22 by 36 box encloses every icon offset, which reach at most 19 across and
		// 32 down.
		setBox(new Rectangle(0, 0, 22, 36));
	}

	/**
	  * Constructs a <i>passive</i> node.
	  */
	public PassiveNode()
	{
		super();
	}

	/**
	  * Returns the type of the node.
	  *
	  * @return	the type of the node.
	  */
	public String getType()
	{
		return "passive";
	}

	/**
	  * Draws the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawIcon(Graphics graphics)
	{
		Color color = graphics.getColor();
		Polygon polygon = new Polygon();
		polygon.addPoint(box.x + 3, box.y + 4);
		polygon.addPoint(box.x + 3, box.y + 32);
		polygon.addPoint(box.x + 12, box.y + 32);
		polygon.addPoint(box.x + 19, box.y + 25);
		polygon.addPoint(box.x + 19, box.y + 4);
		polygon.addPoint(box.x + 3, box.y + 4);
		// When selected, only a gray outline is drawn, with no fill.
		if (getSelected())
		{
			graphics.setColor(Color.gray);
			graphics.drawPolygon(polygon);
			graphics.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
			graphics.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
		}
		else
		{
			// The white fill goes first so the shape covers whatever lies beneath it before the
			// black outline is drawn over it.
			graphics.setColor(Color.white);
			graphics.fillPolygon(polygon);
			graphics.setColor(Color.black);
			graphics.drawPolygon(polygon);
			graphics.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
			graphics.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
		}
		graphics.setColor(color);
	}

	/**
	  * Draws the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawSpecs(Graphics graphics)
	{
		Color color = graphics.getColor();
		Vector text = new Vector();
		text.addElement(element.getName());
		// The element must be a Passive; any other ProcessElement fails this cast.
		Enumeration attrs = ((Passive)getElement()).getAttributes().elements();
		while (attrs.hasMoreElements())
		{
			Vector attr = (Vector)attrs.nextElement();
			// Only the first entry of each attribute vector is shown, and empty strings are
			// skipped.
			String approp = (String)attr.firstElement();
			if (!approp.equals(""))
			{
				text.addElement(approp);
			}
		}
		// Only the name was collected, so there is nothing to list and no separator is drawn.
		if (text.size() == 1)
		{
			return;
		}
		graphics.setFont(Public.FONT);
		FontMetrics fontMetrics = graphics.getFontMetrics();
		// The box spans every row, with the name as row 0 so the width covers it, although
		// drawName already draws the name.
		Rectangle rect = textBox(text, fontMetrics);
		int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		// The separator lies one row below the top of the box, under the name. For example, with
		// ascent 10 and descent 3 the rows are 13 high, and the first attribute's baseline sits at
		// rect.y + 23.
		graphics.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
		// Starts at 1 to skip the name row; each attribute is centred on the widest row.
		for (int i = 1; i < text.size(); i++)
		{
			String label = (String)text.elementAt(i);
			int x = rect.x + (int)Math.round((rect.width - fontMetrics.stringWidth(label)) / 2.0);
			int y = rect.y + fontMetrics.getMaxAscent() + height * i;
			graphics.drawString(label, x, y);
		}
		graphics.setColor(color);
	}

	/**
	  * Prints the node.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printIcon(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		Polygon polygon = new Polygon();
		polygon.addPoint(Math.round((box.x + 3) * scale + translation.x), Math.round((box.y + 4) * scale + translation.y));
		polygon.addPoint(Math.round((box.x + 3) * scale + translation.x), Math.round((box.y + 32) * scale + translation.y));
		polygon.addPoint(Math.round((box.x + 12) * scale + translation.x), Math.round((box.y + 32) * scale + translation.y));
		polygon.addPoint(Math.round((box.x + 19) * scale + translation.x), Math.round((box.y + 25) * scale + translation.y));
		polygon.addPoint(Math.round((box.x + 19) * scale + translation.x), Math.round((box.y + 4) * scale + translation.y));
		polygon.addPoint(Math.round((box.x + 3) * scale + translation.x), Math.round((box.y + 4) * scale + translation.y));
		graphics.setColor(Color.white);
		graphics.fillPolygon(polygon);
		graphics.setColor(Color.black);
		graphics.drawPolygon(polygon);
		graphics.drawLine(Math.round((box.x + 12) * scale + translation.x), Math.round((box.y + 32) * scale + translation.y),
			Math.round((box.x + 12) * scale + translation.x), Math.round((box.y + 25) * scale + translation.y));
		graphics.drawLine(Math.round((box.x + 12) * scale + translation.x), Math.round((box.y + 25) * scale + translation.y),
			Math.round((box.x + 19) * scale + translation.x), Math.round((box.y + 25) * scale + translation.y));
		graphics.setColor(color);
	}

	/**
	  * Prints the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printSpecs(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		Vector text = new Vector();
		text.addElement(element.getName());
		Enumeration attrs = ((Passive)getElement()).getAttributes().elements();
		while (attrs.hasMoreElements())
		{
			Vector attr = (Vector)attrs.nextElement();
			String approp = (String)attr.firstElement();
			if (!approp.equals(""))
			{
				text.addElement(approp);
			}
		}
		if (text.size() == 1)
		{
			return;
		}
		// The screen font size is scaled, so size 12 at scale 0.5 gives 6, and its style is kept.
		int size = Math.round(Public.FONT.getSize() * scale);
		graphics.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), size));
		FontMetrics fontMetrics = graphics.getFontMetrics();
		// The box is placed under the scaled and translated icon, which keeps this text aligned
		// with printIcon.
		Rectangle rect = textPrintBox(text, fontMetrics, scale, translation);
		int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		graphics.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
		for (int i = 1; i < text.size(); i++)
		{
			String label = (String)text.elementAt(i);
			int x = rect.x + (int)Math.round((rect.width - fontMetrics.stringWidth(label)) / 2.0);
			int y = rect.y + fontMetrics.getMaxAscent() + height * i;
			graphics.drawString(label, x, y);
		}
		graphics.setColor(color);
	}
}
