/*
 * Simulated node for a business process: the constructor attaches its own SimulatedProcess.
 * drawIcon paints an oval filling the box, light gray for external processes and white otherwise.
 * It then overlays charges for the active (red), finished (yellow) and used (green) states. A
 * selected node shows only a gray outline.
 */
package bpm.drawing.simulation;

import bpm.drawing.Node;
import bpm.method.BusinessProcess;
import bpm.simulation.SimulatedProcess;

import java.awt.Color;
import java.awt.Graphics;

public class SimulatedProcessNode extends SimulatedNode {

    public SimulatedProcessNode(Node node) {
        super(node);
        SimulatedProcess process = new SimulatedProcess(); 
        setSimulated(process);
    }

    public String getType() {
        return "process";
    }

    /**
     * Draws a process based on its specifications.
     */
    protected void drawIcon(Graphics g) {
        Color color = g.getColor();
        if (getSelected()) {
            g.setColor(Color.gray);
            g.drawOval(box.x, box.y, box.width, box.height);
        } else {
            if (((BusinessProcess)element).getExternal()) {
                g.setColor(Color.lightGray);
            } else {
                g.setColor(Color.white);
            }
            g.fillOval(box.x, box.y, box.width, box.height);        
            g.setColor(Color.black);
            g.drawOval(box.x, box.y, box.width, box.height);
            // The three checks are independent, so several charges can be drawn in turn, always in
            // the order red, yellow, green.
            if (((SimulatedProcess)simulated).isActive()) {
                drawCharge(g, Color.red);
            }
            if (((SimulatedProcess)simulated).isFinished()) {
                drawCharge(g, Color.yellow);
            }
            if (((SimulatedProcess)simulated).isUsed()) {
                drawCharge(g, Color.green);
            }
        }
        g.setColor(color);
    }

}
