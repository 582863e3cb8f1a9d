/*
 * Edits a remote active instance: its name, an attribute table and a service table, plus a
 * Components tab for composite instances. The constructor reads everything from the instance and
 * fills the tables with shallow clones of the remote rows, so edits stay local until ok() sends
 * them. If any read fails, the dialog shows a communication-error text, keeps a blank two-column
 * row in each empty table, disables OK and focuses Cancel. ok() drops rows whose first column is
 * empty and writes name, attributes, services and, for composites, components. It closes only if
 * every write succeeds, while cancel() closes without writing.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActiveInstance;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** This class provides editing of an active instance. */
public class EditActiveInstance extends ModalDialog {
  protected AppType app;
  protected RemoteActorActiveInstance active;
  protected JTextField text;
  protected TablePanel attrTable;
  protected TablePanel servTable;
  /**
   * Filled only for composite instances. The same vector is handed to CompositeInstancePanel and
   * later passed to setComponents() in ok().
   */
  protected Vector components;

  public EditActiveInstance(AppType dflt, RemoteActorActiveInstance active) {
    super(dflt, Public.texts.getString("EditActiveInstance"));
    this.app = dflt;
    this.active = active;
    setLayout(new BorderLayout(5, 5));
    JPanel north = new JPanel(new BorderLayout());
    JLabel label = new JLabel(Public.texts.getString("Name"));
    boolean cancelation = false;
    boolean isComposite = false;
    Vector attributes = new Vector();
    Vector services = new Vector();
    try {
      text = new JTextField(active.getName());
      isComposite = active.isComposite();
      attributes = active.getAttributes();
      services = active.getServices();
      if(isComposite) {
        components = active.getComponents();
      }
    } catch(Exception e) {
      // Reads that succeeded before the failure keep their values. For example, if getServices()
      // throws after getAttributes() returned rows, only the services table gets the blank row.
      cancelation = true;
      text = new JTextField(Public.texts.getString("CommunicationError"));
      Vector row = new Vector();
      row.addElement("");
      row.addElement("");
      if(attributes.isEmpty()) attributes.addElement(row);
      if(services.isEmpty()) services.addElement(row);
    }
    new TextEditMenu(text);
    north.add("North", label);
    north.add("South", text);
    JPanel center = new JPanel(new BorderLayout());
    JPanel propertiesPanel = new JPanel(new GridLayout(2, 1, 0, 0));
    JTabbedPane tabbed = new JTabbedPane(JTabbedPane.BOTTOM);
    tabbed.addTab(Public.texts.getString("Properties"), propertiesPanel);
    JPanel componentsPanel;
    if(isComposite) {
      componentsPanel = new CompositeInstancePanel(dflt, active, components);
      tabbed.addTab(Public.texts.getString("Components"), componentsPanel);
    }
    center.add("Center", tabbed);
    Vector data = new Vector();
    Enumeration rows = attributes.elements();
    while(rows.hasMoreElements()) {
      data.addElement(((Vector)(rows.nextElement())).clone());
    }
    Vector headers = new Vector();
    headers.addElement(Public.texts.getString("Attribute"));
    headers.addElement(Public.texts.getString("Value"));
    attrTable = new TablePanel(dflt, Public.texts.getString("Attributes"),
      data, headers, true, false);
    data = new Vector();
    rows = services.elements();
    while(rows.hasMoreElements()) {
      data.addElement(((Vector)(rows.nextElement())).clone());
    }
    headers = new Vector();
    headers.addElement(Public.texts.getString("Service"));
    headers.addElement(Public.texts.getString("Description"));
    servTable = new TablePanel(dflt, Public.texts.getString("Services"),
      data, headers, true, false);
    propertiesPanel.add(attrTable);
    propertiesPanel.add(servTable);
    JPanel south = new JPanel(new BorderLayout());
    JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
    JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
    // After a failed read OK stays disabled, so the placeholder text and blank rows can't be
    // written back to the instance.
    if(cancelation) {
      ok.setEnabled(false);
    } else {
      setDefaultFocus(ok);
    }
    JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
    if(cancelation) {
      setDefaultFocus(cancel);
    }
    south_west.add(ok);
    south_west.add(cancel);
    south.add("West", south_west);
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        ok();
      }
    });
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        cancel();
      }
    });
    north.setBorder(new EmptyBorder(5, 5, 5, 5));
    center.setBorder(new EmptyBorder(0, 5, 0, 5));
    south.setBorder(new EmptyBorder(5, 5, 5, 5));
    add("North", north);
    add("Center", center);
    add("South", south);
    dialog.setSize(450, 480);
  }

  protected void ok() {
    attrTable.updateData();
    servTable.updateData();
    Vector attributes = new Vector();
    Enumeration e = attrTable.getData().elements();
    while(e.hasMoreElements()) {
      Vector row = (Vector)(e.nextElement());
      // A row is kept only when its first column is a non-empty string, so blank rows, including
      // placeholder rows, are dropped.
      if(((String)(row.firstElement())).length() != 0) {
        attributes.addElement(row);
      }
    }
    Vector services = new Vector();
    Enumeration e1 = servTable.getData().elements();
    while(e1.hasMoreElements()) {
      Vector row = (Vector)(e1.nextElement());
      if(((String)(row.firstElement())).length() != 0) {
        services.addElement(row);
      }
    }
    // Writes run in order without rollback. If one throws, earlier writes have already been
    // applied, the warning is shown and the dialog stays open.
    try {
      active.setName(text.getText());
      active.setAttributes(attributes);
      active.setServices(services);
      if(active.isComposite()) {
        active.setComponents(components);
      }
    } catch(Exception e2) {
      JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ChangesNotSavedCorrectly"), Public.texts.getString("Warning"), JOptionPane.WARNING_MESSAGE);
      return;
    }
    dialog.dispose();
  }

  /**
   * Closes without sending anything, so all edits in the text field and tables are discarded.
   */
  protected void cancel() {
    dialog.dispose();
  }
}
