/*
 * Draws a passive element in process-control mode as a five-sided outline with its lower-right
 * corner cut, adding a yellow charge marker when its ControlledPassive is ready. The element's
 * non-empty attribute names are listed below it, under one separator line. The constructor creates
 * the ControlledPassive and links it through setControlled.
 */
package bpm.drawing.control;

import bpm.control.ControlledObject;
import bpm.control.ControlledPassive;
import bpm.drawing.Node;
import bpm.method.Passive;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class ControlledPassiveNode extends ControlledObjectNode {
	
	static final long serialVersionUID = -2474645038501350118L;

	public ControlledPassiveNode(Node node)
	{
		super(node);
		ControlledPassive controlled = new ControlledPassive();
		setControlled(controlled);
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "passive"; }

	
	protected void drawIcon(Graphics g)
	{
		Color pc = g.getColor();
		// The outline cuts the corner from (12,32) to (19,25); the two extra lines drawn
		// afterwards mark the fold inside that corner.
		Polygon icon = new Polygon();
		icon.addPoint(box.x+3,box.y+4);
		icon.addPoint(box.x+3,box.y+32);
		icon.addPoint(box.x+12,box.y+32);
		icon.addPoint(box.x+19,box.y+25);
		icon.addPoint(box.x+19,box.y+4);
		icon.addPoint(box.x+3,box.y+4);
		if (getSelected() == true)
		{
			g.setColor(Color.gray);
			g.drawPolygon(icon);
			g.drawLine(box.x+12,box.y+32,box.x+12,box.y+25);
			g.drawLine(box.x+12,box.y+25,box.x+19,box.y+25);
		}
		else
		{
			g.setColor(Color.white);
			g.fillPolygon(icon);
			g.setColor( Color.black );
			g.drawPolygon(icon);
			g.drawLine(box.x+12,box.y+32,box.x+12,box.y+25);
			g.drawLine(box.x+12,box.y+25,box.x+19,box.y+25);
			// The charge is drawn only when the node is not selected and the state is ready.
			if (((ControlledObject)controlled).isReady())
			{
				drawCharge(g,Color.yellow);
			}
		}
		g.setColor(pc);
	}

	protected void drawSpecs (Graphics g)
	{
		Color pc = g.getColor();
		Vector specs = new Vector();
		// The name comes first so indexes match rows. A list holding only the name means there is
		// nothing to draw.
		specs.addElement(element.getName());
		Enumeration e0 = ((Passive)getElement()).getAttributes().elements();
		while (e0.hasMoreElements())
		{
			Vector nextrow = (Vector)e0.nextElement();
			// Only the first cell of each attribute row is used, and empty names are dropped.
			String s = (String)nextrow.firstElement();
			if (!s.equals("")) specs.addElement(s);
		}
		if ( specs.size() == 1 ) return;
		g.setFont(Public.FONT);
		FontMetrics metrics = g.getFontMetrics();
		Rectangle r = textBox(specs,metrics);
		int h = metrics.getMaxAscent()+metrics.getMaxDescent();

		int level1 = h;
		g.drawLine(r.x,r.y+level1,r.x+r.width,r.y+level1);
		
		// The loop starts at 1, so row 0 stays blank above the line at h, and attribute i sits i
		// rows down.
		for (int i = 1; i < specs.size(); i++)
		{
			String s = (String)specs.elementAt(i);
			int x = r.x + (int) Math.round((r.width-metrics.stringWidth(s))/2.0);
			int y = r.y + metrics.getMaxAscent() + h * (i);
			g.drawString(s,x,y);
		}
		g.setColor(pc);
	}
}
