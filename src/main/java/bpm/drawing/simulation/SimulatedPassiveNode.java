/*
 * Simulated node for a passive element: the constructor attaches its own SimulatedPassive.
 * drawIcon paints a page outline with a folded lower-right corner. When the node is unselected and
 * the simulated object reports ready, drawIcon adds a yellow charge, which carries the
 * instance-count badge when there are several instances. drawSpecs lists the element's non-empty
 * attribute labels below a separator line.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.Passive;
import bpm.simulation.SimulatedObject;
import bpm.simulation.SimulatedPassive;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SimulatedPassiveNode extends SimulatedObjectNode {

    public SimulatedPassiveNode(Node node) {
        super(node);
        // drawIcon casts simulated to SimulatedObject, which relies on this instance being set
        // here.
        SimulatedPassive passive = new SimulatedPassive(); 
        setSimulated(passive);
    }

    public String getType() {
        return "passive";
    }

    /**
     * Draws a passive.
     */
    protected void drawIcon(Graphics g) {
        Color color = g.getColor();
        Polygon polygon = new Polygon();
        // The outline runs down the left edge to y+32, across to x+12, diagonally up to (x+19,
        // y+25), then up the right edge and back to the start; the two drawLine calls below draw
        // the inner edges of the fold.
        polygon.addPoint(box.x + 3, box.y + 4);
        polygon.addPoint(box.x + 3, box.y + 32);
        polygon.addPoint(box.x + 12, box.y + 32);
        polygon.addPoint(box.x + 19, box.y + 25);
        polygon.addPoint(box.x + 19, box.y + 4);
        polygon.addPoint(box.x + 3, box.y + 4);
        // A selected node shows only a gray outline, with no fill and no charge.
        if (getSelected()) {
            g.setColor(Color.gray);
            g.drawPolygon(polygon);
            g.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
            g.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
        } else {
            g.setColor(Color.white);
            g.fillPolygon(polygon);
            g.setColor(Color.black);
            g.drawPolygon(polygon);
            g.drawLine(box.x + 12, box.y + 32, box.x + 12, box.y + 25);
            g.drawLine(box.x + 12, box.y + 25, box.x + 19, box.y + 25);
            if (((SimulatedObject)simulated).isReady()) {
                drawCharge(g, Color.yellow);
            }
        }
        g.setColor(color);
    }

    /**
     * Displays the specification of the shape.
     */
    protected void drawSpecs(Graphics g) {
        Color color = g.getColor();
        // Compose the text
        Vector text = new Vector();
        text.addElement(element.getName());
        for (Enumeration e = ((Passive)getElement()).getAttributes().elements();
             e.hasMoreElements();) {
            Vector attribute = (Vector)e.nextElement();
            // Each attribute is a Vector whose first element is its label; empty labels are left
            // out of the list.
            String label = (String)attribute.firstElement();
            if (!label.equals("")) {
                text.addElement(label);
            }
        }
        // With no labels, the method returns before changing the font or color and draws nothing.
        if (text.size() == 1) {
            return;
        }
        
        g.setFont(Public.FONT);
        FontMetrics fm = g.getFontMetrics();
        Rectangle rect = textBox(text, fm);
        int height = fm.getMaxAscent() + fm.getMaxDescent();
        // This separator sits one text row below the top of the text box, under the row taken by
        // the name.
        g.drawLine(rect.x, rect.y+height, 
                   rect.x + rect.width, rect.y + height);
        // The loop starts at 1, so it draws only the labels, one per row below the separator.
        for (int i = 1; i < text.size(); i++) {
            String s = (String)text.elementAt(i);
            // Each label is centred: for a box width of 80 and a string width of 30, x = rect.x +
            // 25.
            int x = rect.x + (int)Math.round((rect.width - fm.stringWidth(s)) / 2.0);
            // Row i's baseline is i rows below the first row: for a row height of 15 and an ascent
            // of 12, i = 2 gives y = rect.y + 42.
            int y = rect.y + fm.getMaxAscent() + height * i;
            g.drawString(s, x, y);
        }
        g.setColor(color);
    }

}
