/*
 * Draws an active element in process-control mode as a figure icon, with a yellow charge marker
 * when its ControlledActive state is ready. It lists the element's non-empty attribute and service
 * names below the icon, in a box split by separator lines. The constructor creates the
 * ControlledActive and links it to this node through setControlled.
 */
package bpm.drawing.control;

import bpm.control.ControlledActive;
import bpm.control.ControlledObject;
import bpm.drawing.Node;
import bpm.method.Active;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class ControlledActiveNode extends ControlledObjectNode {
	
	static final long serialVersionUID = 5872556821257061039L;

	public ControlledActiveNode(Node node)
	{
		super(node);
		ControlledActive controlled = new ControlledActive();
		setControlled(controlled);
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "active"; }

	protected void drawIcon(Graphics g)
	{
		Color pc = g.getColor();
		if (getSelected() == true)
		{
			g.setColor(Color.gray);
			g.fillRoundRect(box.x+3,box.y+8,16,14,2,2);
			g.fillRect(box.x+6,box.y+22,4,14);
			g.fillRect(box.x+12,box.y+22,4,14);
			g.fillOval(box.x+8,box.y,6,6);
		}
		else
		{
			g.setColor(Color.black);
			g.fillRoundRect(box.x+3,box.y+8,16,14,2,2);
			g.fillRect(box.x+6,box.y+22,4,14);
			g.fillRect(box.x+12,box.y+22,4,14);
			g.fillOval(box.x+8,box.y,6,6);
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
		// specs holds the name first, then the non-empty attributes, then the non-empty services,
		// so each index matches a text row. attributes and services are kept apart only to place
		// the separators.
		Vector specs = new Vector();
		Vector attributes = new Vector();
		Vector services = new Vector();
		specs.addElement(element.getName());
		Enumeration e0 = ((Active)getElement()).getAttributes().elements();
		while (e0.hasMoreElements())
		{
			Vector nextrow = (Vector)e0.nextElement();
			String s = (String)nextrow.firstElement();
			if (!s.equals(""))
			{
				attributes.addElement(s);
				specs.addElement(s);
			}
		}
		Enumeration e1 = ((Active)getElement()).getServices().elements();
		while (e1.hasMoreElements())
		{
			Vector nextrow = (Vector)e1.nextElement();
			String s = (String)nextrow.firstElement();
			if (!s.equals(""))
			{
				services.addElement(s);
				specs.addElement(s);
			}
		}
		// A size of 1 means no attribute or service has a name, so nothing is drawn. The name at
		// index 0 is only counted for the box; the drawing loop starts at 1.
		if ( specs.size() == 1 ) return;
		g.setFont(Public.FONT);
		FontMetrics metrics = g.getFontMetrics();
		Rectangle r = textBox(specs,metrics);
		int h = metrics.getMaxAscent()+metrics.getMaxDescent();
		// With no attributes, a double line at h-1 and h+1 marks the empty attribute section.
		// Otherwise one line at h ends row 0, and a second follows the last attribute row when
		// services exist. For example, h=12 with 2 attributes puts it at 12+24=36.
		if (attributes.size() == 0)
		{
			int level1 = h-1;
			g.drawLine(r.x,r.y+level1,r.x+r.width,r.y+level1);
			level1 = h+1;
			g.drawLine(r.x,r.y+level1,r.x+r.width,r.y+level1);
		}
		else
		{
			g.drawLine(r.x,r.y+h,r.x+r.width,r.y+h);
			if (services.size() > 0)
			{
				int level2 = h+(h*attributes.size());
				g.drawLine(r.x,r.y+level2,r.x+r.width,r.y+level2);
			}
		}
		for (int i = 1; i < specs.size(); i++)
		{
			String s = (String)specs.elementAt(i);
			// Each string is centered in r, and row i's baseline sits the max ascent plus i row
			// heights below r's top.
			int x = r.x + (int) Math.round((r.width-metrics.stringWidth(s))/2.0);
			int y = r.y + metrics.getMaxAscent() + h * (i);
			g.drawString(s,x,y);
		}
		g.setColor(pc);
	}
}
