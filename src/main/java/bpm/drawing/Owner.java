package bpm.drawing;

import bpm.tool.Public;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
  * A <i>owner</i> connection.
  */
public class Owner extends Connection
{
	static final long serialVersionUID = -3614639777934110967L;

	/**
	  * Constructs a <i>owner</i> connection.
	  */
	public Owner()
	{
		// The label text is looked up in Public.texts under the key owns.
		label = Public.texts.getString("owns");
	}

	/**
	  * Returns the type of the connection.
	  *
	  * @return	the type of the connection.
	  */
	public String getType()
	{
		return "owner";
	}

	/**
	  * Returns if the connection is correct or not.
	  *
	  * @return	<b>true</b> if the connection is correct; <b>false</b> otherwise.
	  */
	public boolean isCorrect()
	{
		// Valid only from an object node to a process node; the reverse direction is rejected.
		if ((from instanceof ObjectNode) && (to instanceof ProcessNode))
		{
			return true;
		}
		return false;
	}

	/**
	  * Draws the symbol associated with the connection.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawSymbol(Graphics graphics)
	{
		// Draws an 8 by 8 yellow square with a black border centred on the last point. Nothing is
		// drawn when that point is null.
		Point point = (Point)points.lastElement();
		if (point == null)
		{
			return;
		}
		Color color = graphics.getColor();
		graphics.setColor(Color.yellow);
		graphics.fillRoundRect(point.x - 4, point.y - 4, 8, 8, 2, 2);
		graphics.setColor(Color.black);
		graphics.drawRoundRect(point.x - 4, point.y - 4, 8, 8, 2, 2);
		graphics.setColor(color);
	}

	/**
	  * Draws the connection.
	  *
	  * @param	graphics	the graphics context.
	  */
	public void draw(Graphics graphics)
	{
		super.draw(graphics);
		// Cardinality is hidden while the connection is selected; printing shows it whenever
		// visibility is on.
		if (!getSelected() && visibility)
		{
			drawCardinality(graphics);
		}
	}

	/**
	  * Prints the symbol associated with the connection.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printSymbol(Graphics graphics, float scale, Point translation)
	{
		Point point = (Point)points.lastElement();
		if (point == null)
		{
			return;
		}
		Color color = graphics.getColor();
		graphics.setColor(Color.yellow);
		// Each offset is scaled with the point. Example: point (100, 60) at scale 0.5 with no
		// translation gives a 4 by 4 square at (48, 28).
		graphics.fillRoundRect(Math.round((point.x - 4) * scale + translation.x), Math.round((point.y - 4) * scale + translation.y),
			Math.round(8 * scale), Math.round(8 * scale), Math.round(2 * scale), Math.round(2 * scale));
		graphics.setColor(Color.black);
		graphics.drawRoundRect(Math.round((point.x - 4) * scale + translation.x), Math.round((point.y - 4) * scale + translation.y),
			Math.round(8 * scale), Math.round(8 * scale), Math.round(2 * scale), Math.round(2 * scale));
		graphics.setColor(color);
	}

	/**
	  * Prints the connection.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	public void print(Graphics graphics, float scale, Point translation)
	{
		super.print(graphics, scale, translation);
		if (visibility)
		{
			printCardinality(graphics, scale, translation);
		}
	}
}
