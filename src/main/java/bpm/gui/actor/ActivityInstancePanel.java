/*
 * Shows which instance is assigned to each pairing of a process object and a set of scenarios for
 * one activity, and lets the user replace or edit those instances. The instances table maps
 * Associates keys (object as key, int array of scenario indices as value) to instances. update
 * flattens that table into the rows the model reads, and substituteInstance writes new choices
 * straight back into the same table passed in by the caller.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Associates;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityInstancePanel extends JPanel
{
	protected AppType app;
	protected Hashtable instances;
	protected Vector data, headers;
	protected InstancesDataModel model;
	protected JTable table;
	protected JScrollPane scroll;
	
	/**
	 * Read-only model over data and headers. Each row is a three-element Vector of object,
	 * scenario indices and instance, matching the header order.
	 */
	class InstancesDataModel extends AbstractTableModel
	{
		public int getColumnCount() { return(headers.size()); }
		
		public int getRowCount() { return(data.size()); }
		
		public Object getValueAt(int row, int col)
		{
			try
			{
				// An out-of-range row or column yields null rather than an exception.
				Object object = ((Vector)data.elementAt(row)).elementAt(col);
				return(object);
			}
			catch(Exception e) { return(null); }
		}
		
		public String getColumnName(int column)
		{ return((String)headers.elementAt(column)); }
		
		public Class getColumnClass(int c)
		{ return(getValueAt(0, c).getClass()); }
		
		public boolean isCellEditable(int row, int col)
		{ return(false); }
		
		public void setValueAt(Object aValue, int row, int column)
		{ }
	}
	
	public ActivityInstancePanel(AppType app, RemoteActorActivity activity, Hashtable instances,
		boolean substituteable)
	{
		this.app = app;
		this.instances = instances;
		data = new Vector();
		headers = new Vector();
		headers.addElement(Public.texts.getString("ProcessObject"));
		headers.addElement(Public.texts.getString("Scenarios"));
		headers.addElement(Public.texts.getString("Instance"));
		model = new InstancesDataModel();
		setLayout(new BorderLayout());
		JPanel center = new JPanel(new BorderLayout());
		table = new JTable(model);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
		{
			// Picks the text by the runtime type of the cell value, so one renderer serves all
			// three columns. A failed remote name lookup shows the communication error text.
			public void setValue(Object value)
			{
				if(value instanceof RemoteActorObject)
				{
					try { setText(((RemoteActorObject)value).getName()); }
					catch(Exception e) { setText(Public.texts.getString("CommunicationError")); }
				}
				// Indices become names by position in the activity's scenario list, whose rows
				// hold the name in element 0. An empty array keeps the text All. For indices {0,
				// 2} and scenarios A, B, C the result is A,C, and later indices outside the list
				// are skipped. An invalid first index starts the text empty, so {5, 1} gives ,B.
				// The list is fetched again on every render of such a cell.
				if(value instanceof int[])
				{
					int scenarioNumbers[] = (int[])value;
					String text = Public.texts.getString("All");
					Vector scenarios = new Vector();
					Enumeration scs = null;
					try { scs = activity.getScenarios().elements(); }
					catch(Exception e) { setText(Public.texts.getString("CommunicationError")); return; }
					while(scs.hasMoreElements())
					{
						Vector row = (Vector)scs.nextElement();
						scenarios.addElement(row.elementAt(0));
					}
					for(int i = 0; i < scenarioNumbers.length; i++)
					{
						int index = scenarioNumbers[i];
						if(i == 0)
						{
							if(index >= 0 && index < scenarios.size())
								text = (String)scenarios.elementAt(index);
							else
								text = "";
						}
						else
						{
							if(index >= 0 && index < scenarios.size())
								text += "," + (String)scenarios.elementAt(index);
						}
					}
					setText(text);
				}
				if(value instanceof RemoteActorInstance)
				{
					try { setText(((RemoteActorInstance)value).getName()); }
					catch(Exception e) { setText(Public.texts.getString("CommunicationError")); }
				}
			}
		};
		// getColumn finds a column by its identifier, which here is the header text, so these
		// lookups depend on the same localized strings added to headers above.
		table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(renderer);
		table.getColumn(Public.texts.getString("Scenarios")).setCellRenderer(renderer);
		table.getColumn(Public.texts.getString("Instance")).setCellRenderer(renderer);
		scroll = new JScrollPane(table);
		center.add("Center", scroll);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		JPanel east = new JPanel(new BorderLayout());
		JPanel east_north = new JPanel(new GridLayout(2, 1, 10, 10));
		JButton substitute = new JButton(" " + Public.texts.getString("Substitute") + " ");
		// Edit stays available even when substitution is disabled.
		if(!substituteable)
			substitute.setEnabled(false);
		JButton edit = new JButton(" " + Public.texts.getString("Edit") + " ");
		east_north.add(substitute);
		east_north.add(edit);
		east.add("North", east_north);
		east.setBorder(new EmptyBorder(5, 5, 5, 5));
		substitute.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{ substituteInstance(); }
		});
		edit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{ editInstance(); }
		});
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{ ActivityInstancePanel.this.mouseClicked(e); }
		});
		add("Center", center);
		add("East", east);
		update();
	}
	
	/**
	 * Acts only on the first selected row. The chosen replacement is stored under every key equal,
	 * by Associates.equals, to a new pair built from that row's object and scenario indices, and
	 * then the rows are rebuilt. Choosing nothing in the dialog leaves everything unchanged.
	 */
	protected void substituteInstance()
	{
		int indices[] = table.getSelectedRows();
		if(indices.length == 0)
			return;
		int index = indices[0];
		RemoteActorObject object = (RemoteActorObject)model.getValueAt(index, 0);
		int scenarios[] = (int[])model.getValueAt(index, 1);
		RemoteActorInstance instance = (RemoteActorInstance)model.getValueAt(index, 2);
		Vector els = new SelectInstanceDialog(app, object).select();
		if(els.size() == 0)
			return;
		instance = (RemoteActorInstance)els.firstElement();
		Enumeration ass = instances.keys();
		while(ass.hasMoreElements())
		{
			Associates assoc = (Associates)ass.nextElement();
			if(new Associates(object, scenarios).equals(assoc))
				instances.put(assoc, instance);
		}
		update();
	}
	
	/**
	 * Opens the active-instance editor when the remote type is active, and the passive-instance
	 * editor for any other type. If the type cannot be fetched, nothing happens.
	 */
	protected void editInstance()
	{
		int indices[] = table.getSelectedRows();
		if(indices.length == 0)
			return;
		int index = indices[0];
		RemoteActorInstance instance = (RemoteActorInstance)model.getValueAt(index, 2);
		String type = null;
		try { type = instance.getType(); }
		catch(Exception e) { return; }
		if(type.equals("active"))
			new EditActiveInstance(app, (RemoteActorActiveInstance)instance).show();
		else
			new EditPassiveInstance(app, (RemoteActorPassiveInstance)instance).show();
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2)
			editInstance();
	}
	
	/**
	 * Rebuilds data from scratch, so rows follow the instances table's enumeration order. The
	 * selection is cleared first because old row indices may no longer match.
	 */
	public void update()
	{
		table.clearSelection();
		if(table.isEditing())
			table.removeEditor();
		data = new Vector();
		Enumeration os = instances.keys();
		while(os.hasMoreElements())
		{
			Vector row = new Vector();
			Associates assoc = (Associates)os.nextElement();
			RemoteActorObject o = (RemoteActorObject)assoc.getKey();
			int scenarios[] = (int[])assoc.getValue();
			row.addElement(o);
			row.addElement(scenarios);
			row.addElement(instances.get(assoc));
			data.addElement(row);
		}
		table.revalidate();
		table.repaint();
	}
}
