/*
 * Builds a modal dialog that shows the name, host, port and process of the employee taken from the
 * application, and lets the user connect or disconnect that employee. The constructor fills the
 * fields from the employee. It then enables either the editable fields with Connect, or Disconnect
 * alone, depending on whether the employee is already connected. connect() and disconnect() act on
 * the employee and then switch the same enable states. Typed values reach the employee only when
 * Connect is pressed, and the process field is shown but never editable.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** This class provides a dialog for providing connectivity of an employee. */
public class ConnectivityDialog extends ModalDialog {
  protected AppType app;
  protected Employee employee;
  protected JTextField nameField;
  protected JTextField hostField;
  protected JTextField portField;
  protected JTextField processField;
  protected JButton connect;
  protected JButton disconnect;

  public ConnectivityDialog(AppType dflt) {
    super(dflt, Public.texts.getString("Connectivity"));
    this.app = dflt;
    // The application passed in must be an ActorType, otherwise this cast throws
    // ClassCastException before any component is built.
    employee = ((ActorType)app).getEmployee();
    setLayout(new BorderLayout(5, 5));
    JPanel north = new JPanel(new BorderLayout(5, 5));
    // Eight rows by one column stack each label directly above its field, giving four label and
    // field pairs.
    JPanel north_north = new JPanel(new GridLayout(8, 1, 0, 0));
    JLabel nameLabel = new JLabel(Public.texts.getString("Name") + ":");
    JLabel hostLabel = new JLabel(Public.texts.getString("Host") + ":");
    JLabel portLabel = new JLabel(Public.texts.getString("Port") + ":");
    JLabel processLabel = new JLabel(Public.texts.getString("Process") + ":");
    nameField = new JTextField(employee.getName());
    hostField = new JTextField(employee.getHost());
    portField = new JTextField(employee.getPort());
    processField = new JTextField(employee.getProcessID());
    new TextEditMenu(nameField);
    new TextEditMenu(hostField);
    new TextEditMenu(portField);
    north_north.add(nameLabel);
    north_north.add(nameField);
    north_north.add(hostLabel);
    north_north.add(hostField);
    north_north.add(portLabel);
    north_north.add(portField);
    north_north.add(processLabel);
    north_north.add(processField);
    connect = new JButton(Public.texts.getString("Connect"));
    ImageIcon icon = (ImageIcon)Public.ICONS.get("connect");
    connect.setIcon(icon);
    disconnect = new JButton(Public.texts.getString("Disconnect"));
    icon = (ImageIcon)Public.ICONS.get("disconnect");
    disconnect.setIcon(icon);
    JPanel north_south = new JPanel(new GridLayout(1, 2, 5, 5));
    north_south.add(connect);
    north_south.add(disconnect);
    north.add("North", north_north);
    north.add("South", north_south);
    JPanel south = new JPanel(new BorderLayout());
    JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
    JButton close = new JButton(" " + Public.texts.getString("Close")
        + " ");
    setDefaultFocus(close);
    south_west.add(close);
    south.add("West", south_west);
    connect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        connect();
      }
    });
    disconnect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        disconnect();
      }
    });
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        close();
      }
    });
    // The process value comes only from the selection made in connect().
    processField.setEnabled(false);
    // While connected, name, host and port are locked, because connect() is the only place their
    // values are copied into the employee.
    if(!employee.isConnected()) {
      nameField.setEnabled(true);
      hostField.setEnabled(true);
      portField.setEnabled(true);
      connect.setEnabled(true);
      disconnect.setEnabled(false);
    } else {
      nameField.setEnabled(false);
      hostField.setEnabled(false);
      portField.setEnabled(false);
      connect.setEnabled(false);
      disconnect.setEnabled(true); 
    }
    north.setBorder(new EmptyBorder(5, 5, 5, 5));
    south.setBorder(new EmptyBorder(5, 5, 5, 5));
    add("North", north);
    add("South", south);
    dialog.setSize(300, 300);
  }

  /**
   * Trimmed values are written into the employee before the process selection, so the employee
   * handed to SelectProcessDialog already carries them.
   */
  protected void connect() {
    employee.setName(nameField.getText().trim());
    employee.setHost(hostField.getText().trim());
    employee.setPort(portField.getText().trim());
    SelectProcessDialog dialog = new SelectProcessDialog(app, employee);
    String selected = dialog.select();
    // A null selection stores the literal marker "<None>" in both the employee and the field, so
    // the connect attempt still goes ahead.
    if(selected == null) {
      employee.setProcessID("<None>");
      processField.setText("<None>");
    } else {
      employee.setProcessID(selected);
      processField.setText(selected);
    }
    employee.connect();
    // Success is read back from isConnected() rather than from connect(). On failure the fields
    // stay editable for another try, and the values already written into the employee remain
    // there.
    if(!employee.isConnected()) {
      JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ApplicationCannotBeConnected"), Public.texts.getString("Error"), JOptionPane.ERROR_MESSAGE);
    } else {
      nameField.setEnabled(false);
      hostField.setEnabled(false);
      portField.setEnabled(false);
      connect.setEnabled(false);
      disconnect.setEnabled(true);
    }
  }

  /**
   * Re-enables editing without checking whether the disconnect took effect.
   */
  protected void disconnect() {
    employee.disconnect();
    nameField.setEnabled(true);
    hostField.setEnabled(true);
    portField.setEnabled(true);
    connect.setEnabled(true);
    disconnect.setEnabled(false);
  }

  /**
   * Always returns a new zero-length array.
   */
  protected String[] getProcesses() {
    String[] processes = new String[0];
    return processes;
  }

  /**
   * Closing discards any values typed since the last Connect, because they were never copied into
   * the employee.
   */
  protected void close() {
    dialog.dispose();
  }
}
