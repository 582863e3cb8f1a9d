/*
 * Shows the instances of one type from the simulation history in a table with instance, costs and
 * utilization columns. The user can type a cost or open the editor of the selected instance. The
 * outer fields data and headers are shared with the inner table model, which reads them on every
 * call. That lets update() swap in a fresh row vector from the control's history and repaint. Each
 * row is a Vector whose first element is an Instance and whose third element is handed to the
 * history to compute a utilization ratio.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Instance;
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
 * Show the list of instances and relative costs.
 **/

public class CostsPanel extends JPanel implements Updateable {

    protected AppType            app;

    /**
     * Instance type whose rows update() requests from the history.
     */
    protected String             type;
    /**
     * Vector of row Vectors; update() replaces the reference, and cost edits write straight into
     * these rows.
     */
    protected Vector             data;
    /**
     * Localized column titles; the same strings are used later to look up columns for the
     * renderer.
     */
    protected Vector             headers;
    protected InstanceCostsDataModel model;
    protected JTable             table;
    protected JScrollPane        scroll;

    class InstanceCostsDataModel extends AbstractTableModel {
        public int getColumnCount() {
            return headers.size();
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * An out-of-range row or column, or a row that is not a Vector, yields null instead of
         * throwing.
         */
        public Object getValueAt(int row, int col) {
            try {
                Object o = ((Vector)data.elementAt(row)).elementAt(col);
                return o;
            } catch (Exception any) {
                return null;
            }
        }

        public String getColumnName(int column) {
            return (String)headers.elementAt(column);
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /**
         * Only the costs column (index 1) accepts edits; instance and utilization are read-only.
         */
        public boolean isCellEditable(int row, int col) {
            if (col == 1) {
                return true;
            } else {
                return false;
            }
        }

        public void setValueAt(Object aValue, int row, int column) {
            float f;

            // This column is not editable
            if (column == 0) {
                return;
            }

            if (row >= data.size()) {
                return;
            }

            // Get the value
            String costs = "0.0";
            StringReader input = null;
            try {
                input = new StringReader((String)aValue);
                StreamTokenizer st = new StreamTokenizer(input);

                // Reads tokens until end of input, skipping words and other symbols, so the last
                // number wins: "12.5" stores "12.5", "abc 3 4" stores "4.0", and "" stores "0.0".
                loop:
                while (true) {
                    switch (st.nextToken()) {
                        case StreamTokenizer.TT_NUMBER:
                            f = (float)(st.nval);
                            // The parsed double is narrowed to float and kept as its string form,
                            // so the cell holds a String rather than a number.
                            costs = new Float(f).toString();
                            break;
                        case StreamTokenizer.TT_EOF:
                            break loop;
                    }
                }
            } catch (Exception any) {
                ;
            } finally {
                input.close();
                ((Vector)data.elementAt(row)).setElementAt(costs, column);
            }
        }
    }

    /**
     * List returned by getModelTools; createModelTools fills it.
     */
    protected Vector modelTools;

    public CostsPanel(AppType app, String type) {
        this.app = app;
        this.type = type;

        data = new Vector();
        headers = new Vector();
        headers.addElement(Public.texts.getString("Instance"));
        headers.addElement(Public.texts.getString("Costs"));
        headers.addElement(Public.texts.getString("Utilization"));

        model = new InstanceCostsDataModel();

        setLayout(new BorderLayout());
        JPanel center = new JPanel(new BorderLayout());
        table = new JTable(model);
        // Shared by the instance and utilization columns: an Instance cell shows its name, and a
        // Vector cell shows the integer ratio the current history computes for it.
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
                    public void setValue(Object value) {
                        if (value instanceof Instance) {
                            setText(((Instance)value).getName());
                        }
                        if (value instanceof Vector<?>) {
                            int ratio;
                            Control control = ((ControlType)app).getControl();
                            ratio = control.getHistory().getRatio((Vector)value);
                            setText(new Integer(ratio).toString());
                        }
                    }    
                };
        // JTable.getColumn matches the column identifier, which defaults to the header text, so
        // the lookup must use the same localized strings as the headers.
        table.getColumn(Public.texts.getString("Instance")).setCellRenderer(renderer);
        table.getColumn(Public.texts.getString("Utilization")).setCellRenderer(renderer);
        scroll = new JScrollPane(table);
        center.add("Center", scroll);
        center.setBorder(new EmptyBorder(5, 5, 5, 5));

        JPanel east = new JPanel(new BorderLayout());
        JPanel east_north = new JPanel(new GridLayout(1, 1, 10, 10));
        JButton edit = new JButton(" "+Public.texts.getString("Edit")+" ");
        east_north.add(edit);
        east.add("North", east_north);
        east.setBorder(new EmptyBorder(5, 5, 5, 5));

        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editInstance();
            }
        });

        createModelTools();

        add("Center", center);
        add("East", east);
    }

    protected void createModelTools() {
        modelTools = new Vector();
        // A single null entry, so the list has size one.
        modelTools.addElement(null);
    }

    public Vector getModelTools() {
        return modelTools;
    }

    protected void editInstance() {
        // With no selection nothing happens; with several rows selected only the first is edited.
        int indices[] = table.getSelectedRows();
        if (indices.length == 0) {
            return;
        }
        int index = indices[0];
        // Column 0 of each row holds the Instance object itself, not its name.
        Instance instance = (Instance)model.getValueAt(index, 0);
        instance.edit(app);
    }

    public void update() {
        // Clear selection and stop editing
        table.clearSelection();
        // removeEditor drops a pending cell edit without saving it, so it is not written into rows
        // that are about to be replaced.
        if (table.isEditing()) {
            table.removeEditor();
        }

        // Get current state of the simulation
        Control control = ((ControlType)app).getControl();

        // Get a vector containing the instances state
        data = control.getHistory().getInstances(type);

        // Update GUI
        table.revalidate();
        // No model event is fired; the new row count and values appear because the model reads the
        // data field directly on repaint.
        table.repaint();
    }
}
