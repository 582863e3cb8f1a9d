/*
 * Builds a modal dialog that edits a BusinessProcess's name, its description text and its External
 * flag. No copies are made here: the name field, the description area and the check box are filled
 * from the process in the constructor. ok() reads all three back into the process and then closes
 * the dialog. cancel() closes without writing anything.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.method.BusinessProcess;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * BusinessProcess edit dialog.
 */
public class EditProcess extends ModalDialog {

	/**
	 * Modified BusinessProcess object.
	 */
	protected BusinessProcess process;
	/**
	 * Name field, read back in ok().
	 */
	protected JTextField text;
	/**
	 * Starts with the process's current External value.
	 */
	protected JCheckBox external;
	/**
	 * Description text, read back in ok() through setSpec.
	 */
	protected JTextArea spec;

	/**
	 * Simple Constructor.
	 * @param app application type for mnemonics.
	 * @param process BusinessProcess object to be edited - modified.
	 */
	public EditProcess(AppType app, BusinessProcess process) {
		super(app, Public.texts.getString("EditProcess"));
		this.process = process;
		this.setLayout(new BorderLayout(5, 5));

		JPanel defs = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(Public.texts.getString("Name"));
		text = new JTextField(process.getName());
		new TextEditMenu(text);
		defs.add(BorderLayout.NORTH, lbl);
		defs.add(BorderLayout.SOUTH, text);

		// This panel holds the description area and the External checkbox.
		JPanel center = new JPanel(new BorderLayout());
		JPanel desc = new JPanel(new BorderLayout());
		// The area is 50 rows by 5 columns; it sits in a scroll pane, so text beyond the visible
		// part scrolls.
		spec = new JTextArea(process.getSpec(), 50, 5);
		// The area gets the font returned by getFont().
		spec.setFont(getFont());
		new TextEditMenu(spec);
		JScrollPane scr = new JScrollPane(spec);
		JLabel lbl1 = new JLabel(Public.texts.getString("Description"));
		// The check box label and its starting state come from the process's External value.
		external = new JCheckBox(Public.texts.getString("External"), process.getExternal());
		desc.add("North", lbl1);
		desc.add("Center", scr);
		desc.add("South", external);
		// center wraps desc so that the padding border added later surrounds the label, the area
		// and the check box together.
		center.add("Center", desc);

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
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(BorderLayout.NORTH, defs);
		this.add(BorderLayout.CENTER, center);
		this.add(BorderLayout.SOUTH, buttons);
		// Fixed 450 by 300 size; the description area fills the centre.
		this.dialog.setSize(450, 300);
	}

	/**
	 * OK button actions - handled by actionPerformed.
	 */
	protected void ok() {
		// The three values are written in turn with no checks, so an empty name or description is
		// stored as it is.
		process.setName(text.getText());
		process.setSpec(spec.getText());
		process.setExternal(external.isSelected());
		dialog.dispose();
	}

	/**
	 * Cancel button actions - handled by actionPerformed.
	 */
	protected void cancel() {
		// Closes without writing, so the process keeps its earlier name, description and flag.
		dialog.dispose();
	}

}
