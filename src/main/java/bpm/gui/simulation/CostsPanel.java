/*
 * Shows per-object costs and utilization from the simulation history for one method type and lets
 * the user edit the costs column. Each update takes its rows straight from the history's
 * getObjects for the stored type, so cell edits write into the rows of the vector that call
 * returned. Edited cost text is reduced to the last number found in it and stored as a string.
 * Utilization cells hold vectors that the renderer turns into a ratio through the history, and
 * View opens the process element in column 0.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.method.ProcessElement;
import bpm.simulation.Simulation;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A panel for displaying and changing the costs of a simulation.
 */

public class CostsPanel extends JPanel 
	                     implements Updateable {

	protected AppType app;
	/**
	 * Method type passed to getObjects on every update.
	 */
	protected String type;

	/**
	 * Rows from the simulation history, each a Vector indexed by column; viewElement casts column
	 * 0 to ProcessElement.
	 */
	protected Vector data;
	protected Vector headers;
	protected ObjectCostsDataModel model;

	protected JTable table;
	protected JScrollPane scroll;

	/**
	 * The data model for the costs panel.	 
	 */

	class ObjectCostsDataModel extends AbstractTableModel {
		
		public int getColumnCount() 
		{ return headers.size();
		}

		public int getRowCount() 		
		{ return data.size();
		}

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
		
		public Class getColumnClass(int c) 
		{return getValueAt(0, c).getClass();
		}

		/**
		 * Only the costs column (index 1) is editable; setValueAt also ignores column 0 and rows
		 * beyond the current data.
		 */
		public boolean isCellEditable(int row, int col)
		{ if (col == 1) { return true; }
		  return false;
	    }

		public void setValueAt(Object aValue, int row, int column) 
		{ if (column == 0) { return; }
		  if (row >= data.size()) { return; }
		  // Stored when the text holds no number, so "abc" becomes "0.0".
		  String costs = "0.0";
		  StringReader input = null;
		  try
          { input = new StringReader((String) aValue);
            // Every token is scanned and the last number wins: "5 and 7.5" ends as "7.5", and "12"
            // as "12.0".
            StreamTokenizer st = new StreamTokenizer(input);      
            while (true)
     	    { if (st.nextToken() == StreamTokenizer.TT_EOF) 
              { break; }
              // The write sits in the finally block, so the value found so far is stored even when
              // tokenizing throws.
              switch (st.ttype)
              { case StreamTokenizer.TT_NUMBER : 
                costs = (new Float((float) st.nval)).toString(); 
   
                default : break;
              }
            }
          }
          catch (Exception e) { }
          finally
          { input.close();
		    ((Vector) data.elementAt(row)).setElementAt(costs, column);
          }
		}
	} 

	/**
	 * A panel for displaying and changing the costs of a simulation.
	 * @param app the application being used
	 * @param type the method whose costs are being determined
	 */

	public CostsPanel(AppType app, String type) 
	{ this.app = app;
	  this.type = type;
	  data = new Vector();
	  headers = new Vector();
	  headers.addElement(Public.texts.getString("ProcessObject"));
	  headers.addElement(Public.texts.getString("Costs"));
	  headers.addElement(Public.texts.getString("Utilization"));

	  model = new ObjectCostsDataModel();
	  setLayout(new BorderLayout());

      // the table of data:
	  JPanel center = new JPanel(new BorderLayout());
	  table = new JTable(model); 

      // set renderer for object and utilisation columns
	  DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()  
      {  public void setValue(Object value) 
         { if (value instanceof Nameable)
           { setText(((Nameable) value).getName()); }   
           // Utilization cells hold Vectors; the history's getRatio turns each into an integer,
           // and that number is shown.
           if (value instanceof Vector)
           { Simulation s = ((SimulationType) CostsPanel.this.app).getSimulation();
             int ratio = s.getHistory().getRatio((Vector) value);
             this.setText((new Integer(ratio)).toString()); 
           }
         }
      };
      // Costs keep the default renderer, which shows the stored string as it is.
      table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(renderer);
      table.getColumn(Public.texts.getString("Utilization")).setCellRenderer(renderer);

	  scroll = new JScrollPane(table);
	  center.add("Center", scroll);
	  center.setBorder(new EmptyBorder(5,5,5,5));

	  // the button:
      JPanel east = new JPanel(new BorderLayout());
	  JPanel east_north = new JPanel(new GridLayout(1,1,10,10));
	  JButton view = new JButton(" " + Public.texts.getString("View") + " ");
	  east_north.add(view);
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
	 * View the selected object.
	 */

	protected void viewElement()
	{ int[] indices = table.getSelectedRows();
	  // With no selection nothing opens; otherwise only the first selected row is used.
	  if (indices.length == 0) { return; }
	  int index = indices[0];
	  ProcessElement element = 
	    (ProcessElement) model.getValueAt(index,0);
      element.view(app);
    }

	/**
	 * Update table data and selections from the simulation history.
	 */

	public void update()
	{ table.clearSelection();
      if (table.isEditing())  
      { table.removeEditor(); }
      Simulation s = ((SimulationType) app).getSimulation();
      // The vector returned by the history is used directly with no copy made here, so cost edits
      // change the rows it holds.
      data = s.getHistory().getObjects(type);
      // The model fires no table events, so these calls are what prompt the table to show the new
      // rows.
      table.revalidate();
      table.repaint();
    } 

} // class
