package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class Role extends Arrow {
	
	static final long serialVersionUID = -1153504624896173182L;

	public Role()
	{
		super();
		// The default label is read from the shared texts at construction.
		label = Public.texts.getString("asa");
	}

	/** 
	 * Get the class string name.
	 * @return	the class string name
	 */
	public String getType() { return "role"; }

	/**
	* Indicate if an element is correct or not.
	* @return	a boolean, true if the element is correct
	*/
	 public boolean isCorrect()
	 {
	 	 // Correct only when both ends are of the same kind; mixed kinds or a null end give false.
	 	 if ((from instanceof ActiveNode && to instanceof ActiveNode) ||
	 	 	 (from instanceof PassiveNode && to instanceof PassiveNode)) return true;
	 	 return false;
	 }

	protected void drawSymbol(Graphics g)
	{
		Color pc = g.getColor();
		computeArrow();
		g.setColor ( Color.black );
		// Two open segments through arrow[0], arrow[1], arrow[2] form the head; unlike
		// Responsibility it is not filled.
		for (int i=1; i<3; i++) g.drawLine(arrow[i-1].x,arrow[i-1].y,arrow[i].x,arrow[i].y);
		g.setColor(pc);
	}

	protected void printSymbol(Graphics g,float rate,Point offset)
	{
		Color pc = g.getColor();
		computeArrow();
		g.setColor ( Color.black );
		for (int i=1; i<3; i++) g.drawLine(Math.round(arrow[i-1].x*rate+offset.x),Math.round(arrow[i-1].y*rate+offset.y),Math.round(arrow[i].x*rate+offset.x),Math.round(arrow[i].y*rate+offset.y));
		g.setColor(pc);
	}

	/** 
	 * Edit the specifications of the element.
	 * @param appli		the parent application
	 */
	public void edit (AppType appli)
	{
		// Responsibility opens this same dialog class with LABEL instead of FROM.
		EditConnection dlg = new EditConnection(appli, this, EditConnection.FROM);
		dlg.show();
	}

	/** 
	 * View the specifications of the element (read only).
	 * @param appli		the parent application
	 */
	public void view (AppType appli)
	{
		ViewConnection dlg = new ViewConnection(appli, this, ViewConnection.FROM);
		dlg.show();
	}
}
