/*
 * Lets the user choose one or more elements of one category of the current Method, and create or
 * edit elements along the way. The key passed in is both the resource key for the title and border
 * and the category read from the Method. insert() copies the highlighted elements into selected,
 * which select() returns after show(). After Cancel that Vector stays empty. Creating or editing
 * an element marks the model as changed through MethodType, so the app must implement that
 * interface.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.gui.ModalDialog;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.model.ElementFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SelectElementDialog extends ModalDialog
{
	protected AppType app;
	/**
	 * Sorted mirror of the listed elements; add() appends to it alongside the list model.
	 */
	protected SortedVector elements;
	protected DefaultListModel model;
	protected JList list;
	protected JScrollPane scroll;
	/**
	 * Filled only by insert(), so it stays empty unless Select is pressed.
	 */
	protected Vector selected;

	/**
	 * Supplies the new element when Create is pressed.
	 */
	protected ElementFactory factory;

	public SelectElementDialog(AppType app, String key, ElementFactory factory)
	{
		super(app, Public.texts.getString(key));
		this.app = app;
		this.factory = factory;

		setLayout(new BorderLayout(5, 5));

		selected = new Vector();

		model = new DefaultListModel();
		elements = new SortedVector()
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

		Vector els = ((MethodType) app).getMethod().getElements(key);
		Enumeration source = els.elements();
		while (source.hasMoreElements())
			elements.insertElement(source.nextElement());

		Enumeration sorted = elements.elements();
		while (sorted.hasMoreElements())
			model.addElement(sorted.nextElement());

		JPanel center = new JPanel(new BorderLayout());

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		scroll = new JScrollPane(list);

		//create,edit buttons
		JPanel east_center = new JPanel(new BorderLayout());
		east_center.setBorder(new EmptyBorder(0, 5, 0, 5));
		JPanel north_east_center = new JPanel(new GridLayout(2, 1, 5, 5));
		JButton add = new JButton(" " + Public.texts.getString("Create") + " ");
		JButton edit = new JButton(" " + Public.texts.getString("Edit") + " ");
		north_east_center.add(add);
		north_east_center.add(edit);
		east_center.add("North", north_east_center);

		center.add("Center", scroll);
		center.add("East", east_center);
		center.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString(key)));

		//BUTTONS
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
		JButton insert = new JButton(" " + Public.texts.getString("Select") + " ");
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
		add.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				add();
			}
		});
		edit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editElement();
			}
		});
		list.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				SelectElementDialog.this.mouseClicked(e);
			}
		});

		JPanel outerCenter = new JPanel(new BorderLayout());
		outerCenter.add("Center", center);

		outerCenter.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));

		add("Center", outerCenter);
		add("South", south);

		dialog.setSize(300, 300);
	}

	protected void insert()
	{
		// Items come in ascending index order. With nothing highlighted the result is empty, but
		// the dialog still closes.
		Object[] els = list.getSelectedValues();

		for (int i = 0; i < els.length; i++)
			selected.addElement(els[i]);

		dialog.dispose();
	}

	protected void cancel()
	{
		dialog.dispose();
	}

	protected void add()
	{
		ProcessElement e = factory.createProcessElement();

		// addElement appends, so the new element appears at the bottom of the list rather than at
		// its sorted place. It is listed even if its type differs from this dialog's key.
		elements.addElement(e);
		model.addElement(e);
		Method method = ((MethodType) app).getMethod();
		// Registers the element in the method's list for its own type, then passes it to
		// uniqueNameFor for that same type.
		method.getElements(e.getType()).addElement(e);
		method.uniqueNameFor(e, e.getType());
		list.revalidate();

		// Selects and scrolls to the new element, so Edit or Select acts on it next.
		list.setSelectedValue(e, true);

		((MethodType) app).setModelChanged(true);
	}

	protected void editElement()
	{
		// With several items highlighted, getSelectedValue gives the one with the lowest index.
		// With nothing highlighted there is nothing to edit.
		ProcessElement e = (ProcessElement) list.getSelectedValue();

		if (e == null)
			return;

		e.edit(app);

		Method method = ((MethodType) app).getMethod();
		// This runs again after editing because the edit may have changed the name; the list is
		// not re-sorted afterwards.
		method.uniqueNameFor(e, e.getType());

		list.setSelectedValue(e, true);
		((MethodType) app).setModelChanged(true);
	}

	public void mouseClicked(MouseEvent e)
	{
		// A double click is a shortcut for Edit; single clicks only change the selection.
		if (e.getClickCount() == 2)
			editElement();
	}

	public Vector select()
	{
		show();
		// Returns the same Vector instance, filled by insert() or left empty.
		return selected;
	}
}
