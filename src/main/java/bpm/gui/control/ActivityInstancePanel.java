/*
 * Lists, for one controlled activity, which instance is bound to each process object and scenario
 * set, and lets the user substitute or edit those instances. The rows come from the caller's
 * Hashtable, which maps an Associates pair (a ControlledObjectNode and an int[] of scenario
 * indices) to an Instance. update rebuilds the table rows from that map. substituteInstance writes
 * a newly chosen instance back into the same map, so the change is visible to whoever holds it.
 * editInstance, also reached by double-click, hands the selected instance to its own editor.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ActiveInstance;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.drawing.control.ControlledObjectNode;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.control.InstanceFactory;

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

public class ActivityInstancePanel extends JPanel {
  protected AppType app;
  /**
   * Owned by the caller and changed in place by substituteInstance; every key must be an
   * Associates whose value is an int[].
   */
  protected Hashtable instances;
  /**
   * Each row is a three-element Vector in header order: node, scenario indices, instance. update
   * replaces the whole Vector rather than editing it.
   */
  protected Vector data;
  protected Vector headers;
  protected InstancesDataModel model;
  protected JTable table;
  protected JScrollPane scroll;

  class InstancesDataModel extends AbstractTableModel {
    public int getColumnCount() { return headers.size(); }
    public int getRowCount() { return data.size();}
    /**
     * An out-of-range row or column yields null instead of throwing.
     */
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
    public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}
    public boolean isCellEditable(int row, int col)
        {return false;}
    public void setValueAt(Object aValue, int row, int column) {}
  }
  public ActivityInstancePanel(AppType app, final ControlledActivity activity, Hashtable instances, boolean substituteable) {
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
    // One renderer serves all three columns and picks the text by the type of the value.
    DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      public void setValue(Object value) {
        if (value instanceof Nameable) setText(((Nameable)value).getName());
        // Scenario numbers are indices into the first column of the activity's scenario rows. With
        // names A, B, C, the value {2,0} shows "C,A" and an empty array shows "All". A bad first
        // index starts the text as "", so {5,1} shows ",B"; later bad indices are skipped.
        if (value instanceof int[]) {
          int[] scenarioNumbers = (int[])value;
          String text = Public.texts.getString("All");
          Vector scenarios = new Vector();
          // The scenario name list is rebuilt on every paint of a cell.
          Enumeration scs = activity.getScenarios().elements();
          while (scs.hasMoreElements()) {
            Vector row = (Vector)scs.nextElement();
            scenarios.addElement(row.elementAt(0));
          }
          for (int i = 0; i < scenarioNumbers.length; i++) {
            int index = scenarioNumbers[i];
            if (i == 0) {
              if ((index >= 0) && (index < scenarios.size())) text = (String)scenarios.elementAt(index); else text = "";
            }
            else {
              if ((index >= 0) && (index < scenarios.size())) text = text + "," + (String)scenarios.elementAt(index);
            }
          }
          setText(text);
        }
        if (value instanceof ControlledObjectNode) setText(((ControlledObjectNode)value).getElement().getName());
      }
    };
    // Columns are found by their localized header text, so these keys must match the ones used for
    // the headers.
    table.getColumn(Public.texts.getString("ProcessObject")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Scenarios")).setCellRenderer(renderer);
    table.getColumn(Public.texts.getString("Instance")).setCellRenderer(renderer);
    scroll = new JScrollPane(table);
    center.add("Center",scroll);
    center.setBorder(new EmptyBorder(5,5,5,5));
    JPanel east = new JPanel(new BorderLayout());
    JPanel east_north = new JPanel(new GridLayout(2,1,10,10));
    JButton substitute = new JButton(" " + Public.texts.getString("Substitute") + " ");
    // Only substitution can be switched off; editing is always offered.
    if (!substituteable) substitute.setEnabled(false);
    JButton edit = new JButton(" " + Public.texts.getString("Edit") + " ");
    east_north.add(substitute);
    east_north.add(edit);
    east.add("North",east_north);
    east.setBorder(new EmptyBorder(5,5,5,5));
    substitute.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        substituteInstance();
      }
    });
    edit.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        editInstance();
      }
    });
    table.addMouseListener( new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        ActivityInstancePanel.this.mouseClicked(e);
      }
    });
    add("Center",center);
    add("East",east);
    // Fills the table once at construction; later changes to the map appear only after another
    // update call.
    update();
  }
  protected void substituteInstance() {
    // With a multiple selection only the first selected row is acted on.
    int[] indices = table.getSelectedRows();
    if (indices.length == 0) return;
		int index = indices[0];
		ControlledObjectNode node = (ControlledObjectNode)model.getValueAt(index, 0);
    int[] scenarios = (int[])model.getValueAt(index, 1);
    Instance instance = (Instance)model.getValueAt(index, 2);
    InstanceFactory factory;
    factory = null;
    // The factory passed to the selection dialog creates the same kind of instance as the current
    // one: an active instance for type "active" and a passive one for any other type.
    if (instance.getType().equals("active")) {
      factory = new InstanceFactory() {
        public Instance createInstance() {
          return new ActiveInstance();
        }
      };
    }
    else {
      factory = new InstanceFactory() {
        public Instance createInstance() {
          return new PassiveInstance();
        }
      };
    }
    Vector els = new SelectInstanceDialog(app,(ProcessObject)node.getElement(),factory).select();
    // An empty result, as from a cancelled dialog, leaves the map untouched.
    if (els.size() == 0) return;
    instance = ((Instance)els.firstElement());
    // Looks for the key equal to a fresh Associates of this row's node and scenarios, then
    // replaces the value under that existing key. If no key matches, nothing is changed.
    Enumeration ass = instances.keys();
    while (ass.hasMoreElements()) {
      Associates assoc = (Associates)ass.nextElement();
      if (new Associates(node,scenarios).equals(assoc)) {
        instances.put(assoc,instance);
        break;
      }
    }
    update();
  }

  protected void editInstance() {
    int[] indices = table.getSelectedRows();
    if (indices.length == 0) return;
    int index = indices[0];
    Instance instance = (Instance)model.getValueAt(index, 2);
    // The table is not refreshed here, so what is shown depends on how the instance's own name is
    // rendered.
    instance.edit(app);
  }
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) editInstance();
  }

  public void update() {
    // Selection and any active editor are dropped first, so no stale row index survives the data
    // swap.
    table.clearSelection();
    if (table.isEditing()) table.removeEditor();
    data = new Vector();
    // Row order follows the Hashtable's enumeration, which is not sorted and may differ between
    // updates.
    Enumeration ns = instances.keys();
    while (ns.hasMoreElements()) {
      Vector row = new Vector();
			Associates assoc = (Associates)ns.nextElement();
      ControlledObjectNode n = (ControlledObjectNode)assoc.getKey();
			int[] scenarios = (int[])assoc.getValue();
      row.addElement(n);
      row.addElement(scenarios);
      row.addElement(instances.get(assoc));
			data.addElement(row);
    }
    // Revalidate and repaint are used instead of a table model event to show the replaced data.
    table.revalidate();
    table.repaint();
  }
}
