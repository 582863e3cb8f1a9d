/*
 * Shows a simulation's history as a read-only table with one row per record, and lets the user
 * open the process element behind a selected row. The constructor fixes the column headers and
 * builds the table over an inner model that reads the panel's data field on every call, so
 * replacing that field in update changes what the table shows. Each update rebuilds all rows from
 * the application's current simulation and copies the simulation clock into the duration field.
 * The View button calls viewElement, which relies on column 0 holding a ProcessElement.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.method.ProcessElement;
import bpm.simulation.Record;
import bpm.simulation.Simulation;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A panel for tracing the activities of a simulation.
 */

public class ActivityTracePanel extends JPanel 
	                            implements Updateable {

	protected AppType app;

	/**
	 * Table rows, each a Vector of seven cells in header order; update replaces this whole vector
	 * instead of editing it.
	 */
	protected Vector data;
	/**
	 * Localized column titles; the constructor finds columns for the renderer by these same
	 * strings.
	 */
	protected Vector headers;
	protected ActivityTraceDataModel model;

	protected JTable table;
	protected JScrollPane scroll;
	protected JTextField duration;

	/**
	 * The data model for the activity trace panel.	 
	 */

	class ActivityTraceDataModel extends AbstractTableModel {
		
		public int getColumnCount() 
		{ return headers.size();
		}

		public int getRowCount() 		
		{ return data.size();
		}

		/**
		 * Any failed lookup, such as a row index past the end of newly swapped data, yields null
		 * instead of throwing, and the renderer shows null as empty text.
		 */
		public Object getValueAt(int row, int col) 	
		{ try 
		  { Object object = ((Vector) data.elementAt(row)).elementAt(col);
		    return object;
		  } 
		  catch (Exception e) 
		  { return null;
		  }
		}

		public String getColumnName(int column)
		{ return (String) headers.elementAt(column);
		}
		
		/**
		 * The class comes from row 0's value, so column types follow whatever update put into the
		 * first row.
		 */
		public Class getColumnClass(int c) 
		{return getValueAt(0, c).getClass();
		}

		public boolean isCellEditable(int row, int col)
		{ return false;
		}

		public void setValueAt(Object aValue, int row, int column) 
		{ ((Vector) data.elementAt(row)).setElementAt(aValue, column);
		}
	} 

	/**
	 * A panel for tracing the activities of a simulation.
	 * @param app the application being used
	 */

	public ActivityTracePanel(AppType app) 
	{ this.app = app;
	  data = new Vector();
	  headers = new Vector();
	  headers.addElement(Public.texts.getString("Activity"));
	  headers.addElement(Public.texts.getString("Scenario"));
	  headers.addElement(Public.texts.getString("Start"));
	  headers.addElement(Public.texts.getString("Finish"));
	  headers.addElement(Public.texts.getString("Predicted"));
	  headers.addElement(Public.texts.getString("Duration"));
	  headers.addElement(Public.texts.getString("Costs"));

	  model = new ActivityTraceDataModel();
	  setLayout(new BorderLayout());

      // the table of data:
	  JPanel center = new JPanel(new BorderLayout());
	  table = new JTable(model); 
	  // Only null, Nameable and Time values set the text here: a Nameable shows its name and a
	  // Time its string form.
	  DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()  
      {  public void setValue(Object value) 
         { if (value == null) { this.setText(""); }
           if (value instanceof Nameable)
           { setText(((Nameable) value).getName()); }   
           if (value instanceof Time)
           { setText(value.toString()); }   
         }
      };
      // Five columns get this renderer; Scenario and Costs keep the table's default rendering.
      table.getColumn(Public.texts.getString("Activity")).setCellRenderer(renderer);
      table.getColumn(Public.texts.getString("Start")).setCellRenderer(renderer);
      table.getColumn(Public.texts.getString("Finish")).setCellRenderer(renderer);
      table.getColumn(Public.texts.getString("Predicted")).setCellRenderer(renderer);
      table.getColumn(Public.texts.getString("Duration")).setCellRenderer(renderer);
	  scroll = new JScrollPane(table);
	  center.add("Center", scroll);
	  center.setBorder(new EmptyBorder(5,5,5,5));

	  // the buttons:
      JPanel east = new JPanel(new BorderLayout());
	  // Four grid rows: the View button, an empty spacer, then the duration label and its field.
	  JPanel east_north = new JPanel(new GridLayout(4,1));
	  JButton view = new JButton(" " + Public.texts.getString("View") + " ");
  	  JLabel durationLabel = new JLabel(Public.texts.getString("Duration") + ": ");
  	  // Holds a new Time's text until update copies in the simulation clock.
  	  duration =  new JTextField((new Time()).toString());
	  east_north.add(view);
	  east_north.add(new JPanel());
	  east_north.add(durationLabel);
	  east_north.add(duration);
	  east.add("North", east_north);
	  east.setBorder(new EmptyBorder(5,5,5,5));
	  view.addActionListener(
	    new ActionListener()
		{ public void actionPerformed(ActionEvent e)  
		  { viewElement(); } 
		});

	  add("Center",center);
	  add("East",east);
	} 
  
	/**
	 * View the selected activity.
	 */

	protected void viewElement()
	{ int[] indices = table.getSelectedRows();
	  // With no selection nothing happens; with several selected rows only the first is opened.
	  if (indices.length == 0) { return; }
	  int index = indices[0];
	  ProcessElement element = 
	    (ProcessElement) model.getValueAt(index,0);
      element.view(app);
	}

	/**
	 * Update table data and selections.
	 */

	public void update()
	{ data = new Vector();
	  // Selection and any editor are cleared because their row indices refer to the old rows.
	  table.clearSelection();
      if (table.isEditing())  
      { table.removeEditor(); }
      // The application must be a SimulationType, or this cast fails.
      Simulation s = ((SimulationType) app).getSimulation();
      duration.setText((s.getClock().getTime()).toString());
      Vector records = s.getHistory().getRecords();
      Enumeration rs = records.elements();
      while (rs.hasMoreElements())
      { Record record = (Record) rs.nextElement();
        Vector row = new Vector();
        row.addElement(record.getActivity().getElement());
        row.addElement(record.getScenario());
        row.addElement(record.getStart());
        row.addElement(record.getFinish());
        row.addElement(record.getPredicted());
        row.addElement(record.getDuration());
        // Costs are wrapped in a Float and stored as its string form.
        row.addElement(new Float(record.getCosts()).toString());
        data.addElement(row);
      }
      // The model fires no table events, so these calls are what prompt the table to lay out and
      // paint the new rows.
      table.revalidate();
      table.repaint();
    }

} // class
