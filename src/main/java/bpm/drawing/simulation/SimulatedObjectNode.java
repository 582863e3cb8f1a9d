/*
 * Adds an instance-count badge on top of the charge drawn for simulated object nodes. Subclasses
 * attach the simulated object and call drawCharge from their own icon drawing. The count is read
 * from the node's simulated object, so that object must be a SimulatedObject for the cast to
 * succeed.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public abstract class SimulatedObjectNode extends SimulatedNode {

    public SimulatedObjectNode(Node node) {
        super(node);
    }
	
    /**
     * Draws the charge and, when there is more than one instance,
     * the number of instances.
     */
    protected void drawCharge(Graphics g, Color color) {
        // The base charge is painted first, so the badge drawn afterwards sits over it.
        super.drawCharge(g, color);
        int number = 
            ((SimulatedObject)getSimulated()).getInstances();
        // Only counts of two or more get a badge: 3 instances show "3", while 1 or 0 show nothing.
        if (number > 1) {
            Color old = g.getColor();
            g.setFont(new Font(Public.FONT.getName(), 
                               Font.BOLD, Public.FONT.getSize()));
            String s = (new Integer(number)).toString();
            FontMetrics fm = g.getFontMetrics();
            int width = fm.stringWidth(s);
            int height = 
                fm.getMaxAscent() + fm.getMaxDescent();
            // The badge's left edge is 2 pixels left of the box, and it is 4 pixels wider than the
            // text, leaving a 2-pixel margin on each side; it is one text line tall and rests on
            // the box's bottom edge.
            Rectangle rect = new Rectangle(box.x - 2 , 
                                           box.y + box.height-height, 
                                           width + 4,
                                           height);
            g.setColor(Color.black);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
            g.setColor(Color.yellow);
            int x = rect.x + 2;
            // Putting the baseline one max ascent below the top makes the text fill the badge's
            // height.
            int y = rect.y + fm.getMaxAscent();
            g.drawString(s, x, y);
            // The font is reset to the shared Public.FONT rather than to whatever the caller had
            // set; only the color is restored from a saved value.
            g.setFont(Public.FONT);
            g.setColor(old);
        }
    }

}
