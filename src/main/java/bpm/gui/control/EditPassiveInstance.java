/*
 * Modal dialog that edits a passive instance's name and attributes, adding a components tab for
 * composite instances. Attribute rows are cloned into one TablePanel. ok() updates that table,
 * keeps rows whose first cell is non-empty, and writes the name, attributes and component list
 * back, while cancel() just closes.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.PassiveInstance;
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

public class EditPassiveInstance extends ModalDialog {

    protected PassiveInstance     passive;
    /**
     * Component list read from the instance; the components tab receives it and ok() sets the same
     * Vector back.
     */
    protected Vector              components;
    protected JTextField          text;
    protected TablePanel          table;

    public EditPassiveInstance(AppType app, PassiveInstance passive) {
        super(app, Public.texts.getString("EditPassiveInstance"));

        this.passive = passive;
        components = passive.getComponents();

        setLayout(new BorderLayout(5, 5));

        // Instance name
        JPanel north = new JPanel(new BorderLayout());
        JLabel label = new JLabel(Public.texts.getString("Name"));
        text = new JTextField(passive.getName());
        new TextEditMenu(text);
        north.add("North", label);
        north.add("South", text);

        // Instance properties and components
        JPanel center = new JPanel(new BorderLayout());
        // BorderLayout lets the single attribute table fill the whole properties tab.
        JPanel propertiesPanel = new JPanel(new BorderLayout());
        JTabbedPane tabbed = new JTabbedPane(SwingConstants.BOTTOM);
        tabbed.addTab(Public.texts.getString("Properties"), propertiesPanel);
        if (passive.isComposite()) {
            JPanel componentsPanel = new CompositeInstancePanel(app, passive, components);
            tabbed.addTab(Public.texts.getString("Components"), componentsPanel);
        }
        center.add("Center", tabbed);

        // Properties
        Vector data = new Vector();
        for (Enumeration rows = passive.getAttributes().elements(); rows.hasMoreElements();) {
            // Shallow clone of each row, so table edits do not touch the instance's row lists
            // until OK.
            data.addElement(((Vector)rows.nextElement()).clone());
        }
        Vector headers = new Vector();
        headers.addElement(Public.texts.getString("Attribute"));
        headers.addElement(Public.texts.getString("Value"));
        table = new TablePanel(app, Public.texts.getString("Attributes"),
          data, headers, true, false);
        propertiesPanel.add("Center", table);

        // Buttons
        JPanel south = new JPanel(new BorderLayout());
        JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
        JButton ok = new JButton("   "+Public.texts.getString("OK")+"   ");
        setDefaultFocus(ok);
        JButton cancel = new JButton(" "+Public.texts.getString("Cancel")+" ");
        south_west.add(ok);
        south_west.add(cancel);
        south.add("West", south_west);

        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancel();
            }
        });

        north.setBorder(new EmptyBorder(5, 5, 5, 5));
        center.setBorder(new EmptyBorder(5, 5, 5, 5));
        south.setBorder(new EmptyBorder(5, 5, 5, 5));
        add("North", north);
        add("Center", center);
        add("South", south);

        dialog.setSize(450, 350);
    }

    protected void ok() {
        // Get table values
        table.updateData();

        // Modify passive instance
        passive.setName(text.getText());

        // Attributes
        Vector attributes = new Vector();
        for (Enumeration e = table.getData().elements(); e.hasMoreElements();) {
            Vector row = (Vector)e.nextElement();
            // An attribute row with an empty first cell, such as ["","3"], is discarded; every
            // other row is kept as edited.
            if (((String)row.firstElement()).length() != 0) {
                attributes.addElement(row);
            }
        }
        passive.setAttributes(attributes);
        // The Vector read in the constructor is set back, so any in-place changes made through the
        // components tab are kept.
        passive.setComponents(components);

        dialog.dispose();
    }

    protected void cancel() {
        // Closes without calling any setter, so the instance keeps its previous name and
        // attributes.
        dialog.dispose();
    }
}
