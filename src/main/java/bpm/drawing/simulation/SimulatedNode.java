/*
 * Serves as the base for nodes shown during simulation. It copies element, visibility and box from
 * an existing node, clears the selection flag, and holds a SimulatedElement that subclasses must
 * set. charge and reset forward to that element, and drawCharge paints a coloured state marker at
 * the node centre.
 */
package bpm.drawing.simulation;

import bpm.app.AppType;
import bpm.drawing.Node;
import bpm.simulation.SimulatedElement;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

// Node is drawn for different models according to its main behaviour.
// SimulatedNode is drawn for simulate models.

public abstract class SimulatedNode extends Node {

	/**
	 * Set by subclass constructors through setSimulated; charge and reset call it directly, so
	 * they throw NullPointerException while it is unset.
	 */
	protected SimulatedElement simulated;
	
	public SimulatedNode(Node node) {
		
		super(node.getElement());
		setNode(node);
	}
	
	/**
	 * Always starts unselected, whatever the source node's state, and takes the source node's box
	 * object as returned by getBox.
	 */
	public void setNode(Node node) {
		
		selected = false;
		visibility = node.getVisibility();
      box = node.getBox();
	}
	
	public void setSimulated(SimulatedElement element) {
		simulated = element;
	}
	
	public SimulatedElement getSimulated() {
		return simulated;
	}

// Element charge.

	public void charge(AppType app) {
		simulated.charge(app);
	}
	
	public void reset() {
		simulated.reset();
	}

	protected void drawCharge(Graphics g, Color color) {

		Color old = g.getColor();
		
		// The marker is a zigzag polygon within a 20 by 20 square whose top-left corner is 10
		// pixels up and left of the centre, so it sits centred on the node.
		Point p = new Point(getCenter().x-10, getCenter().y-10);
	
		Polygon charge = new Polygon();
		
		charge.addPoint(p.x+0, p.y+20);
		charge.addPoint(p.x+7, p.y+11);
		charge.addPoint(p.x+0, p.y+11);
		charge.addPoint(p.x+8, p.y+0);
		charge.addPoint(p.x+20, p.y+0);
		charge.addPoint(p.x+12, p.y+8);
		charge.addPoint(p.x+20, p.y+8);
	
		charge.addPoint(p.x+0, p.y+20);
		
		// Filled in the given colour and then outlined in black, with the caller's colour restored
		// afterwards.
		g.setColor(color);
		g.fillPolygon(charge);
		g.setColor(Color.black);
		g.drawPolygon(charge);

		g.setColor(old);
	}

	protected void printIcon(Graphics g, float scale, Point trans) {
	}
}
