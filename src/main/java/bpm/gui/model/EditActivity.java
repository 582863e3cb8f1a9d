/*
 * Builds a modal dialog that edits an Activity's name and its list of scenarios. Each scenario row
 * is read at indexes 0 to 3: name, time string, costs and description. Any elements after index 3
 * are not copied. The constructor shows the first three in a TablePanel, with the time reformatted
 * through Time, and keeps the descriptions in a separate vector that goes to the table as its own
 * argument. ok() appends each description back onto its row by index and stores the rows with
 * setScenarios. Cancel only closes the dialog.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Activity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Activity edit dialog.
 */
public class EditActivity extends ModalDialog {

	/**
	 * Modified Activity object.
	 */
	protected Activity activity;
	/**
	 * Scenario table with Scenario, Time and Costs columns; descriptions are kept beside it rather
	 * than shown as a column.
	 */
	protected TablePanel table;
	protected JTextField text;

	/**
	 * Simple Constructor.
	 * @param app application type for mnemonics.
	 * @param activity Activity object to be edited - modified.
	 */
	public EditActivity(AppType app, Activity activity) {
		super(app, Public.texts.getString("Edit Activity"));
		this.activity = activity;
		this.setLayout(new BorderLayout(5, 5));

		JPanel defs = new JPanel(new BorderLayout());
		JLabel lbl = new JLabel(Public.texts.getString("Name"));
		text = new JTextField(activity.getName());
		new TextEditMenu(text);
		defs.add(BorderLayout.NORTH, lbl);
		defs.add(BorderLayout.SOUTH, text);

		JPanel scenarios = new JPanel(new BorderLayout());
		Vector data = new Vector(), headers = new Vector();
		// separate scenario description
		Vector descs = new Vector();
		// Current source scenario row, reassigned on every pass.
		Vector iData = null;
		// convert scenarios to Costs dialog format
		for (int i = 0; i < activity.getScenarios().size(); i++) {
			iData = (Vector) activity.getScenarios().elementAt(i);
			// One display row is added per scenario, so data.elementAt(i) below is always the row
			// just added for this i.
			data.addElement(new Vector());
			// Index 0 and 2 are copied as they are, index 1 is converted and index 3 goes to
			// descs. For example, a row [A, t, 100, note] gives the display row [A, new
			// Time(t).toString(), 100], and descs gets note at the same position.
			for (int j = 0; j < 4; j++) {
				if (j < 3) {
					if (j == 1) {
						// convert time into hours:minutes format
						Time time = new Time((String) iData.elementAt(j));
						((Vector) data.elementAt(i)).addElement(time.toString());
					} else {
						((Vector) data.elementAt(i)).addElement(iData.elementAt(j));
					}
				} else {
					// separate description column
					descs.addElement(iData.elementAt(j));
				}
			}
		}
		headers.addElement(Public.texts.getString("Scenario"));
		headers.addElement(Public.texts.getString("Time"));
		headers.addElement(Public.texts.getString("Costs"));
		// The i-th entry of descs belongs to the i-th row of data, so the two vectors must keep
		// the same order.
		table = new TablePanel(app, Public.texts.getString("Scenarios"), data, headers, descs, true, false);
		scenarios.add("Center", table);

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
		scenarios.setBorder(new EmptyBorder(5, 5, 5, 5));
		buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(BorderLayout.NORTH, defs);
		this.add(BorderLayout.CENTER, scenarios);
		this.add(BorderLayout.SOUTH, buttons);
		this.dialog.setSize(480, 350);
	}

	/**
	 * OK button actions - handled by actionPerformed.
	 */
	protected void ok() {
		// get scenario data
		table.updateData();
		activity.setName(text.getText());
		// The loop below pairs row i with description i and appends the description, restoring the
		// four-element layout read in the constructor. descs must hold at least as many entries as
		// aux has rows.
		Vector aux = table.getData();
		Vector descs = table.getDescriptions();
		for (int i = 0; i < aux.size(); i++) {
			// append scenario description
			((Vector) aux.elementAt(i)).addElement(descs.elementAt(i));
		}
		// set scenarios
		activity.setScenarios(aux);
		// Closes only after setScenarios, so the rows with their descriptions appended are already
		// stored.
		dialog.dispose();
	}

	/**
	 * Cancel button actions - handled by actionPerformed.
	 */
	protected void cancel() {
		// Closes without writing, so the Activity keeps its earlier name and scenarios.
		dialog.dispose();
	}

}
