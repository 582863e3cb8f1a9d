/*
 * Draws an activity in process-control mode as three outlined arrow polygons with a black tag
 * showing the current scenario number. A colored charge marker is added for each state of its
 * ControlledActivity that holds. The activity's scenarios are listed in a box below it. The
 * constructor gives the activity's scenario table to the new ControlledActivity before linking it
 * through setControlled.
 */
package bpm.drawing.control;

import bpm.control.ControlledActivity;
import bpm.drawing.Node;
import bpm.method.Activity;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class ControlledActivityNode extends ControlledNode {
	
	static final long serialVersionUID = 4439308444908285418L;

	public ControlledActivityNode (Node node)
	{
		super(node);
		ControlledActivity controlled = new ControlledActivity();
		controlled.setScenarios(((Activity)node.getElement()).getScenarios());
		setControlled(controlled);
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "activity"; }

	//Gescription d'une activite

	protected void drawIcon(Graphics g)
	{
		Color pc = g.getColor();
		// All offsets are fixed pixels from the box corner, so the icon stays about 40 by 20
		// whatever the box size.
		Polygon p1 = new Polygon();
		Polygon p2 = new Polygon();
		Polygon p3 = new Polygon();
		p1.addPoint( box.x+2, box.y+2 );
		p1.addPoint ( box.x+16, box.y+2 );
		p1.addPoint ( box.x+16, box.y+0 );
		p1.addPoint ( box.x+20, box.y+4 );
		p1.addPoint ( box.x+16, box.y+8 );
		p1.addPoint ( box.x+16, box.y+6 );
		p1.addPoint ( box.x+2, box.y+6 );
		p1.addPoint ( box.x+2, box.y+2 );

		p2.addPoint ( box.x+8, box.y+8 );
		p2.addPoint ( box.x+32, box.y+8 );
		p2.addPoint ( box.x+32, box.y+4 );
		p2.addPoint ( box.x+40, box.y+10 );
		p2.addPoint ( box.x+32, box.y+16 );
		p2.addPoint ( box.x+32, box.y+12 );
		p2.addPoint ( box.x+8, box.y+12 );
		p2.addPoint ( box.x+8, box.y+8 );

		p3.addPoint ( box.x+2, box.y+16 );
		p3.addPoint( box.x+6, box.y+12);
		p3.addPoint( box.x+6, box.y+14);
		p3.addPoint( box.x+26, box.y+14);
		p3.addPoint( box.x+26, box.y+18);
		p3.addPoint( box.x+6, box.y+18);
		p3.addPoint ( box.x+6, box.y+20 );
		p3.addPoint( box.x+2, box.y+16);

		if (getSelected() == true)
		{
			g.setColor( Color.gray );
			g.drawPolygon(p1);
			g.drawPolygon(p2);
			g.drawPolygon(p3);
		}
		else
		{
			g.setColor(Color.white);
			g.fillPolygon(p1);
			g.fillPolygon(p3);
			g.fillPolygon(p2);
			g.setColor( Color.black );
			g.drawPolygon(p1);
			g.drawPolygon(p2);
			g.drawPolygon(p3);
			drawScenario(g);
			// The four checks are independent and all draw at the same place, so when several
			// states hold, the last one drawn covers the others. Used (green) covers finished
			// (yellow), which covers active (red), which covers ready (light gray).
			if (((ControlledActivity)controlled).isReady()) 
			{
				drawCharge(g,Color.lightGray);
			}
			if (((ControlledActivity)controlled).isActive()) 
			{
				drawCharge(g,Color.red);
			}
			if (((ControlledActivity)controlled).isFinished()) 
			{
				drawCharge(g,Color.yellow);
			}
			if (((ControlledActivity)controlled).isUsed()) 
			{
				drawCharge(g,Color.green);
			}
		}
		g.setColor(pc);
	}

	protected void drawScenario(Graphics g)
	{
		Color pc = g.getColor();
		g.setFont(new Font(Public.FONT.getName(),Font.BOLD,Public.FONT.getSize()));
		// The index is shown one-based, so index 0 is drawn as "1".
		int indice = ((ControlledActivity)getControlled()).getIndex() + 1;
		String s = new Integer(indice).toString();
		FontMetrics metrics = g.getFontMetrics();
		int w = metrics.stringWidth(s);
		int h = metrics.getMaxAscent()+metrics.getMaxDescent();
		// The tag sits 2 pixels left of the box, with its bottom on the box bottom and 2 pixels of
		// padding around the text. The bold font is set before measuring, and afterwards the font
		// is reset to Public.FONT.
		Rectangle r = new Rectangle(box.x-2,box.y+box.height-h,w+4,h);
		g.setColor(Color.black);
		g.fillRect(r.x,r.y,r.width,r.height);
		g.setColor(Color.white);
		int x = r.x + 2;
		int y = r.y + metrics.getMaxAscent();
		g.drawString(s,x,y);
		g.setFont(Public.FONT);
		g.setColor(pc);
	}

	//Affichage des specifications sous l'activite

	protected void drawSpecs(Graphics g)
	{
		Color pc = g.getColor();
		Vector specs = new Vector();
		// Each scenario row must hold at least three strings, joined as "a: b/c". A row whose
		// three cells are all empty gives ": /" and is skipped.
		Enumeration e = ((Activity)getElement()).getScenarios().elements();
		while (e.hasMoreElements())
		{
			Vector nextrow = (Vector)e.nextElement();
			String s = "";
			for (int i=0; i<3; i++)
			{
				if (i == 0) s += (String)nextrow.elementAt(i)+": ";
				if (i == 1) s += (String)nextrow.elementAt(i)+"/";
				if (i == 2) s += (String)nextrow.elementAt(i);
			}
			if (!s.equals(": /")) specs.addElement(s);
		}
		if ( specs.size() == 0 ) return;
		g.setFont(Public.FONT);
		FontMetrics metrics = g.getFontMetrics();
		Rectangle r = textBox(specs, metrics);
		int h = metrics.getMaxAscent()+metrics.getMaxDescent();

		// Unlike the object nodes, every entry here is drawn. Entry i goes i+1 rows down, so the
		// first row, above the separator at h, stays empty.
		int level1 = h;
		g.drawLine(r.x,r.y+level1,r.x+r.width,r.y+level1);
		for (int i = 0; i < specs.size(); i++)
		{
			String s = (String)specs.elementAt(i);
			int x = r.x + (int) Math.round((r.width-metrics.stringWidth(s))/2.0);
			int y = r.y + metrics.getMaxAscent() + h * (i+1);
			g.drawString(s,x,y);
		}
		g.setColor(pc);
	}
}
