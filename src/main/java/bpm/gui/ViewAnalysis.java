/*
 * Builds a dialog that shows analysis results for one process element. The dialog has a heading
 * naming the element with a localized prefix for its type, one tab per result entry, and a Close
 * button that disposes the dialog. Each key of the results table is a String array: entry 0 is the
 * tab title, and entry 1 is handed to an ElementsPanel together with the mapped Vector.
 */
package bpm.gui;

import bpm.app.AppType;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ViewAnalysis extends ModalDialog
{
	public ViewAnalysis(AppType app, ProcessElement element, Hashtable results)
	{
		super(app, Public.texts.getString("Analysis"));
		setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout());
		String text = "";
		// The four type checks are independent. A type other than processes, activities, active or
		// passive leaves the prefix empty, so the label shows only the name.
		if(element.getType().equals("processes"))
			text = Public.texts.getString("Process") + ": ";
		if(element.getType().equals("activities"))
			text = Public.texts.getString("Activity") + ": ";
		if(element.getType().equals("active"))
			text = Public.texts.getString("Active") + ": ";
		if(element.getType().equals("passive"))
			text = Public.texts.getString("Passive") + ": ";
		text = text + element.getName();
		JLabel label = new JLabel(text);
		north.add("North", label);
		JPanel center = new JPanel(new BorderLayout());
		JTabbedPane pane = new JTabbedPane(JTabbedPane.TOP);
		// Tabs appear in Hashtable enumeration order, not insertion order. The lookup below works
		// because it passes back the same array instance the enumeration returned.
		Enumeration attributes = results.keys();
		while(attributes.hasMoreElements())
		{
			String attr[] = (String[])attributes.nextElement();
			Vector values = (Vector)results.get(attr);
			ElementsPanel panel = new ElementsPanel(app, attr[1], values);
			pane.addTab(attr[0], panel);
		}
		// With no results the tabbed pane would be empty, so a single bold red warning tab is
		// added instead.
		if(results.size() == 0)
		{
			JPanel panel = new JPanel(new BorderLayout());
			JLabel warning = new JLabel(Public.texts.getString("AnalysisHasNoResults"));
			warning.setHorizontalAlignment(SwingConstants.CENTER);
			Font font = warning.getFont();
			font = new Font(font.getName(), Font.BOLD, font.getSize());
			warning.setFont(font);
			warning.setForeground(Color.red);
			panel.add("Center", warning);
			pane.addTab(Public.texts.getString("Warning") + "!", panel);
		}
		center.add("Center", pane);
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West", south_west);
		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ViewAnalysis.this.close();
			}
		});
		north.setBorder(new EmptyBorder(5, 5, 5, 5));
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("North", north);
		add("Center", center);
		add("South", south);
		dialog.setSize(450, 350);
	}
	
	/**
	 * Disposes the dialog held by the superclass; the Close button calls this.
	 */
	public void close()
	{
		dialog.dispose();
	}
}
