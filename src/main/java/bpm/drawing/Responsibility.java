package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
 * Connector drawn with a filled yellow triangular head, valid only from an active node to an
 * activity node.
 */
public class Responsibility extends Flow {

	static final long serialVersionUID = 392420977676928040L;

	public Responsibility()
	{
		super();
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "responsibility"; }

	/**
	* Indicate if an element is correct or not.
	* @return	a boolean, true if the element is correct
	*/
	 public boolean isCorrect()
	 {
	 	 // Direction matters: the reversed link or a null end gives false.
	 	 if (from instanceof ActiveNode && to instanceof ActivityNode) return true;
	 	 return false;
	 }

	protected void drawSymbol(Graphics g)
	{
		Color pc = g.getColor();
		// Arrow points are recomputed on every call so the head follows the current ends.
		computeArrow();
		g.setColor(Color.yellow);
		Polygon p = new Polygon();
		for (int i=0; i<3; i++) p.addPoint(arrow[i].x,arrow[i].y);
		p.addPoint( arrow[0].x,arrow[0].y);
		g.fillPolygon(p);
		g.setColor(Color.black);
		g.drawPolygon(p);
		g.setColor(pc);
	}


	/** 
	 * Draw.
	 * @param g			the graphics context
	 */
	public void draw (Graphics g)
	{
		super.draw(g);
		// Scenarios are shown only while the connector is visible and not selected.
		if (getSelected() == false && visibility)
		{
			drawScenarios(g);
		}
	}

	protected void printSymbol(Graphics g,float rate,Point offset)
	{
		Color pc = g.getColor();
		computeArrow();
		g.setColor(Color.yellow);
		Polygon p = new Polygon();
		// Each point is scaled, shifted, then rounded, e.g. x=10, rate=1.5, offset.x=4 gives 19.
		for (int i=0; i<3; i++) p.addPoint(Math.round(arrow[i].x*rate+offset.x),Math.round(arrow[i].y*rate+offset.y));
		p.addPoint( Math.round(arrow[0].x*rate+offset.x), Math.round(arrow[0].y*rate+offset.y));
		g.fillPolygon(p);
		g.setColor(Color.black);
		g.drawPolygon(p);
		g.setColor(pc);
	}

	/** 
	 * print.
	 * @param g			the graphics context
	 * @param rate		the print rate
	 * @param offset	the print offset
	 */
	public void print(Graphics g,float rate,Point offset)
	{
		super.print(g,rate,offset);
		if (visibility)
		{
			printScenarios(g,rate,offset);
		}
	}



	/** 
	 * Edit the specifications of the element.
	 * @param appli		the parent application
	 */
	public void edit (AppType appli)
	{
		// Role opens this same dialog class with FROM instead of LABEL.
		EditConnection dlg = new EditConnection(appli, this, EditConnection.LABEL);
		dlg.show();
	}

	/** 
	 * View the specifications of the element (read only).
	 * @param appli		the parent application
	 */
	public void view (AppType appli)
	{
		ViewConnection dlg = new ViewConnection(appli, this, ViewConnection.LABEL);
		dlg.show();
	}
}
