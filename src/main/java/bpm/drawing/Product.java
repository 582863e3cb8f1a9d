package bpm.drawing;

import bpm.app.AppType;
import bpm.gui.model.EditConnection;
import bpm.gui.view.ViewConnection;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;

/**
  * A <i>product</i> connection.
  */
public class Product extends Arrow
{
	static final long serialVersionUID = -8852007924610145503L;

	/**
	  * Returns the type of the connection.
	  *
	  * @return	the type of the connection.
	  */
	public String getType()
	{
		return "product";
	}

	/**
	  * Returns if the connection is correct or not.
	  *
	  * @return	<b>true</b> if the connection is correct; <b>false</b> otherwise.
	  */
	public boolean isCorrect()
	{
		// Valid only from a process node to an object node, the reverse of Owner.
		if ((from instanceof ProcessNode) && (to instanceof ObjectNode))
		{
			return true;
		}
		return false;
	}

	/**
	  * Draws the symbol associated with the arrow.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawSymbol(Graphics graphics)
	{
		Color color = graphics.getColor();
		// The head is recomputed on every draw so it follows the current points. The first three
		// entries of arrow form the filled triangle.
		computeArrow();
		graphics.setColor(Color.black);
		Polygon polygon = new Polygon();
		for (int i = 0; i < 3; i++)
		{
			polygon.addPoint(arrow[i].x, arrow[i].y);
		}
		graphics.fillPolygon(polygon);
		graphics.setColor(color);
	}

	/**
	  * Prints the symbol associated with the arrow.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printSymbol(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		computeArrow();
		graphics.setColor(Color.black);
		Polygon polygon = new Polygon();
		for (int i = 0; i < 3; i++)
		{
			// Each head point is scaled then translated. Example: (40, 20) at scale 2 with
			// translation (5, 5) prints at (85, 45).
			polygon.addPoint(Math.round(arrow[i].x * scale + translation.x), Math.round(arrow[i].y * scale + translation.y));
		}
		graphics.fillPolygon(polygon);
		graphics.setColor(color);
	}

	/**
	  * Edits the connection.
	  *
	  * @param	application	the application in which the editing will be made.
	  */
	public void edit(AppType application)
	{
		new EditConnection(application, this, EditConnection.LABEL).show();
	}

	/**
	  * Views the connection.
	  *
	  * @param	application	the application in which the viewing will be made.
	  */
	public void view(AppType application)
	{
		new ViewConnection(application, this, ViewConnection.LABEL).show();
	}
}
