/*
 * Shows one category of elements as a name-sorted, multi-select list and reports which of them the
 * user highlighted. The constructor copies the incoming Vector through a SortedVector into the
 * list model. getSelected() turns the current selection into a new Vector.
 */
package bpm.gui.model;

import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class ImportElementPanel extends JPanel
{
	protected DefaultListModel model;
	protected JList list;
	protected JScrollPane scroll;

	public ImportElementPanel(Vector elements)
	{
		setLayout(new BorderLayout());

		model = new DefaultListModel();
		SortedVector els = new SortedVector()
		{
			// Ordering predicate given to SortedVector: it is true only when the first name sorts
			// strictly before the second under the default-locale Collator, so equal names give
			// false. Every element must be Nameable, or the cast throws.
			public boolean compare(Object first, Object second)
			{
				Collator collator = Collator.getInstance();

				if (collator.compare(((Nameable) first).getName(), ((Nameable) second).getName()) < 0)
					return true;
				else
					return false;
			}
		};

		Enumeration source = elements.elements();
		while (source.hasMoreElements())
			els.insertElement(source.nextElement());

		// The model is filled from the sorted copy, so the list shows elements in collation order
		// rather than in the incoming Vector's order.
		Enumeration sorted = els.elements();
		while (sorted.hasMoreElements())
			model.addElement(sorted.nextElement());

		JPanel center = new JPanel(new BorderLayout());

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		scroll = new JScrollPane(list);
		center.add("Center", scroll);

		JPanel outerCenter = new JPanel(new BorderLayout());
		outerCenter.add("Center", center);

		outerCenter.setBorder(new EmptyBorder(5, 5, 5, 5));

		add("Center", outerCenter);
	}

	public Vector getSelected()
	{
		// getSelectedValues returns the chosen items in ascending index order. With no selection
		// the result is an empty Vector.
		Object[] elements = list.getSelectedValues();
		Vector selected = new Vector();
		for (int i = 0; i < elements.length; i++)
			selected.addElement(elements[i]);

		return selected;
	}
}
