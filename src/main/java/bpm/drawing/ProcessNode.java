package bpm.drawing;

import bpm.method.BusinessProcess;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

/**
  * A <i>process</i> node.
  */
public class ProcessNode extends Node
{
	static final long serialVersionUID = -6919716833588370552L;

	/**
	  * Constructs a <i>process</i> node for a <i>process</i> element.
	  *
	  * @param	process	the <i>process</i> element.
	  */
	public ProcessNode(ProcessElement process)
	{
		super(process);
		// Default size 100 by 20; the oval fills the whole box and scales with it.
		setBox(new Rectangle(0, 0, 100, 20));
	}

	/**
	  * Constructs a <i>process</i> node.
	  */
	public ProcessNode()
	{
		super();
	}

	/**
	  * Returns the type of the node.
	  *
	  * @return	the type of the node.
	  */
	public String getType()
	{
		return "process";
	}

	/**
	  * Draws the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawIcon(Graphics graphics)
	{
		Color color = graphics.getColor();
		if (getSelected())
		{
			graphics.setColor(Color.gray);
			graphics.drawOval(box.x, box.y, box.width, box.height);
		}
		else
		{
			// Requires the element to be a BusinessProcess; external processes are filled light
			// grey.
			if (((BusinessProcess)(element)).getExternal())
			{
				graphics.setColor(Color.lightGray);
			}
			else
			{
				graphics.setColor(Color.white);
			}
			graphics.fillOval(box.x, box.y, box.width, box.height);
			graphics.setColor(Color.black);
			graphics.drawOval(box.x, box.y, box.width, box.height);
		}
		graphics.setColor(color);
	}

	/**
	  * Draws the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  */
	protected void drawSpecs(Graphics graphics)
	{
		Color color = graphics.getColor();
		Vector text = new Vector();
		text.addElement(element.getName());
		String line = null;
		// The spec is split into lines. An empty spec adds none, and the method returns before
		// drawing.
		String spec = ((BusinessProcess)element).getSpec();
		BufferedReader reader = new BufferedReader(new StringReader(spec));
		try
		{
			// This reads from a string; the catch is there because readLine declares IOException.
			while ((line = reader.readLine()) != null)
			{
				text.addElement(line);
			}
		}
		catch (IOException e)
		{
		}
		if (text.size() == 1)
		{
			return;
		}
		graphics.setFont(Public.FONT);
		FontMetrics fontMetrics = graphics.getFontMetrics();
		Rectangle rect = textBox(text, fontMetrics);
		int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		graphics.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
		for (int i = 1; i < text.size(); i++)
		{
			String label = (String)text.elementAt(i);
			// Spec lines are left aligned with the text box, unlike the centred name.
			int x = rect.x;
			int y = rect.y + fontMetrics.getMaxAscent() + height * i;
			graphics.drawString(label, x, y);
		}
		graphics.setColor(color);
	}

	/**
	  * Prints the node.
	  *
	  * @param	graphics	the printing graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printIcon(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		if (((BusinessProcess)(element)).getExternal())
		{
			graphics.setColor(Color.lightGray);
		}
		else
		{
			graphics.setColor(Color.white);
		}
		// Printing has no selected state; the oval is always filled and outlined.
		graphics.fillOval(Math.round(box.x * scale + translation.x), Math.round(box.y * scale + translation.y),
			Math.round(box.width * scale), Math.round(box.height * scale));
		graphics.setColor(Color.black);
		graphics.drawOval(Math.round(box.x * scale + translation.x), Math.round(box.y * scale + translation.y),
			Math.round(box.width * scale), Math.round(box.height * scale));
		graphics.setColor(color);
	}

	/**
	  * Prints the information stored in the node.
	  *
	  * @param	graphics	the graphics context.
	  * @param	scale		the printing scale.
	  * @param	translation	the translation distances.
	  */
	protected void printSpecs(Graphics graphics, float scale, Point translation)
	{
		Color color = graphics.getColor();
		Vector text = new Vector();
		text.addElement(element.getName());
		String line = null;
		String spec = ((BusinessProcess)element).getSpec();
		BufferedReader reader = new BufferedReader(new StringReader(spec));
		try
		{
			while ((line = reader.readLine()) != null)
			{
				text.addElement(line);
			}
		}
		catch (IOException e)
		{
		}
		if (text.size() == 1)
		{
			return;
		}
		// Same layout as drawSpecs with the font scaled and rounded, keeping the style of
		// Public.FONT.
		int size = Math.round(Public.FONT.getSize() * scale);
		graphics.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), size));
		FontMetrics fontMetrics = graphics.getFontMetrics();
		Rectangle rect = textPrintBox(text, fontMetrics, scale, translation);
		int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();
		graphics.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
		for (int i = 1; i < text.size(); i++)
		{
			String label = (String)text.elementAt(i);
			int x = rect.x;
			int y = rect.y + fontMetrics.getMaxAscent() + height * i;
			graphics.drawString(label, x, y);
		}
		graphics.setColor(color);
	}
}
