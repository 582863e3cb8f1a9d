/*
 * Adds an instance counter to the charge marker of controlled active and passive nodes. After
 * drawing the base marker, if the ControlledObject holds more than one instance, the count is
 * shown in yellow on a black tag at the lower left of the box.
 */
package bpm.drawing.control;

import bpm.control.ControlledObject;
import bpm.drawing.Node;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class ControlledObjectNode extends ControlledNode {
	
	static final long serialVersionUID = -8795554286757309901L;

	public ControlledObjectNode(Node node)
	{
		super(node);
	}

	protected void drawCharge(Graphics g,Color color)
	{
		super.drawCharge(g,color);
		int numberInstances = ((ControlledObject)getControlled()).getInstances().size();
		// With zero or one instance, only the marker is shown.
		if (numberInstances > 1)
		{
			Color pc = g.getColor();
			g.setFont(new Font(Public.FONT.getName(),Font.BOLD,Public.FONT.getSize()));
			String s = new Integer(numberInstances).toString();
			FontMetrics metrics = g.getFontMetrics();
			int w = metrics.stringWidth(s);
			int h = metrics.getMaxAscent()+metrics.getMaxDescent();
			// The tag sits 2 pixels left of the box, with its bottom on the box bottom.
			Rectangle r = new Rectangle(box.x-2,box.y+box.height-h,w+4,h);
			g.setColor(Color.black);
			g.fillRect(r.x,r.y,r.width,r.height);
			g.setColor(Color.yellow);
			int x = r.x + 2;
			int y = r.y + metrics.getMaxAscent();
			g.drawString(s,x,y);
			g.setFont(Public.FONT);
			g.setColor(pc);
		}
	}
}
