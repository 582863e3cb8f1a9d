/*
 * Base for node figures in process-control mode. It wraps an existing Node's element, takes its
 * visibility and box, and starts unselected. It holds the ControlledElement whose state subclasses
 * read when drawing. charge and reset pass straight to that element, so setControlled must have
 * run before either is called.
 */
package bpm.drawing.control;

import bpm.app.AppType;
import bpm.control.ControlledElement;
import bpm.drawing.Node;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

public abstract class ControlledNode extends Node {

	static final long serialVersionUID = -4907016381052486921L;

	protected ControlledElement controlled;
	
	public ControlledNode(Node node)
	{
		super(node.getElement());
		setNode(node);
	}
	
	public void setNode(Node node)
	{
		selected = false;
		visibility = node.getVisibility();
		box = node.getBox();
	}
	
	public void setControlled(ControlledElement controlled)
	{
		this.controlled = controlled;
		// The link goes both ways, so the controlled element can reach this node.
		controlled.setControlledNode(this);
	}
	
	public ControlledElement getControlled()
	{
		return controlled;
	}
	
	public void charge(AppType appli)
	{
		controlled.charge(appli);
	}
	
	public void reset()
	{
		controlled.reset();
	}

	protected void drawCharge(Graphics g, Color color)
	{
		Color oldColor = g.getColor();
		// The 20 by 20 lightning shape starts 10 pixels up and left of the node center, which
		// centers it on the node.
		Point d = new Point(getCenter().x-10, getCenter().y-10);
		Polygon charge = new Polygon();
		charge.addPoint(d.x+0,d.y+20);
		charge.addPoint(d.x+7,d.y+11);
		charge.addPoint(d.x+0,d.y+11);
		charge.addPoint(d.x+8,d.y+0);
		charge.addPoint(d.x+20,d.y+0);
		charge.addPoint(d.x+12,d.y+8);
		charge.addPoint(d.x+20,d.y+8);
		charge.addPoint(d.x+0,d.y+20);
		g.setColor(color);
		g.fillPolygon(charge);
		g.setColor(Color.black);
		g.drawPolygon(charge);
		g.setColor(oldColor);
	}

	/**
	 * Left empty, so controlled nodes print no icon.
	 */
	protected void printIcon(Graphics g,float rate,Point offset)
	{
	}
}
