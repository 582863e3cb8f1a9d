/*
 * Modal dialog that edits an active instance's name, its attributes and its services, with an
 * extra components tab when the instance is composite. Attribute and service rows are cloned into
 * two TablePanels, so edits stay local until OK. ok() pulls each table's data, drops rows whose
 * first cell is empty, and writes name, attributes and services back to the instance. Cancel only
 * closes the dialog.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ActiveInstance;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Edit an instance.
 **/

public class EditActiveInstance extends ModalDialog {

    protected ActiveInstance     active;
    /**
     * Component list from the instance, handed to the components tab; ok() does not set it back on
     * the instance.
     */
    protected Vector             components;
    protected JTextField         text;
    protected TablePanel         attrTable;
    protected TablePanel         servTable;

    public EditActiveInstance(AppType app, ActiveInstance active) {
        super(app, Public.texts.getString("EditActiveInstance"));

        this.active = active;
        components = active.getComponents();

        setLayout(new BorderLayout(5, 5));

        // Instance name
        JPanel north = new JPanel(new BorderLayout());
        JLabel label = new JLabel(Public.texts.getString("Name"));
        text = new JTextField(active.getName());
        new TextEditMenu(text);
        north.add("North", label);
        north.add("South", text);

        // Instance properties and components
        JPanel center = new JPanel(new BorderLayout());
        // Two rows of equal height stack the attribute table above the service table.
        JPanel propertiesPanel = new JPanel(new GridLayout(2, 1, 0, 0));
        JTabbedPane tabbed = new JTabbedPane(SwingConstants.BOTTOM);
        tabbed.addTab(Public.texts.getString("Properties"), propertiesPanel);
        // The components tab exists only for composite instances; otherwise the dialog has just
        // the properties tab.
        if (active.isComposite()) {
            JPanel componentsPanel = new CompositeInstancePanel(app, active,
                components);
            tabbed.addTab(Public.texts.getString("Components"), componentsPanel);
        }
        center.add("Center", tabbed);

        // Properties
        Vector data = new Vector();
        for (Enumeration rows = active.getAttributes().elements();
          rows.hasMoreElements();) {
            // Each row Vector is cloned, a shallow copy, so editing the table does not change the
            // instance's own row lists before OK; the cell objects themselves are shared.
            data.addElement(((Vector)rows.nextElement()).clone());
        }
        Vector headers = new Vector();
        headers.addElement(Public.texts.getString("Attribute"));
        headers.addElement(Public.texts.getString("Value"));
        attrTable = new TablePanel(app, Public.texts.getString("Attributes"),
          data, headers, true, false);

        data = new Vector();
        for (Enumeration rows = active.getServices().elements();
          rows.hasMoreElements();) {
            // Services get the same per-row clone as attributes.
            data.addElement(((Vector)rows.nextElement()).clone());
        }
        headers = new Vector();
        headers.addElement(Public.texts.getString("Service"));
        headers.addElement(Public.texts.getString("Description"));
        servTable = new TablePanel(app, Public.texts.getString("Services"),
          data, headers, true, false);

        propertiesPanel.add(attrTable);
        propertiesPanel.add(servTable);

        // Buttons
        JPanel south = new JPanel(new BorderLayout());
        JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton ok = new JButton("   "+Public.texts.getString("OK")+"   ");
        setDefaultFocus(ok);
        JButton cancel = new JButton(" "+Public.texts.getString("Cancel")+" ");
        south_west.add(ok);
        south_west.add(cancel);
        south.add("West", south_west);

        ok.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {ok();}});
        cancel.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {cancel();}});

        north.setBorder(new EmptyBorder(5, 5, 5, 5));
        center.setBorder(new EmptyBorder(0, 5, 0, 5));
        south.setBorder(new EmptyBorder(5, 5, 5, 5));
        add("North", north);
        add("Center", center);
        add("South", south);

        dialog.setSize(450, 480);
    }

    protected void ok() {
        // Get table values
        attrTable.updateData();
        servTable.updateData();

        // Modify active instance
        active.setName(text.getText());

        // Attributes
        Vector attributes = new Vector();
        for (Enumeration e = attrTable.getData().elements(); e.hasMoreElements();) {
            Vector row = (Vector)e.nextElement();
            // Rows whose first cell is an empty string are discarded: rows ["speed","5"] and
            // ["",""] leave only ["speed","5"].
            if (((String)row.firstElement()).length() != 0) {
                attributes.addElement(row);
            }
        }
        // The instance receives the table's own row Vectors, not further copies.
        active.setAttributes(attributes);

        // Services
        Vector services = new Vector();
        for (Enumeration e = servTable.getData().elements(); e.hasMoreElements();) {
            Vector row = (Vector)e.nextElement();
            // Same rule for services: a service with an empty name cell is dropped.
            if (((String)row.firstElement()).length() != 0) {
                services.addElement(row);
            }
        }
        active.setServices(services);

        dialog.dispose();
    }

    protected void cancel() {
        // Closes without calling any setter, so the instance keeps its name, attributes and
        // services.
        dialog.dispose();
    }
}
