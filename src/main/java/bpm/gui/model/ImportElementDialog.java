/*
 * Lets the user pick, across four tabs, which process elements of a Method to keep, and then trims
 * that Method in place. The constructor builds one ImportElementPanel per element category from
 * the method's own element lists. On Import, insert() empties the three diagram lists and drops
 * every element not highlighted on the matching tab. select() shows the dialog and then returns
 * the edited Method, or null after Cancel, because cancel() clears the field.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ImportElementDialog extends ModalDialog
{
	protected Method method;
	/**
	 * One panel per category; the index order must match the keys used in insert(): 0 processes, 1
	 * active, 2 passive, 3 activities.
	 */
	protected ImportElementPanel[] panels;

	public ImportElementDialog(AppType app, Method method)
	{
		super(app, Public.texts.getString("Import"));
		setLayout(new BorderLayout(5, 5));
		this.method = method;

		JPanel center = new JPanel(new BorderLayout());
		JTabbedPane pane = new JTabbedPane(SwingConstants.TOP);

		panels = new ImportElementPanel[4];

		panels[0] = new ImportElementPanel(method.getElements("processes"));
		pane.addTab(Public.texts.getString("Processes"), panels[0]);

		panels[1] = new ImportElementPanel(method.getElements("active"));
		pane.addTab(Public.texts.getString("Active"), panels[1]);

		panels[2] = new ImportElementPanel(method.getElements("passive"));
		pane.addTab(Public.texts.getString("Passive"), panels[2]);

		panels[3] = new ImportElementPanel(method.getElements("activities"));
		pane.addTab(Public.texts.getString("Activities"), panels[3]);

		center.add("Center", pane);

		//BUTTONS
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton insert = new JButton(" " + Public.texts.getString("Import") + " ");
		setDefaultFocus(insert);
		JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
		south_west.add(insert);
		south_west.add(cancel);
		south.add("West", south_west);

		insert.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				insert();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});

		JPanel outerCenter = new JPanel(new BorderLayout());
		outerCenter.add("Center", center);

		outerCenter.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));

		add("Center", outerCenter);
		add("South", south);

		dialog.setSize(450, 350);
	}

	protected void insert()
	{
		String key = null;

		//remove all diagrams
		for (int i = 0; i < 3; i++)
		{
			if (i == 0)
				key = "functional";
			if (i == 1)
				key = "object";
			if (i == 2)
				key = "coordination";
			// The returned Vector is modified directly, so each of the three diagram lists ends up
			// empty.
			Vector diagrams = method.getDiagrams(key);

			// Iterating over a clone matters, because removing from the Vector being enumerated
			// shifts later items down and would skip every second one.
			Vector temp = (Vector) diagrams.clone();
			Enumeration ds = temp.elements();
			while (ds.hasMoreElements())
			{
				Diagram d = (Diagram) ds.nextElement();
				diagrams.removeElement(d);

			} //while
		} //for i

		//keep only the selected elements
		for (int i = 0; i < 4; i++)
		{
			// These keys repeat the tab order from the constructor, so panels[i] always belongs to
			// the list being filtered.
			if (i == 0)
				key = "processes";
			if (i == 1)
				key = "active";
			if (i == 2)
				key = "passive";
			if (i == 3)
				key = "activities";

			Vector elements = method.getElements(key);
			Vector temp = (Vector) elements.clone();
			Enumeration els = temp.elements();
			while (els.hasMoreElements())
			{
				ProcessElement el = (ProcessElement) els.nextElement();
				// Example: if processes holds A, B and C and only B is highlighted, processes ends
				// up holding just B. An empty selection empties the list. Membership is tested
				// with Vector.contains, which compares with equals.
				if (!panels[i].getSelected().contains(el))
					elements.removeElement(el);

			} //while
		} //for i

		dialog.dispose();
	}

	protected void cancel()
	{
		dialog.dispose();
		// Clearing the reference is how select() tells the caller that nothing was imported; the
		// method's lists are not touched on this path.
		method = null;
	}

	public Method select()
	{
		show();
		// Returns the same Method that was passed in, now trimmed, or null after Cancel.
		return method;
	}
}
