/*
 * Lists the employee's activities with their state and opens a control dialog for the activity
 * that is double-clicked. update rebuilds the rows from the employee's activity list.
 * chargeActivity reads that list again under the employee's lock and releases the lock on every
 * path after taking it. app must be an ActorType for either method to reach the employee.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteActorActivity;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class ActivityPanel extends JPanel implements Updateable
{
	protected AppType app;
	protected Vector data, headers;
	protected ActivityDataModel model;
	protected JTable table;
	protected JScrollPane scroll;
	
	/**
	 * setValueAt writes into the row Vector, but every cell is reported non-editable, so the table
	 * does not edit cells itself.
	 */
	class ActivityDataModel extends AbstractTableModel
	{
		public int getColumnCount() { return(headers.size()); }
		
		public int getRowCount() { return(data.size()); }
		
		public Object getValueAt(int row, int col)
		{
			try
			{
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
		
		public void setValueAt(Object aValue, int row, int col)
		{ ((Vector)data.elementAt(row)).setElementAt(aValue,col); }
	}
	
	public ActivityPanel(AppType app)
	{
		this.app = app;
		data = new Vector();
		headers = new Vector();
		headers.addElement(Public.texts.getString("Activity"));
		headers.addElement(Public.texts.getString("State"));
		model = new ActivityDataModel();
		setLayout(new BorderLayout());
		JPanel center = new JPanel(new BorderLayout());
		table = new JTable(model);
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
		{
			// Only the State column uses this renderer. READY is drawn bold, ACTIVE plain, and any
			// other string, including the empty state, is drawn blank. The font is set per value
			// because the renderer component is reused for each cell.
			public void setValue(Object value)
			{
				if(value instanceof String)
				{
					setText("");
					Font font = getFont();
					if(value.equals(Public.texts.getString("READY")))
					{
						setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
						setText(Public.texts.getString("READY"));
					}
					if(value.equals(Public.texts.getString("ACTIVE")))
					{
						setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
						setText(Public.texts.getString("ACTIVE"));
					}
				}
			}
		};
		table.getColumn(Public.texts.getString("State")).setCellRenderer(renderer);
		scroll = new JScrollPane(table);
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{ ActivityPanel.this.mouseClicked(e); }
		});
		center.add("Center", scroll);
		add("Center", center);
	}
	
	protected void chargeActivity()
	{
		Employee employee = ((ActorType)app).getEmployee();
		// A disconnected employee gets an error dialog, and no lock is taken.
		if(!employee.isConnected())
		{
			JOptionPane.showMessageDialog(app.getFrame(),
				Public.texts.getString("ApplicationIsDisconnected"),
				Public.texts.getString("Error"),
				JOptionPane.ERROR_MESSAGE);
			return;
		}
		// If the lock cannot be taken, the double-click is ignored without a message.
		if(!employee.lock())
			return;
		int indices[] = table.getSelectedRows();
		if(indices.length == 0)
		{
			employee.unlock();
			return;
		}
		int index = indices[0];
		// The finally block releases the lock even if fetching the list or opening the dialog
		// throws.
		try {
			Vector activities = employee.getActivities();
			RemoteActorActivity activity = (RemoteActorActivity)activities.elementAt(index);
			new ControlActivity(app, activity).show();
		}
		finally {
			employee.unlock();
		}
	}
	
	public void mouseClicked(MouseEvent e)
	{
		if(e.getClickCount() == 2)
			chargeActivity();
	}
	
	/**
	 * Rows follow the order of employee.getActivities(), and chargeActivity depends on that order.
	 * Synchronized, since RMI callbacks may call it from several threads at once.
	 */
	public synchronized void update()
	{
		table.clearSelection();
		if(table.isEditing())
			table.removeEditor();
		data = new Vector();
		Employee employee = ((ActorType)app).getEmployee();
		Vector activities = employee.getActivities();
		Enumeration as = activities.elements();
		while(as.hasMoreElements())
		{
			RemoteActorActivity activity = (RemoteActorActivity)as.nextElement();
			Vector row = new Vector();
			try
			{
				String name = activity.getName();
				row.addElement(name);
			}
			catch(Exception e) { row.addElement(Public.texts.getString("CommunicationError")); }
			try
			{
				// isActive is checked after isReady, so an activity reporting both shows as
				// ACTIVE. A remote failure leaves the state empty, which the renderer draws blank.
				String state = "";
				if(activity.isReady())
					state = Public.texts.getString("READY");
				if(activity.isActive())
					state = Public.texts.getString("ACTIVE");
				row.addElement(state);
			}
			catch(Exception e) { row.addElement(""); }
			data.addElement(row);
		}
		table.revalidate();
		table.repaint();
	}
}
