/*
 * Draws and prints a process element as an oval filling its box. The oval is a gray outline when
 * selected, and otherwise filled light gray for an external process or white, then outlined in
 * black. The element is cast to BusinessProcess on every draw and print.
 */
package bpm.drawing;

import bpm.method.BusinessProcess;
import bpm.method.ProcessElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class SubprocessNode extends Node {
	
	static final long serialVersionUID = 756849511391423208L;

	public SubprocessNode (ProcessElement element)
	{
		super(element);
		// The default box is 50 by 20 at the origin; the no-argument constructor leaves the box to
		// Node.
		setBox(new Rectangle(0,0,50,20));
	}
	
	public SubprocessNode()
	{
		super();
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "process"; }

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
			g.setColor ( Color.black );
			g.drawOval(box.x,box.y,box.width,box.height);
		}
		g.setColor(pc);
	}

	protected void printIcon(Graphics g,float rate,Point offset)
	{
		Color pc = g.getColor();
		// Printing ignores selection. Position is scaled by rate plus offset, but size by rate
		// alone: rate 2 and offset (10,10) turn box (5,5,50,20) into an oval at (20,20) sized 100
		// by 40.
		if (((BusinessProcess)element).getExternal() == true) g.setColor(Color.lightGray);
		else g.setColor(Color.white);
		g.fillOval(Math.round(box.x*rate+offset.x),Math.round(box.y*rate+offset.y),Math.round(box.width*rate),Math.round(box.height*rate));
		g.setColor ( Color.black );
		g.drawOval(Math.round(box.x*rate+offset.x),Math.round(box.y*rate+offset.y),Math.round(box.width*rate),Math.round(box.height*rate));
		g.setColor(pc);
	}
}
