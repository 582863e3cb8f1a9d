/*
 * Builds a modal dialog listing the names bound in the RMI registry at the employee's host and
 * port, sorted with the locale Collator, and lets the user pick one. getProcesses() queries the
 * registry and returns an empty vector if any step fails. insert() records the chosen name, and
 * select() shows the dialog and returns that name, or null.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;
import bpm.tool.SortedVector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// ----------------------------------------------
public class SelectProcessDialog extends ModalDialog {

	// Parameters and variables
	protected AppType app;
	protected Employee employee;
	protected SortedVector processes;
	protected JList list;
	protected JScrollPane scroll;
	/**
	 * Stays null unless insert() runs, so select() returns null after Cancel.
	 */
	protected String selected;

	// ----------------------------------------------
	public SelectProcessDialog(AppType app, Employee employee) {
		super(app,Public.texts.getString("ActiveProcesses"));
		this.app=app;
		this.employee=employee;
		setLayout(new BorderLayout(5,5));
		// selected objects
		selected=null;
		// create sorted vector of processes
		processes=new SortedVector() {
			// The ordering given to the sorted vector: true when first precedes second under the
			// default locale Collator. Both arguments are cast to String, which holds because only
			// registry names are inserted.
			public boolean compare(Object first, Object second) {
				Collator c=Collator.getInstance();
				if(c.compare((String)first,(String)second)<0) {
					return true;
				}
				else {
					return false;
				}
			}
		};
		// get all processes
		Vector els=getProcesses(employee);
		// When the registry lookup fails, els is empty and the list is shown with no entries.
		Enumeration e=els.elements();
		while(e.hasMoreElements()) {
			processes.insertElement(e.nextElement());
		}
		// fill list
		JPanel center=new JPanel(new BorderLayout());
		list=new JList(processes);
		// A contiguous range can be selected, but insert() reads only getSelectedValue(), which
		// gives the value at the lowest selected index.
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		scroll=new JScrollPane(list);
		// put here the list and the buttoms
		center.add("Center",scroll);
		center.setBorder(new TitledBorder(new EtchedBorder(
			EtchedBorder.LOWERED),Public.texts.getString("Processes")));
		// put the bottom buttons
		JPanel south=new JPanel(new BorderLayout());
		JPanel south_west=new JPanel(new GridLayout(1,2,5,5));
		JButton insert=new JButton(" "+Public.texts.getString("Select")+" ");
		setDefaultFocus(insert);
		JButton cancel=new JButton(" "+Public.texts.getString("Cancel")+" ");
		south_west.add(insert);
		south_west.add(cancel);
		south.add("West",south_west);
		// listeners for buttons
		insert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insert();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		// borders for different areas
		JPanel outerCenter=new JPanel(new BorderLayout());
		outerCenter.add("Center",center);
		outerCenter.setBorder(new EmptyBorder(5,5,5,5));
		south.setBorder(new EmptyBorder(5,5,5,5));
		// add areas to window
		add("Center",outerCenter);
		add("South",south);
		dialog.setSize(300,300);
	}

	// ----------------------------------------------
	protected Vector getProcesses(Employee employee) {
		// Every exception in the lookup is caught. Failures can only come from parsing, locating
		// or listing, and all of these happen before any name is added, so the result is then
		// always empty.
		Vector processes=new Vector();
		String host=employee.getHost();
		try {
			// getPort() is parsed as a decimal integer. A value such as "abc" throws
			// NumberFormatException, which is caught below and gives an empty list.
			int port=(new Integer(employee.getPort())).intValue();
			Registry registry=LocateRegistry.getRegistry(host,port);
			// registry.list() returns the names currently bound in that registry; each name
			// becomes one list entry.
			String[] items=registry.list();
			for(int i=0; i<items.length; ++i) {
				processes.addElement(items[i]);
			}
			return processes;
		}
		catch(Exception e) {
			return processes;
		}
	}

	// ----------------------------------------------
	protected void insert() {
		// Gives null when no row is selected, so pressing Select with nothing chosen makes
		// select() return null.
		selected=(String)list.getSelectedValue();
		dialog.dispose();
	}

	// ----------------------------------------------
	protected void cancel() {
		dialog.dispose();
	}

	// ----------------------------------------------
	public String select() {
		// Returns the selected field once show() returns: the chosen name after Select, or null
		// after Cancel.
		this.show();
		return selected;
	}

}
// ----------------------------------------------
