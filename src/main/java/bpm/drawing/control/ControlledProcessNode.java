/*
 * Draws a process in process-control mode as an oval filling its box, light gray when external and
 * white otherwise. A charge marker is added for each ControlledProcess state that holds. The
 * constructor creates the ControlledProcess and links it via setControlled.
 */
package bpm.drawing.control;

import bpm.control.ControlledProcess;
import bpm.drawing.Node;
import bpm.method.BusinessProcess;

import java.awt.Color;
import java.awt.Graphics;

public class ControlledProcessNode extends ControlledNode {
	
	static final long serialVersionUID = -6356495707196082739L;

	public ControlledProcessNode (Node node)
	{
		super(node);
		ControlledProcess controlled = new ControlledProcess();
		setControlled(controlled);
	}

	/** 
	 * Get the class string name.
	 * @return the class string name
	 */
	public String getType()
	{
		return "process";
	}

	protected void drawIcon(Graphics g)
	{
		Color pc = g.getColor();
		if (getSelected() == true)
		{
			g.setColor(Color.gray);
			g.drawOval(box.x,box.y,box.width,box.height);
		}
		else
		{
			if (((BusinessProcess)element).getExternal() == true) g.setColor(Color.lightGray);
			else g.setColor(Color.white);
			g.fillOval(box.x,box.y,box.width,box.height);
			g.setColor(Color.black);
			g.drawOval(box.x,box.y,box.width,box.height);
			// The checks are independent and share one spot, so a later color covers an earlier
			// one. Used green wins over finished yellow, which wins over active red, which wins
			// over ready light gray.
			if (((ControlledProcess)controlled).isReady())
			{
				drawCharge(g,Color.lightGray);
			}
			if (((ControlledProcess)controlled).isActive())
			{
				drawCharge(g,Color.red);
			}
			if (((ControlledProcess)controlled).isFinished())
			{
				drawCharge(g,Color.yellow);
			}
			if (((ControlledProcess)controlled).isUsed())
			{
				drawCharge(g,Color.green);
			}
		}
		g.setColor(pc);
	}
}
