/*
 * Shows the control's execution history as a table with one row per record, plus the total
 * duration in a text field. update reads both from the app cast to ControlType, so the app must
 * implement that type. Only Start and Finish cells can be edited. An edit is clamped against
 * ready, start, finish and the control clock's current time, then written with setTime into the
 * Time object held in the row, and the whole table is rebuilt. View opens the process element of
 * the selected row.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Record;
import bpm.method.ProcessElement;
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

public class ActivityTracePanel extends JPanel implements Updateable {
  protected AppType app;
  protected Vector data;
  protected Vector headers;
  protected ActivityTraceDataModel model;
  protected JTable table;
  protected JScrollPane scroll;
  /**
   * Holds the total history duration as text, refreshed by update.
   */
  protected JTextField duration;
  
  class ActivityTraceDataModel extends AbstractTableModel {
    public int getColumnCount() { return headers.size(); }
    public int getRowCount() { return data.size();}
    public Object getValueAt(int row, int col) {
      try {
        Object object = ((Vector)data.elementAt(row)).elementAt(col);
        return object;
      }
      catch (Exception e) {
        return null;
      }
    }
    public String getColumnName(int column) {
      return (String)headers.elementAt(column);
    }
    // An unfinished first row has no finish time, and its column is then shown as Object.
    public Class getColumnClass(int c) {Object v = getValueAt(0, c); return v == null ? Object.class : v.getClass();}
    /**
     * Columns 3 and 4 are Start and Finish; all other cells are read-only.
     */
    public boolean isCellEditable(int row, int col)
        { if ((col == 3) || (col == 4)) return true; else return false; }
    public void setValueAt(Object aValue, int row, int column) {
      if ((column != 3) && (column != 4)) return;
      Time time = (Time)((Vector)data.elementAt(row)).elementAt(column);
      // An empty time cell is left empty; a missing time cannot be set through the table.
      if (time == null) return;
			Time ready = (Time)((Vector)data.elementAt(row)).elementAt(2);
			Time start = (Time)((Vector)data.elementAt(row)).elementAt(3);
      // Neither time can be changed before the activity has started.
      if (start == null) return;
			Time finish = (Time)((Vector)data.elementAt(row)).elementAt(4);
      // The control clock's current time is the upper bound, so no time can be moved into the
      // future.
      Time actual = ((ControlType)app).getControl().getClock().getTime();
      // The editor gives a String, or a Time when the column's class is Time.
      Time t = new Time(aValue.toString());
      switch (column) {
        // Start is kept between ready and, if set, finish, and never after now. With ready 10:00
        // and finish 11:00, an entry of 9:30 becomes 10:00 and an entry of 11:30 becomes 11:00.
        case 3 : if (t.before(ready)) time.setTime(ready.getTime());
                 else if ((finish != null) && t.after(finish)) time.setTime(finish.getTime());
                      else if (t.after(actual)) time.setTime(actual.getTime()); else time.setTime(t.getTime());
                 break;
        // Finish is raised to start, then to ready, and capped at now. With start 10:15 and now
        // 12:00, an entry of 10:00 becomes 10:15 and an entry of 13:00 becomes 12:00.
        case 4 : if (t.before(start)) time.setTime(start.getTime());
                 else if (t.before(ready)) time.setTime(ready.getTime());
                      else if (t.after(actual)) time.setTime(actual.getTime()); else time.setTime(t.getTime());
                 break;
      }
      // Rebuilds every row and the total duration from the history after the change.
      update();
    }
  }
  public ActivityTracePanel(AppType app) {
    this.app = app;
    data = new Vector();
    headers = new Vector();
    headers.addElement(Public.texts.getString("Activity"));
    headers.addElement(Public.texts.getString("Scenario"));
    headers.addElement(Public.texts.getString("Ready"));
    headers.addElement(Public.texts.getString("Start"));
    headers.addElement(Public.texts.getString("Finish"));
    headers.addElement(Public.texts.getString("Predicted"));
    headers.addElement(Public.texts.getString("Duration"));
    headers.addElement(Public.texts.getString("Costs"));
    model = new ActivityTraceDataModel();
    setLayout(new BorderLayout());
    JPanel center = new JPanel(new BorderLayout());
    table = new JTable(model);
    // Blank for null, a name for Nameable values, and the Time text for times; the Scenario and
    // Costs columns keep the table's default renderer.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public void setValue(Object value) {
        if (value == null) setText("");
        if (value instanceof Nameable) setText(((Nameable)value).getName());
        if (value instanceof Time) setText(value.toString());
      }
    };
		table.getColumn(Public.texts.getString("Activity")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Ready")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Start")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Finish")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Predicted")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Duration")).setCellRenderer(renderer);
    scroll = new JScrollPane(table);
    center.add("Center",scroll);
    center.setBorder(new EmptyBorder(5,5,5,5));
    JPanel east = new JPanel(new BorderLayout());
		// Four equal cells: the View button, an empty spacer panel, the duration label and the
		// duration field.
		JPanel east_north = new JPanel(new GridLayout(4,1));
    JButton view = new JButton(" " + Public.texts.getString("View") + " ");
    JLabel durationLabel = new JLabel(Public.texts.getString("Duration") + ":");
    // Shows the text of a new Time until the first update fills in the real history duration.
    duration = new JTextField((new Time()).toString());
    east_north.add(view);
		east_north.add(new JPanel());
		east_north.add(durationLabel);
    east_north.add(duration);
    east.add("North",east_north);
    east.setBorder(new EmptyBorder(5,5,5,5));
    view.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewElement();
      }
    });
		add("Center",center);
    add("East",east);
  }
  protected void viewElement() {
    int[] indices = table.getSelectedRows();
    if (indices.length == 0) return;
    int index = indices[0];
    // Column 0 holds the record's activity element, which is cast to ProcessElement so it can show
    // itself.
    ProcessElement element = (ProcessElement)model.getValueAt(index, 0);
    element.view(app);
  }
  
  public void update() {
    // Selection and editing are cleared before the rows are replaced, so no stale index or editor
    // points into the old data.
    table.clearSelection();
    if (table.isEditing()) table.removeEditor();
    data = new Vector();
    Control control = ((ControlType)app).getControl();
    duration.setText(control.getHistory().getDuration().toString());
    Vector records = control.getHistory().getRecords();
    Enumeration rs = records.elements();
    while (rs.hasMoreElements()) {
      Record record = (Record)rs.nextElement();
      Vector row = new Vector();
			row.addElement(record.getActivity().getElement());
			row.addElement(record.getScenario());
      row.addElement(record.getReady());
			row.addElement(record.getStart());
			row.addElement(record.getFinish());
			row.addElement(record.getPredicted());
			row.addElement(record.getDuration());
			// Costs are stored as the String form of a float, so that column sorts and renders as
			// text.
			row.addElement(new Float(record.getCosts()).toString());
			data.addElement(row);
    }
    table.revalidate();
    table.repaint();
  }
}
