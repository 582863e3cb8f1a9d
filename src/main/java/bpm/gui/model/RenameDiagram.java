/*
 * Dialog for renaming a Diagram. A text field starts with the diagram's current name, and a
 * single-select list offers, as suggestions, the names of the method's process elements sorted
 * with Collator. Picking a suggestion copies it into the field through changeName(). OK writes the
 * field's text to the diagram, and Cancel leaves the name as it was. The app passed in must also
 * implement MethodType, because the element list is read through that cast.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RenameDiagram extends ModalDialog
{
	protected Diagram diagram;
	protected JTextField text;
	protected JList list;

	public RenameDiagram(AppType app, Diagram diagram)
	{
		super(app, Public.texts.getString("Rename"));
		this.diagram = diagram;
		setLayout(new BorderLayout(5, 5));

		//elements list
		DefaultListModel model = new DefaultListModel();
		// Only the processes category feeds the suggestions.
		Vector els = ((MethodType) app).getMethod().getElements("processes");

		SortedVector elements = new SortedVector()
		{
			// True only when the first name sorts strictly before the second under the
			// default-locale Collator; each element must be Nameable, or the cast throws.
			public boolean compare(Object first, Object second)
			{
				Collator collator = Collator.getInstance();

				if (collator.compare(((Nameable) first).getName(), ((Nameable) second).getName()) < 0)
					return true;
				else
					return false;
			}
		};

		Enumeration source = els.elements();
		while (source.hasMoreElements())
			elements.insertElement(source.nextElement());

		Enumeration sorted = elements.elements();
		while (sorted.hasMoreElements())
			model.addElement(((ProcessElement) sorted.nextElement()).getName());

		JPanel center = new JPanel(new BorderLayout());

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(list);

		JLabel recmnd = new JLabel(Public.texts.getString("RecommendedNames"));

		center.add("North", recmnd);
		center.add("Center", scroll);

		//new name
		JPanel north = new JPanel(new BorderLayout());
		JLabel label = new JLabel(Public.texts.getString("Name"));
		text = new JTextField(diagram.getName());
		new TextEditMenu(text); //add edit menu to text field

		north.add("North", label);
		north.add("South", text);

		//BUTTONS
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
		setDefaultFocus(ok);
		JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
		south_west.add(ok);
		south_west.add(cancel);
		south.add("West", south_west);

		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				ok();
			}
		});
		cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancel();
			}
		});
		// A suggestion is applied as soon as the selection changes, and the user can still edit
		// the field afterwards.
		list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				changeName();
			}
		});

		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		north.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));

		add("North", north);
		add("Center", center);
		add("South", south);

		dialog.setSize(300, 300);
	}

	protected void ok()
	{
		// The field's text is applied exactly as it stands, with no trimming or check against
		// other names here.
		diagram.setName(text.getText());
		dialog.dispose();
	}

	protected void cancel()
	{
		dialog.dispose();
	}

	public void changeName()
	{
		String name = (String) list.getSelectedValue();
		// Null arrives when the selection is cleared; returning keeps whatever text the user has
		// typed.
		if (name == null)
			return;

		text.setText(name);

	}
}
