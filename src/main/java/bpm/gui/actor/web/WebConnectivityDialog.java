/*
 * Adapts the connectivity dialog for the web actor: the host field is disabled and cannot be
 * edited, while name and port can. connect copies name and port into the employee, asks the user
 * for a process, connects, and locks the fields only on success. disconnect reverses that state.
 */
package bpm.gui.actor.web;

import bpm.app.AppType;
import bpm.gui.actor.ConnectivityDialog;
import bpm.gui.actor.SelectProcessDialog;
import bpm.tool.Public;

import javax.swing.JOptionPane;

public class WebConnectivityDialog extends ConnectivityDialog {

  public WebConnectivityDialog(AppType app) {
    super(app);
    hostField.setEnabled(false);
  }
  protected void connect() {
    employee.setName(nameField.getText().trim());
    employee.setPort(portField.getText().trim());
    // A cancelled selection comes back as null and is stored as the literal process ID "<None>".
    // The connection is still attempted in that case.
    String selected = new SelectProcessDialog(app,employee).select();
    if (selected == null) {
      employee.setProcessID("<None>");
      processField.setText("<None>");
    }
    else {
      employee.setProcessID(selected);
      processField.setText(selected);
    }
    employee.connect();
    // On failure the fields stay enabled, so the user can correct name or port and try again.
    if (!employee.isConnected()) {
      JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("ApplicationCannotBeConnected"),Public.texts.getString("Error"),JOptionPane.ERROR_MESSAGE);
    }
    else {
      nameField.setEnabled(false);
      portField.setEnabled(false);
      connect.setEnabled(false);
      disconnect.setEnabled(true);
    }
  }
  protected void disconnect() {
    employee.disconnect();
    nameField.setEnabled(true);
    portField.setEnabled(true);
    connect.setEnabled(true);
    disconnect.setEnabled(false);
  }
}
