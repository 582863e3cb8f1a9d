/*
 * Shows the connected remote employees, sorted by actor name, and lets the user set a port and
 * process ID and connect the manager. The employee list is read once from the manager in the
 * constructor and sorted through a SortedVector whose comparator calls getActor on each employee.
 * Both the comparator and the cell renderer catch exceptions from getActor, so one unreachable
 * employee does not stop the dialog from opening. While the manager is connected, the port field,
 * the ID field and the Connect button are disabled.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Manager;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteEmployee;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
* The Connectivity Dialog shows the list of the connected actors.
* @see       bpm.control.Control
* @see       bpm.control.Manager
* @see       bpm.remote.RemoteEmployee
*/
public class ConnectivityDialog extends ModalDialog {
protected AppType app;
/**
 * Taken from the application cast to ControlType, so the app must implement ControlType or the
 * constructor throws.
 */
protected Manager manager;
protected SortedVector employees;
protected DefaultListModel model;
protected JList list;
protected JScrollPane scroll;
protected JTextField portText;
protected JTextField idText;
protected JButton connect;

public ConnectivityDialog(AppType app) {
      super(app, Public.texts.getString("Connectivity"));
      this.app=app;
      manager=((ControlType)app).getManager();
                     
      setLayout(new BorderLayout(5, 5));

      model=new DefaultListModel<>();
      employees=new SortedVector(){
      public boolean compare(Object o1, Object o2){
            Collator collator=Collator.getInstance();
            // getActor is called on each remote employee and may throw, which is why the
            // comparison is wrapped in try.
            try{
                  if(collator.compare(((RemoteEmployee)o1).getActor(),
                  ((RemoteEmployee)o2).getActor())<0)
                    return true;
                  else
                    return false;
            }
            catch(Exception e){ }
            // If getActor fails for either employee, the comparison reports true, so the failing
            // entry is treated as coming first.
            return true;
      }};
      Vector els=manager.getEmployees();    
      Enumeration e=els.elements();
      while(e.hasMoreElements()){
            employees.insertElement(e.nextElement());
      }
      Enumeration sortedElements=employees.elements();
      while(sortedElements.hasMoreElements())
      	model.addElement(sortedElements.nextElement());
    
      JPanel center=new JPanel(new BorderLayout());
      list=new JList<>(model);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new DefaultListCellRenderer(){
                              public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
								    								// The text defaults to the localized
								    								// CommunicationError label, and it is replaced only
								    								// if getActor returns without throwing.
								    								String text=Public.texts.getString("CommunicationError");
                                    								try{
                                          						text=((RemoteEmployee)value).getActor();
                                    								}
                                    								catch(Exception e){  }
                                    								return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
		                                    }
            					});
      JScrollPane scroll=new JScrollPane(list);
      JLabel remoteLabel=new JLabel(Public.texts.getString("Actors") + ":");
                
      center.add("North", remoteLabel);
      center.add("Center", scroll);

      JPanel north=new JPanel(new BorderLayout(5, 5));

      JPanel north_north=new JPanel(new GridLayout(4, 1, 0, 0));
      JLabel portLabel=new JLabel(Public.texts.getString("Port") + ":");
      JLabel idLabel=new JLabel(Public.texts.getString("Process") + " ID:");    
      // The fields start from the manager's current port and process ID. Edits reach the manager
      // only through connect; close discards them.
      portText=new JTextField(manager.getPort());
      new TextEditMenu(portText);
      idText=new JTextField(manager.getProcessID());
      new TextEditMenu(idText);
      north_north.add(portLabel);
      north_north.add(portText);
      north_north.add(idLabel);
      north_north.add(idText);
      
      JPanel north_south=new JPanel(new GridLayout(1, 1, 5, 5));
      connect=new JButton(Public.texts.getString("Connect"));
      ImageIcon icon=(ImageIcon)Public.ICONS.get("connect");
      connect.setIcon(icon);
      north_south.add(connect);

      north.add("North", north_north);
      north.add("South", north_south);
            
      JPanel south=new JPanel(new BorderLayout());
      JPanel south_west=new JPanel(new GridLayout(1, 2, 5, 5));
      JButton close=  new JButton(" " + Public.texts.getString("Close") + " ");
      setDefaultFocus(close);
      south_west.add(close);

      south.add("West", south_west);

      connect.addActionListener(
			new ActionListener(){
          public void actionPerformed(ActionEvent e) {
        		            connect();}});


      close.addActionListener(
			new ActionListener(){
          public void actionPerformed(ActionEvent e) {
        		            close();}});

      // The controls are disabled when the dialog opens already connected, because a connected
      // manager is not reconfigured from here.
      if(manager.isConnected()){
				portText.setEnabled(false);
				idText.setEnabled(false);
				connect.setEnabled(false);
      }	
      
      center.setBorder(new EmptyBorder(5, 5, 5, 5));
      north.setBorder(new EmptyBorder(5, 5, 5, 5));
      south.setBorder(new EmptyBorder(5, 5, 5, 5));
      add("Center", center);
      add("North", north);
      add("South", south);
      dialog.setSize(300,300);
}
void connect(){
		// Surrounding spaces are trimmed, so for example " 1099 " is stored on the manager as
		// "1099" before connect is called.
		String port=portText.getText().trim();
		String processID=idText.getText().trim();
		manager.setPort(port);
		manager.setProcessID(processID);
		manager.connect();
		// Success is judged by asking isConnected after connect, not by a return value from
		// connect.
		if(manager.isConnected()){
				portText.setEnabled(false);
				idText.setEnabled(false);
	    		connect.setEnabled(false);	
		}
		else{
      	// On failure the fields stay enabled, so the user can change the values and try again.
      	JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ManagerNotRegistered"),
        Public.texts.getString("Error"), JOptionPane.ERROR_MESSAGE);
      }
	}
protected void close(){
      // Closing only disposes the dialog and leaves the connection state as it is.
      dialog.dispose();
}



}
