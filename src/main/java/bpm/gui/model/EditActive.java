/*
 * Builds a modal dialog that edits an Active object's name, its attribute rows and its service
 * rows. The constructor copies every attribute and service row and shows the copies in two
 * TablePanel instances, one above the other, with OK and Cancel buttons below. Only ok() writes
 * back to the object: it refreshes both tables, then sets the name, attributes and services before
 * closing. cancel() just closes the dialog, so the Active object keeps its earlier values.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Active;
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

/**
 * ActiveResource edit dialog.
 */
public class EditActive extends ModalDialog {

	/**
	 * Modified ActiveResource object.
	 */
	protected Active active;
	/**
	 * Attribute table with Attribute and Value columns; it starts from copies of the object's
	 * attribute rows.
	 */
	protected TablePanel attrTable;
	/**
	 * Service table with Service and Description columns; it starts from copies of the object's
	 * service rows.
	 */
	protected TablePanel servTable;
	/**
	 * Name field, read back only when OK is pressed.
	 */
	protected JTextField text;

	/**
	 * Simple Constructor.
	 * @param app application type for mnemonics.
	 * @param active ActiveResource object to be edited - modified.
	 */
	public EditActive(AppType app, Active active) {
		super(app, Public.texts.getString("EditActiveObject"));
		this.active = active;
		this.setLayout(new BorderLayout(5, 5));

		JPanel defs = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(Public.texts.getString("Name"));
		text = new JTextField(active.getName());
		// The TextEditMenu is built around the name field and is not stored or referenced again
		// here.
		new TextEditMenu(text);
		defs.add(BorderLayout.NORTH, lbl);
		defs.add(BorderLayout.SOUTH, text);

		// Two rows with no gaps give the attribute table and the service table equal height.
		JPanel attrs = new JPanel(new GridLayout(2, 1, 0, 0));
		Vector aData = new Vector(), aRow;
		for (Enumeration ai = active.getAttributes().elements(); ai.hasMoreElements();) {
			aRow = (Vector) ai.nextElement();
			// Vector.clone makes a new row vector holding the same elements, so the table gets its
			// own rows instead of the object's. The object itself changes only in ok().
			aData.addElement(aRow.clone());
		}
		Vector headers = new Vector();
		headers.addElement(Public.texts.getString("Attribute"));
		headers.addElement(Public.texts.getString("Value"));
		attrTable = new TablePanel(app, Public.texts.getString("Attributes"), aData, headers, true, false);
		Vector sData = new Vector(), sRow;
		for (Enumeration si = active.getServices().elements(); si.hasMoreElements();) {
			sRow = (Vector) si.nextElement();
			sData.addElement(sRow.clone());
		}
		headers = new Vector();
		headers.addElement(Public.texts.getString("Service"));
		headers.addElement(Public.texts.getString("Description"));
		servTable = new TablePanel(app, Public.texts.getString("Services"), sData, headers, true, false);
		attrs.add(attrTable);
		attrs.add(servTable);

		JPanel buttons = new JPanel(new BorderLayout());
		JPanel sButtons = new JPanel(new GridLayout(1, 2, 5, 5));
		// buttons
		JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
		this.setDefaultFocus(ok);
		JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
		sButtons.add(ok);
		sButtons.add(cancel);
		buttons.add(BorderLayout.WEST, sButtons);
		// add listeners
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
		defs.setBorder(new EmptyBorder(5, 5, 5, 5));
		attrs.setBorder(new EmptyBorder(0, 5, 0, 5));
		buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(BorderLayout.NORTH, defs);
		this.add(BorderLayout.CENTER, attrs);
		this.add(BorderLayout.SOUTH, buttons);
		// Fixed 450 by 480 size; the grid splits the centre height between the two tables.
		this.dialog.setSize(450, 480);
	}

	/**
	 * OK button actions - handled by actionPerformed.
	 */
	protected void ok() {
		// Both tables are refreshed with updateData before getData is read from either one, and
		// the name comes straight from the text field.
		attrTable.updateData();
		servTable.updateData();
		active.setName(text.getText());
		active.setAttributes(attrTable.getData());
		active.setServices(servTable.getData());
		dialog.dispose();
	}

	/**
	 * Cancel button actions - handled by actionPerformed.
	 */
	protected void cancel() {
		// Closes without writing, so the copied rows and the typed name are dropped.
		dialog.dispose();
	}

}
