package bpm.gui;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** 
 *  This class extends <I>JPanel</I>.<BR>
 *  Implementation of a GUI-panel can be added a dialog to
 *  place on it Java GUI-elements for the input and correction 
 *  of a main table and a table of the descriptions.<BR>
 *  Panel contains the scroll table and input text.
 *  On panel can be pressed the table, added a row or a column.<BR>
 *  For any row (take in turn) can be entered a description.<BR>
 *  In the table the first column is "name of the rows" 
 *  and is allocated by color.
 *
 */
public class TablePanel extends JPanel {
    /** This variable is a reference to the application context. */
    protected AppType app;
    /** This vector is a set of the rows of the main table. */
    protected Vector data;
    /** This vector is a set of the headers of the columns. */
    protected Vector headers;
    /** This vector of the string is a set of the descriptions. */
    protected Vector descriptions;
    /** This is a model of the table. */
    protected DefaultTableModel model;
    /** This is the main table. */
    protected JTable table;
    /** This scroll panel gives the scrolling for the tables. */
    protected JScrollPane scroll;
    /** This text area for entering the description. */ 
    protected JTextArea text;
    /** This is the row whose description is shown in the text area. */ 
    protected int indexOfDescription;

    /** 
     *  This constructor builds a panel of the table without the 
     *  description.
     * 
     *  @param app reference to the application
     *  @param title title of the table on the panel
     *  @param data set of the rows of the main table
     *  @param headers set of the headers of the columns
     *  @param editableRow whether rows can be inserted and deleted
     *  @param editableCol whether columns can be inserted, deleted and renamed
     */
    public TablePanel(AppType app, 
                         String title, 
                         Vector data, 
                         Vector headers, 
                         boolean editableRow,
                         boolean editableCol) {
	this.app = app;
	this.data = data;
	this.headers = headers;
	// One empty description per existing row; descriptions must stay index-aligned with data
	// through every edit.
	descriptions = new Vector();
        for(int i=0; i < data.size(); i++)
	   descriptions.addElement("");
	setLayout(new BorderLayout());
	// This constructor builds no text area, so text stays null; getDescriptions and
	// changeDescription(int) need it and are only for panels built with descriptions.
	JPanel center = buildTable(editableRow, editableCol);
	add("Center", center);
	setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title));
        setPreferredSize(new Dimension(450, 230));
    }

    /**
     *  This constructor builds a panel of the table with the description.
     * 
     *  @param app reference to the application
     *  @param title title of the table on the panel
     *  @param data set of the rows of the main table
     *  @param headers set of the headers of the columns
     *  @param descriptions set of the strings of the descriptions
     *  @param editableRow whether rows can be inserted and deleted
     *  @param editableCol whether columns can be inserted, deleted and renamed
     */
    public TablePanel(AppType app,
		 String title,
		 Vector data,
		 Vector headers,
		 Vector descriptions,
		 boolean editableRow,
		 boolean editableCol) {
	this.app = app;
	this.data = data;
	this.headers = headers;
	// Taken by reference and needs one entry per row; buildDescription reads its first element, so
	// it may be empty only when data is empty too.
	this.descriptions = descriptions;
	setLayout(new GridLayout(2, 1, 5, 5));
        // buildTable must run first: it creates the table that buildDescription attaches to, and
        // its ensureAtLeastOne adds a description when data is empty.
        JPanel tab = buildTable(editableRow, editableCol);
	JPanel desc = buildDescription();
	add(tab);
	add(desc);
	setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), title));
        setPreferredSize(new Dimension(450, 330));
    }

    /**
     *  This method builds the table.
     *
     *  @return initialized panel, containing the table.
     */
    public JPanel buildTable(boolean editableRow, boolean editableCol) {
	// DefaultTableModel works on data and headers directly, so rows inserted or removed through
	// model show up in data, which deleteRow relies on.
	model = new DefaultTableModel(data, headers);
        JPanel panel = new JPanel(new BorderLayout());
	JPanel center = new JPanel(new BorderLayout());
	table = new JTable(model);
	scroll = new JScrollPane(table);
	center.add("Center", scroll);

	JPanel east = new JPanel(new BorderLayout());
        // Three slots: insert row, delete row and the auto-arrange box, or just the box when rows
        // are fixed.
        JPanel east_north = new JPanel(new GridLayout(3, 1, 2, 2));
	if(editableRow) {         
            JButton insertRow = new JButton("  " + Public.texts.getString("InsertRow") + "   ");
	    JButton deleteRow = new JButton("  " + Public.texts.getString("DeleteRow") + "   ");
	    east_north.add(insertRow);
	    east_north.add(deleteRow);
	    insertRow.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   insertRow();
                      }
                 }
            );
	    deleteRow.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   deleteRow();
                      }
                 }
            );
        }
	// Starts checked to match the AUTO_RESIZE_ALL_COLUMNS mode set below.
	JCheckBox auto = new JCheckBox(Public.texts.getString("AutoArrange"), true);
	east_north.add(auto);
	east.add("North", east_north);
	auto.addActionListener(
		new ActionListener() {
		     public void actionPerformed(ActionEvent event) {
                          JCheckBox box = (JCheckBox) event.getSource();
			  if(box.isSelected()) table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
			  else table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			  table.repaint();
		     }
		}
        );
	if(editableCol) {
            JPanel east_south = new JPanel(new GridLayout(3, 1, 2, 2));
            JButton insertCol = new JButton(" " + Public.texts.getString("InsertColumn") + " ");
	    JButton deleteCol = new JButton(" " + Public.texts.getString("DeleteColumn") + " ");
            JButton renameCol = new JButton(" " + Public.texts.getString("Rename") + " ");
	    east_south.add(insertCol); 
	    east_south.add(deleteCol);
	    east_south.add(renameCol);
	    insertCol.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   insertCol();
                      }
                 }
            );
	    deleteCol.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   deleteCol();
                      }
                 }
            );
	    renameCol.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   renameCol();
                      }
                 }
            );
            table.setColumnSelectionAllowed(true);
            east.add("South", east_south);
	}
	east.setBorder(new EmptyBorder(0, 5, 0, 5));
	panel.add("Center", center);
        panel.add("East", east);
	// Column 0 gets a gray renderer; setColumnIdentifiers rebuilds the columns and drops it, so
	// every column edit calls this again.
	colorColumn();
	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	// A fixed column order keeps view indices equal to model indices, which the column edits apply
	// directly to the data rows, and keeps the name column first.
	table.getTableHeader().setReorderingAllowed(false);
        // Must come before the selection, since setRowSelectionInterval(0, 0) throws on an empty
        // table.
        ensureAtLeastOne();
	table.setRowSelectionInterval(0, 0);
	return panel;
    }

    /**
     * This method builds a description.
     * 
     * @return initialized <I>JPanel</I> containing a description. 
     */
    public JPanel buildDescription() {
	JPanel panel = new JPanel(new BorderLayout());
	// Row 0 is selected and indexOfDescription starts at 0, so the area opens on the first
	// description.
	text = new JTextArea((String)descriptions.firstElement(), 50, 5);
	text.setFont(getFont());
	new TextEditMenu(text);
        JScrollPane scr = new JScrollPane(text);
	JLabel label = new JLabel(Public.texts.getString("Description") + ":");
	// Descriptions switch only on mouse release; moving the selection by keyboard leaves the area
	// on the last clicked row.
	table.addMouseListener(
		 new MouseAdapter() {
		      public void mouseReleased(MouseEvent e) {
                           changeDescription(e);
                      }
                 }
	);
	panel.add("North", label);
	panel.add("Center", scr);
	return panel;
    }

    /**
     *  This method returns a rows of the main table.
     *
     *  @return vector of the rows
     */
    public Vector getData() {
	return data;
    }

    /**
     *  This method returns the headers of columns of the main table.
     *
     *  @return vector of headers
     */
    public Vector getHeaders() {
	return headers;
    }

    /**
     *  This method returns set of the descriptions for rows.
     *
     *  @return vector of descriptions
     */
    public Vector getDescriptions() {
	// Flushes the text being edited into its row before returning.
	descriptions.setElementAt(text.getText(), indexOfDescription);
	return descriptions;
    }

    /** 
     * This method returns the number of the selected row.
     * 
     *  @return integer from a range values 0..n-1, where "n" is number of the rows.
     */
    public int getSelectedRow() {
	return table.getSelectedRow();
    }

    /**
     * This method returns the number of the selected column.
     * 
     *  @return integer from a range values 0..n-1, where "n" is number of the columns.
     */
    public int getSelectedColumn() {
	return table.getSelectedColumn();
    }

    /**
     * This method returns reference to the main table.
     * 
     *  @return instance of the <I>JTable</I>.
     */
    public JTable getTable() {
	return table;
    }

    /** This method for insert a new row. */
    protected void insertRow() {
	int index = table.getSelectedRow();
	// With no selection the new row goes to the top; otherwise it goes after the selected row,
	// e.g. selected 2 gives new row 3.
	if(index < 0) { index = 0; indexOfDescription++; }
	else index++;
	Vector row = new Vector();
	for(int i=0; i < headers.size(); i++) row.addElement("");
	model.insertRow(index, row);
	// Keeps descriptions aligned with the inserted row.
	descriptions.insertElementAt("", index);
	table.setRowSelectionInterval(index, index);
	// text is null when the panel has no description area.
	if(text != null) changeDescription(index);
    }

    /** This method for delete a row. */
    protected void deleteRow() {
	int index = table.getSelectedRow();
	if(index < 0) return;
	model.removeRow(index);
	descriptions.removeElementAt(index);
	// Deleting the only row leaves one empty row, so a selection always exists.
	ensureAtLeastOne();
	// Deleting the last row moves the selection up: with 3 rows, deleting row 2 selects row 1.
	if(index == data.size()) index--;
	table.setRowSelectionInterval(index, index);
	if(text != null) {
            // The deleted row's text is dropped unsaved, and the area now shows the newly selected
            // row.
            text.setText((String)descriptions.elementAt(index));
            indexOfDescription = index;
        }
    }

    /** This method for insert a new column. */
    protected void insertCol() {
	int rowIndex = table.getSelectedRow();
	int index = table.getSelectedColumn();
	// With no column selected, the new column goes right after the name column at 1; otherwise
	// after the selection, e.g. 2 gives 3.
	if(index < 0) index = 1;
	else index++;
	// Rows are widened before the headers change, so the empty cell lands at index and existing
	// cells shift along with their headers.
	Enumeration e = data.elements();
	while(e.hasMoreElements()) {
	    Vector row = (Vector) e.nextElement();
            row.insertElementAt("", index);
	}
	headers.insertElementAt("Noname", index);
	// This rebuilds the table columns, so the renderer and both selections are set again
	// afterwards.
	model.setColumnIdentifiers(headers);
        colorColumn();
        table.setColumnSelectionInterval(index, index);
	if(rowIndex >= 0) table.setRowSelectionInterval(rowIndex, rowIndex);  
    }

    /** This method for delete a column. */
    protected void deleteCol() {
	int rowIndex = table.getSelectedRow();
	int index = table.getSelectedColumn();
	// Column 0 holds the row names and is never deleted; -1 means no column is selected.
	if(index < 1) return;
	Enumeration e = data.elements();
	while(e.hasMoreElements()) {
	    Vector row = (Vector) e.nextElement();
            row.removeElementAt(index);
	}
	headers.removeElementAt(index);
	model.setColumnIdentifiers(headers);
	// Deleting the last column selects its left neighbour: with 4 columns, deleting 3 selects 2.
	if(index >= headers.size()) index--;
        colorColumn();
        table.setColumnSelectionInterval(index, index);
	if(rowIndex >= 0) table.setRowSelectionInterval(rowIndex, rowIndex);  
    }

    /** This method for rename a column. */
    protected void renameCol() {
	int rowIndex = table.getSelectedRow();
	int index = table.getSelectedColumn();
	// The name column cannot be renamed.
	if(index < 1) return;
	(new RenameHeader(app, headers, index)).show();
	model.setColumnIdentifiers(headers);
        colorColumn();
        table.setColumnSelectionInterval(index, index);
	if(rowIndex >= 0) table.setRowSelectionInterval(rowIndex, rowIndex);  
    }

    /**
     *  This method for caring the current changes into the table.<BR>
     *  It is protected method.
     *
     *  @param e instance of the <I>MouseEvent</I>
     *  @see #changeDescription(int)
     */
    protected void changeDescription(MouseEvent e) {
        // rowAtPoint gives -1 below the last row.
        int index = table.rowAtPoint(e.getPoint());
	if(index < 0) return;
	changeDescription(index);
    }

    /**
     * This method for caring the current row in the table.
     *
     *  @param index index of the current row
     *  @see #changeDescription(MouseEvent)
     */
    public void changeDescription(int index) {
        // Save first, then load; swapping the order would overwrite the edited text of the
        // previous row.
        descriptions.setElementAt(text.getText(), indexOfDescription);
        text.setText((String)descriptions.elementAt(index));
        indexOfDescription = index;
    }

    /** This method for coloring of the first column of the table. */
    protected void colorColumn() {
	// Looks the column up by the value of the first header.
	TableColumn colorColumn =
            table.getColumn(headers.firstElement());
	DefaultTableCellRenderer colorColumnRenderer = 
                  new DefaultTableCellRenderer();
	colorColumnRenderer.setBackground(Color.lightGray);
	colorColumn.setCellRenderer(colorColumnRenderer);   
    }

    /**
     * This method to support the presence of at least one line.
     * If no line exist, then is added an empty row. 
     */
    protected void ensureAtLeastOne() {
	int size = data.size();
        // The new row also goes into data through model, and a matching description keeps the two
        // aligned.
        if(size == 0) {
	    Vector row = new Vector();
	    for(int i=0; i < headers.size(); i++) row.addElement("");
            model.addRow(row);
            descriptions.addElement("");
	    return;
        }      
    }

    /** This method making all changes immediately.*/
    public void updateData() {
	// Commits a cell still being edited into the model; call this before reading getData.
	if(table.isEditing()) {
	    table.getCellEditor().stopCellEditing();
        }
    }
}
