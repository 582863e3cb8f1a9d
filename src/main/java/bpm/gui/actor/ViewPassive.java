/*
 * Builds a read-only modal dialog that shows a remote passive object's name and its attribute
 * table. The constructor reads both from the remote object once. If either read fails, it shows an
 * error text in the name field and a blank table row. Close only disposes the dialog, so nothing
 * is written back.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorPassive;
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
public class ViewPassive extends ModalDialog {

	// Parameters and variables
	protected RemoteActorPassive passive;
	protected JTextField text;
	protected TablePanel table;

	// ----------------------------------------------
	public ViewPassive(AppType app, RemoteActorPassive passive) {
		super(app,Public.texts.getString("ViewPassiveObject"));
		this.passive=passive;
		setLayout(new BorderLayout(5,5));
		// Top position: name
		JPanel north=new JPanel(new BorderLayout());
		JLabel label=new JLabel(Public.texts.getString("Name"));
		// unpack object
		Vector attributes=new Vector();
		try {
			// getName() is read first. If it succeeds but getAttributes() throws, the name field
			// is still replaced by the error text.
			text=new JTextField(passive.getName());
			attributes=passive.getAttributes();
		}
		catch(Exception e) {
			text=new JTextField(Public.texts.getString("CommunicationError"));
			// empty table
			Vector row=new Vector();
			row.addElement("");
			row.addElement("");
			// attributes is always still empty when this row is added, because the only assignment
			// in the try block is its last statement. So a failed read always shows exactly one
			// blank row.
			attributes.addElement(row);
		}
		new TextEditMenu(text);
		north.add("North",label);
		north.add("South",text);
		// center part: attributes
		JPanel center=new JPanel(new BorderLayout());
		// attributes table
		Vector data=new Vector();
		Enumeration rows=attributes.elements();
		while(rows.hasMoreElements()) {
			// Each row is cloned, so the table gets new row vectors rather than the ones returned
			// by getAttributes().
			data.addElement(((Vector)rows.nextElement()).clone());
		}
		Vector headers=new Vector();
		headers.addElement(Public.texts.getString("Attribute"));
		headers.addElement(Public.texts.getString("Value"));
		// The table is not editable, and the name field, although it can be typed into, is never
		// read back.
		table=new TablePanel(app,Public.texts.getString("Attributes"),data,headers,
			false,false); // not editable
		center.add("Center",table);
		// bottom: button
		JPanel south=new JPanel(new BorderLayout());
		JPanel south_west=new JPanel(new GridLayout(1,1,5,5));
		JButton close=new JButton(" "+Public.texts.getString("Close")+" ");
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
        center.setBorder(new EmptyBorder(5,5,5,5));
        south.setBorder(new EmptyBorder(5,5,5,5));
        // add arreas to window
        add("North",north);
        add("Center",center);
        add("South",south);
		dialog.setSize(450,350);
	}

	// ----------------------------------------------
	protected void close() {
		// Closes without any remote call, so the dialog never changes the passive object.
		dialog.dispose();
	}

}
// ----------------------------------------------
