/*
 * Builds a modal dialog that edits a Passive object's name and its attribute rows. The constructor
 * copies each attribute row and shows the copies in one TablePanel with Attribute and Value
 * columns. ok() refreshes that table with updateData, then writes the name and the rows from
 * getData back to the object. cancel() just closes, so the object keeps its earlier values.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Passive;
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
 * PassiveResource edit dialog.
 */
public class EditPassive extends ModalDialog {

	/**
	 * Modified PassiveResource object.
	 */
	protected Passive passive;
	/**
	 * Attribute table; it holds copies of the object's rows until OK writes them back.
	 */
	protected TablePanel table;
	/**
	 * Name field, read back only in ok().
	 */
	protected JTextField text;

	/**
	 * Simple Constructor.
	 * @param app application type for mnemonics.
	 * @param passive PassiveResource object to be edited - modified.
	 */
	public EditPassive(AppType app, Passive passive) {
		super(app, Public.texts.getString("EditPassiveObject"));
		this.passive = passive;
		this.setLayout(new BorderLayout(5, 5));

		JPanel defs = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(Public.texts.getString("Name"));
		text = new JTextField(passive.getName());
		// The TextEditMenu is built around the name field and is not stored or referenced again
		// here.
		new TextEditMenu(text);
		defs.add(BorderLayout.NORTH, lbl);
		defs.add(BorderLayout.SOUTH, text);

		JPanel attrs = new JPanel(new BorderLayout());
		Vector data = new Vector(), row;
		for (Enumeration ai = passive.getAttributes().elements(); ai.hasMoreElements();) {
			row = (Vector) ai.nextElement();
			// Vector.clone makes a new row with the same elements, so edits in the table do not
			// reach the object's own row vectors.
			data.addElement(row.clone());
		}
		Vector headers = new Vector();
		headers.addElement(Public.texts.getString("Attribute"));
		headers.addElement(Public.texts.getString("Value"));
		table = new TablePanel(app, Public.texts.getString("Attributes"), data, headers, true, false);
		attrs.add("Center", table);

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
		attrs.setBorder(new EmptyBorder(5, 5, 5, 5));
		buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(BorderLayout.NORTH, defs);
		this.add("Center", attrs);
		this.add(BorderLayout.SOUTH, buttons);
		// Fixed 450 by 350 size for the single-table layout.
		this.dialog.setSize(450, 350);
	}

	/**
	 * OK button actions - handled by actionPerformed.
	 */
	protected void ok() {
		// updateData runs before getData, so the rows stored come after the table's refresh.
		table.updateData();
		passive.setName(text.getText());
		passive.setAttributes(table.getData());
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
