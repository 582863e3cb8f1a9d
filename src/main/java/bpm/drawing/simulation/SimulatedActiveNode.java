/*
 * Draws an active object during simulation: on creation it attaches a fresh SimulatedActive, then
 * paints a figure icon and, on request, a box listing the element's attribute and service labels.
 * The icon shows a yellow charge only when the node is not selected and its simulated object
 * reports it is ready.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Active;
import bpm.simulation.SimulatedActive;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

// ActiveNode simulated.

public class SimulatedActiveNode extends SimulatedObjectNode {

	/**
	 * Box, visibility and element come from the wrapped node through the SimulatedNode
	 * constructor; only the simulated object is new here.
	 */
	public SimulatedActiveNode(Node node) {
		
		super(node);
		SimulatedActive active = new SimulatedActive();
		setSimulated(active);
	}
	
	public String getType() {
		return "active";
	}

	protected void drawIcon(Graphics g) {
		
		Color color = g.getColor();

		// Selected nodes are drawn as a gray figure and never show the charge, so the ready state
		// is visible only when the node is unselected.
		if (getSelected()) {
			g.setColor(Color.gray);
			g.fillRoundRect(
				box.x+3, box.y+8, 16, 14, 2, 2);
			g.fillRect(
				box.x+6, box.y+22, 4, 14);
			g.fillRect(
				box.x+12, box.y+22, 4, 14);
			g.fillOval(
				box.x+8, box.y, 6, 6);
		} else {
			g.setColor(Color.black);
			g.fillRoundRect(
				box.x+3, box.y+8, 16, 14, 2, 2);
			g.fillRect(
				box.x+6, box.y+22, 4, 14);
			g.fillRect(
				box.x+12, box.y+22, 4, 14);
			g.fillOval(
				box.x+8, box.y, 6, 6);
			// Casts simulated to SimulatedObject, so whatever setSimulated received must be of
			// that type or this throws ClassCastException.
			if (((SimulatedObject)simulated).isReady()) {
				drawCharge(g, Color.yellow);
			}
		}
				
		g.setColor(color);
	}

	protected void drawSpecs(Graphics g) {
		
		Color color = g.getColor();
		
		Vector text = new Vector();
		Vector attributes = new Vector();
		Vector services = new Vector();

		// Index 0 of text holds the name; the list is passed to textBox for sizing, but the
		// drawing loop below starts at index 1, so that row stays empty.
		text.addElement(element.getName());

		for (Enumeration e=((Active)getElement()).getAttributes().elements();
			e.hasMoreElements();) {
			// Each attribute and service is a Vector whose first element is the label; empty
			// labels are skipped, and an empty Vector would make firstElement throw
			// NoSuchElementException.
			Vector attribute = (Vector)e.nextElement();
			String label = (String)attribute.firstElement();
			if (!label.equals("")) {
				attributes.addElement(label);
				text.addElement(label);
			}
		}

		for (Enumeration e=((Active)getElement()).getServices().elements();
			e.hasMoreElements();) {
			Vector service = (Vector)e.nextElement();
			String label = (String)service.firstElement();
			if (!label.equals("")) {
				services.addElement(label);
				text.addElement(label);
			}
		}

		// Only the name is present, so there are no specs to draw.
		if (text.size() == 1)
			return;

		g.setFont(Public.FONT);
		FontMetrics fm = g.getFontMetrics();
		Rectangle rect = textBox(text, fm);
		int height = fm.getMaxAscent()+fm.getMaxDescent();
		
		// With no attributes a double line sits just under the first row; otherwise one line
		// follows the first row and, if services exist, a second one follows the attributes. For
		// example, with height 12 and two attributes, the lines fall at rect.y+12 and rect.y+36.
		if (attributes.size() == 0) {
			int pos = height-1;
			g.drawLine(rect.x, rect.y+pos, rect.x+rect.width, rect.y+pos);
			pos = height+1;
			g.drawLine(rect.x, rect.y+pos, rect.x+rect.width, rect.y+pos);
		} else {
			g.drawLine(rect.x, rect.y+height, rect.x+rect.width, rect.y+height);
			if (services.size() > 0) {
				int pos = height+height*attributes.size();
				g.drawLine(rect.x, rect.y+pos, rect.x+rect.width, rect.y+pos);
			}
		}
		
		for (int i=1; i < text.size(); i++) {
			String s = (String)text.elementAt(i);
			// Centres each label horizontally in the box, and places row i one line height lower
			// per index.
			int x = rect.x+(int)Math.round((rect.width-fm.stringWidth(s))/2.0);
			int y = rect.y+fm.getMaxAscent()+height*(i);
			g.drawString(s, x, y);
		}
		
		g.setColor(color);
	}
}
