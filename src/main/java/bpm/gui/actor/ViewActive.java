/*
 * Builds a read-only modal dialog that shows a remote active object's name, its attribute table
 * and its service table. The constructor reads all three from the remote object once. If a read
 * fails, it shows an error text in the name field and puts a blank row into each table that is
 * still empty. Both tables are non-editable, and Close only disposes the dialog, so nothing is
 * written back.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActive;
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
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

// ----------------------------------------------
public class ViewActive extends ModalDialog {

	// Parameters and variables
	protected RemoteActorActive active;
	protected JTextField text;
	protected TablePanel attrTable;
	protected TablePanel servTable;

	// ----------------------------------------------
	public ViewActive(AppType app, RemoteActorActive active) {
		super(app,Public.texts.getString("ViewActiveObject"));
		this.active=active;
		setLayout(new BorderLayout(5,5));
		// Top position: name
		JPanel north=new JPanel(new BorderLayout());
		JLabel label=new JLabel(Public.texts.getString("Name"));
		// unpack object
		Vector attributes=new Vector();
		Vector services=new Vector();
		try {
			// Reads run in order: name, attributes, services. If getServices() throws, the
			// attributes already fetched are kept and only the services table gets the blank row.
			text=new JTextField(active.getName());
			attributes=active.getAttributes();
			services=active.getServices();
		}
		catch(Exception e) {
			// The same blank row object goes into each table that is still empty. The clones made
			// below give each table its own copy.
			text=new JTextField(Public.texts.getString("CommunicationError"));
			// empty tables
			Vector row=new Vector();
			row.addElement("");
			row.addElement("");
			// For example, if getName() throws first, both vectors are still empty and both tables
			// get one blank row. If only getServices() fails, the attributes keep their real rows.
			if(attributes.isEmpty()) attributes.addElement(row);
			if(services.isEmpty()) services.addElement(row);
		}
		new TextEditMenu(text);
		north.add("North",label);
		north.add("South",text);
		// center part: attributes and services
		JPanel center=new JPanel(new GridLayout(2,1,0,0));
		// attributes table
		Vector data=new Vector();
		Enumeration rows=attributes.elements();
		while(rows.hasMoreElements()) {
			// Each row is cloned so that the two tables, which can start from the same blank row,
			// hold separate row vectors.
			data.addElement(((Vector)rows.nextElement()).clone());
		}
		Vector headers=new Vector();
		headers.addElement(Public.texts.getString("Attribute"));
		headers.addElement(Public.texts.getString("Value"));
		attrTable=new TablePanel(app,Public.texts.getString("Attributes"),data,
			headers,false,false); // no editable
		// services table
		data=new Vector();
		rows=services.elements();
		while(rows.hasMoreElements()) {
			data.addElement(((Vector)rows.nextElement()).clone());
		}
		headers=new Vector();
		headers.addElement(Public.texts.getString("Service"));
		headers.addElement(Public.texts.getString("Description"));
		servTable=new TablePanel(app,Public.texts.getString("Services"),data,
			headers,false,false); // no editable
		// The center GridLayout has two rows and one column, so the attribute table and the
		// service table each get half of the center height.
		center.add(attrTable);
		center.add(servTable);
		// bottom: button
		JPanel south=new JPanel(new BorderLayout());
		JPanel south_west=new JPanel(new GridLayout(1,1,5,5));
		JButton close=new JButton(" "+Public.texts.getString("Close")+" ");
		// Close is the only button and gets the default focus, including after a failed read.
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West",south_west);
		// listeners for button
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// borders for different areas
		north.setBorder(new EmptyBorder(5,5,5,5));
		center.setBorder(new EmptyBorder(0,5,0,5));
		south.setBorder(new EmptyBorder(5,5,5,5));
		// add arreas to window
		add("North",north);
		add("Center",center);
		add("South",south);
		dialog.setSize(450,480);
	}

	// ----------------------------------------------
	protected void close() {
		// Disposes the dialog without any remote call; a name typed into the text field is not
		// saved.
		dialog.dispose();
	}

}
// ----------------------------------------------
