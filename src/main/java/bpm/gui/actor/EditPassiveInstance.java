/*
 * Builds a modal dialog for editing a remote passive instance: its name, its attribute table and,
 * for composite instances only, a Components tab. The constructor reads all of this from the
 * remote object once. If any of those reads fails, it shows an error text and a blank table row
 * and disables OK. ok() writes the name, the attribute rows with a non-empty attribute name, and
 * the components vector back to the remote object. The components vector is the same object handed
 * to CompositeInstancePanel, so ok() sends whatever that vector holds when OK is pressed.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorPassiveInstance;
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

// ----------------------------------------------
public class EditPassiveInstance extends ModalDialog {

	// Parameters and variables
	protected AppType app;
	/**
	 * Remote instance that the constructor reads and ok() writes back; every call on it can throw,
	 * so each use sits inside a try block.
	 */
	protected RemoteActorPassiveInstance passive;
	protected JTextField text;
	protected TablePanel attrTable;

	// composite objects
	protected Vector components;

	// ----------------------------------------------
	public EditPassiveInstance(AppType app, RemoteActorPassiveInstance passive) {
		super(app,Public.texts.getString("EditPassiveInstance"));
		this.app=app;
		this.passive=passive;
		setLayout(new BorderLayout(5,5));
		// Top position: name
		JPanel north=new JPanel(new BorderLayout());
		JLabel label=new JLabel(Public.texts.getString("Name"));
		// unpack object
		boolean cancelation=false;
		boolean isComposite=false;
		Vector attributes=new Vector();
		// The remote reads run in order: name, attributes, composite flag, components. If a later
		// read throws, the earlier results stay but the text field is replaced by the error text;
		// if isComposite() throws, isComposite stays false and no Components tab is added.
		try {
			text=new JTextField(passive.getName());
			attributes=passive.getAttributes();
			// composite objects
			isComposite=passive.isComposite();
			if(isComposite) {
				components=passive.getComponents();
			}
		}
		catch(Exception e) {
			// Setting cancelation disables OK below, so a dialog built from a failed read can
			// never write that error text or the blank row back to the remote object.
			cancelation=true;
			text=new JTextField(Public.texts.getString("CommunicationError"));
			// empty table
			Vector row=new Vector();
			row.addElement("");
			row.addElement("");
			// The blank row is added to whatever attributes already holds. If getAttributes()
			// succeeded before a later call failed, the blank row follows the real rows.
			attributes.addElement(row);
		}
		new TextEditMenu(text);
		north.add("North",label);
		north.add("South",text);
		// center part: properties and components
		JPanel center=new JPanel(new BorderLayout());
		// properties panel
		JPanel propertiesPanel=new JPanel(new BorderLayout());
		JTabbedPane tabbed=new JTabbedPane(JTabbedPane.BOTTOM);
		tabbed.addTab(Public.texts.getString("Properties"),propertiesPanel);
		// components if there are
		if(isComposite) {
			// Added only when the composite flag was read successfully; the panel gets the same
			// components vector that ok() later passes to setComponents().
			JPanel componentsPanel=new CompositeInstancePanel(app,passive,
					components);
			tabbed.addTab(Public.texts.getString("Components"),componentsPanel);
		}
		center.add("Center",tabbed);
		// attributes table
		Vector data=new Vector();
		Enumeration rows=attributes.elements();
		while(rows.hasMoreElements()) {
			// Each row Vector is cloned, so the table gets new row vectors rather than the ones
			// returned by getAttributes().
			data.addElement(((Vector)rows.nextElement()).clone());
		}
		Vector headers=new Vector();
		headers.addElement(Public.texts.getString("Attribute"));
		headers.addElement(Public.texts.getString("Value"));
		attrTable=new TablePanel(app,Public.texts.getString("Attributes"),data,
				headers,true,false); // editable
		propertiesPanel.add("Center",attrTable);
		// bottom: buttons
		JPanel south=new JPanel(new BorderLayout());
		JPanel south_west=new JPanel(new GridLayout(1,2,5,5));
		JButton ok=new JButton("   "+Public.texts.getString("OK")+"   ");
		if(cancelation) {
			// With OK disabled, only Cancel can close the dialog, and it gets the default focus
			// instead.
			ok.setEnabled(false);
		}
		else {
			setDefaultFocus(ok);
		}
		JButton cancel=new JButton(" "+Public.texts.getString("Cancel")+" ");
		if(cancelation) {
			setDefaultFocus(cancel);
		}
		south_west.add(ok);
		south_west.add(cancel);
		south.add("West",south_west);
		// listeners for buttons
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
		// borders for different areas
		north.setBorder(new EmptyBorder(5,5,5,5));
		center.setBorder(new EmptyBorder(0,5,0,5));
		south.setBorder(new EmptyBorder(5,5,5,5));
		// add arreas to window
		add("North",north);
		add("Center",center);
		add("South",south);
		dialog.setSize(450,350);
	}

	// ----------------------------------------------
	protected void ok() {
		attrTable.updateData();
		// check empty attributes
		Vector attributes=new Vector();
		Enumeration e=attrTable.getData().elements();
		while(e.hasMoreElements()) {
			Vector row=(Vector)e.nextElement();
			// Rows whose first cell, the attribute name, is an empty string are dropped. For
			// example, rows ("color","red") and ("","x") save only the color row. The cast assumes
			// that cell holds a String.
			if(((String)row.firstElement()).length()!=0) {
				attributes.addElement(row);
			}
		}
		// save data
		try {
			// Writes run in order: name, attributes, then components. If one throws, the earlier
			// writes have already been applied on the remote side.
			passive.setName(text.getText());
			passive.setAttributes(attributes);
			if(passive.isComposite()) {
				passive.setComponents(components);
			}
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ChangesNotSavedCorrectly"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			// Returning before dispose() keeps the dialog open after the warning, so the user can
			// retry OK or cancel.
			return;
		}
		// close dialog
		dialog.dispose();
	}

	// ----------------------------------------------
	protected void cancel() {
		// Closes without any remote call, so the edits in the text field and the table are
		// discarded.
		dialog.dispose();
	}

}
// ----------------------------------------------
