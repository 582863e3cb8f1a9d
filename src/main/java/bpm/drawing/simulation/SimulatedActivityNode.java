/*
 * Draws an activity during simulation. On creation it attaches a SimulatedActivity that is given
 * the element's scenarios, then paints three arrows, a numbered scenario badge and coloured
 * charges for the activity's states. drawSpecs lists the scenarios in a box below a top rule.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Activity;
import bpm.simulation.SimulatedActivity;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

// ActivityNode simulated

public class SimulatedActivityNode extends SimulatedNode {
	
	public SimulatedActivityNode(Node node) {
		
		super(node);

		SimulatedActivity activity = new SimulatedActivity();
		// Passes the Activity's scenario collection to the simulated activity, so the node's
		// element must be an Activity or the cast fails.
		activity.setScenarios(((Activity)node.getElement()).getScenarios());
		setSimulated(activity);
	}
	
	public String getType() {
		return "activity";
	}

	protected void drawIcon(Graphics g) {
		
		Color color = g.getColor();
		
		Polygon arrow1 = new Polygon();
		Polygon arrow2 = new Polygon();
		Polygon arrow3 = new Polygon();
	
		arrow1.addPoint(box.x+2, box.y+2);
		arrow1.addPoint(box.x+16, box.y+2);
		arrow1.addPoint(box.x+16, box.y+0);
		arrow1.addPoint(box.x+20, box.y+4);
		arrow1.addPoint(box.x+16, box.y+8);
		arrow1.addPoint(box.x+16, box.y+6);
		arrow1.addPoint(box.x+2, box.y+6);
		arrow1.addPoint(box.x+2, box.y+2);
		
		arrow2.addPoint(box.x+8, box.y+8);
		arrow2.addPoint(box.x+32, box.y+8);
		arrow2.addPoint(box.x+32, box.y+4);
	   arrow2.addPoint(box.x+40, box.y+10);
		arrow2.addPoint(box.x+32, box.y+16);
		arrow2.addPoint(box.x+32, box.y+12);
		arrow2.addPoint(box.x+8, box.y+12);
		arrow2.addPoint(box.x+8, box.y+8);

		arrow3.addPoint(box.x+2, box.y+16);
		arrow3.addPoint(box.x+6, box.y+12);
		arrow3.addPoint(box.x+6, box.y+14);
		arrow3.addPoint(box.x+26, box.y+14);
		arrow3.addPoint(box.x+26, box.y+18);
		arrow3.addPoint(box.x+6, box.y+18);
		arrow3.addPoint(box.x+6, box.y+20);
		arrow3.addPoint(box.x+2, box.y+16);

		// Selected nodes show only gray outlines, with no badge or charge; unselected nodes fill
		// the arrows white before outlining them black.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.drawPolygon(arrow1);
			g.drawPolygon(arrow2);
			g.drawPolygon(arrow3);
		} else {
			g.setColor(Color.white);
			g.fillPolygon(arrow1);
			g.fillPolygon(arrow3);
			g.fillPolygon(arrow2);
			g.setColor(Color.black);
			g.drawPolygon(arrow1);
			g.drawPolygon(arrow2);
			g.drawPolygon(arrow3);
			drawScenario(g);
			// All three charges use the same shape at the node centre, so when several states hold
			// at once the later colour covers the earlier; for instance, an activity that is both
			// finished and used shows green.
			if (((SimulatedActivity)simulated).isActive()) {
				drawCharge(g, Color.red);
			}
			if (((SimulatedActivity)simulated).isFinished()) {
				drawCharge(g, Color.yellow);
			}
			if (((SimulatedActivity)simulated).isUsed()) {
				drawCharge(g, Color.green);
			}

		}
				
		g.setColor(color);
	}
	
	protected void drawScenario(Graphics g) {

		Color color = g.getColor();

		// Switches to a bold version of Public.FONT for the badge, then sets Public.FONT back at
		// the end rather than the font that was active before.
		g.setFont(new Font(Public.FONT.getName(), Font.BOLD, Public.FONT.getSize()));
		
		// The stored index is shown plus one, so index 0 appears as "1".
		int index = ((SimulatedActivity)getSimulated()).getIndex()+1;
		String s = new Integer(index).toString();
		FontMetrics fm = g.getFontMetrics();
		int width = fm.stringWidth(s);
		int height = fm.getMaxAscent()+fm.getMaxDescent();
		// A black badge pinned to the bottom-left corner, sticking 2 pixels out to the left, with
		// 2 pixels of padding on each side of the white number.
		Rectangle rect = new Rectangle(
				box.x-2, box.y+box.height-height, width+4, height);
		g.setColor(Color.black);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.white);
		int x = rect.x+2;
		int y = rect.y+fm.getMaxAscent();
		g.drawString(s, x, y);
		
		g.setFont(Public.FONT);

		g.setColor(color);
	}
	
	protected void drawSpecs(Graphics g) {
		
		Color color = g.getColor();
		
		Vector text = new Vector();

		for (Enumeration e=((Activity)getElement()).getScenarios().elements();
			e.hasMoreElements();) {
			Vector scenario = (Vector)e.nextElement();
			String label = "";
			// Each scenario Vector must hold at least three strings, which are joined as "a: b/c";
			// for example, "x", "y", "z" becomes "x: y/z".
			for (int i=0; i < 3; i++) {
				if (i == 0)
					label += (String)scenario.elementAt(i)+": ";
				if (i == 1)
					label += (String)scenario.elementAt(i)+"/";
				if (i == 2)
					label += (String)scenario.elementAt(i);
			}
			// When all three parts are empty the joined label is exactly ": /", and such a
			// scenario is left out.
			if (!label.equals(": /"))
				text.addElement(label);
		}

		if (text.size() == 0)
			return;

		g.setFont(Public.FONT);
		FontMetrics fm = g.getFontMetrics();
		Rectangle rect = textBox(text, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();
		// Rows are drawn from index i+1, so the first row of the box stays empty above this rule.
		g.drawLine(rect.x, rect.y+height, rect.x+rect.width, rect.y+height);
		for (int i=0; i < text.size(); i++) {
			String s = (String)text.elementAt(i);
			int x = rect.x+(int)Math.round((rect.width-fm.stringWidth(s))/2.0);
			int y = rect.y+fm.getMaxAscent()+height*(i+1);
			g.drawString(s, x, y);
		}
		
		g.setColor(color);
	}
}
