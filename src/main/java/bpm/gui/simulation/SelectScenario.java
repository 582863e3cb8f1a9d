/*
 * Lets the user pick one scenario of a SimulatedActivity from a table. Each stored scenario row
 * holds at least four entries: a label, a time string, costs and a description. The constructor
 * shows the first three as columns and passes the descriptions to the table as a separate list.
 * Pressing Select runs close, which reattaches the descriptions, writes the rows back to the
 * activity and disposes the dialog; getSelected then reports the chosen row.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.simulation.SimulatedActivity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A modal dialog to select one of the scenarios.
 */
public class SelectScenario extends ModalDialog {

	/**
	 * Instance variables.
	 */
	protected SimulatedActivity activity;
	protected JTextField text;
	protected TablePanel table;
	/**
	 * Row chosen when close ran; it stays 0 if close never ran.
	 */
	protected int selected;

	/**
	 * A new instance
	 * 
	 * @param app
	 *            the application.
	 * @param activity
	 *            the activity.
	 */
	@SuppressWarnings("unchecked")
	public SelectScenario(AppType app, SimulatedActivity activity) {

		// Create default part
		super(app, Public.texts.getString("SelectScenario"));
		this.activity = activity;
		setLayout(new BorderLayout(5, 5));
		JPanel center = new JPanel(new BorderLayout());

		// Create the table of scenarios
		Vector data = new Vector();
		Vector headers = new Vector();
		Vector descriptions = new Vector();
		// Splits every scenario row so that columns 0 to 2 go to the table data and column 3 goes
		// to descriptions, keeping data row i aligned with description i.
		for (int i = 0; i < activity.getScenarios().size(); i++) {
			Vector row = (Vector) activity.getScenarios().elementAt(i);
			data.addElement(new Vector());
			for (int j = 0; j < 4; j++) {
				if (j < 3) {
					if (j == 1) {
						// Column 1 is parsed from its stored string into a Time, so the table
						// shows Time's own formatting rather than the raw stored text.
						Time time = new Time((String) row.elementAt(j));
						((Vector) data.elementAt(i)).addElement(time.toString());
					} else
						((Vector) data.elementAt(i)).addElement(row
								.elementAt(j));
				} else
					descriptions.addElement(row.elementAt(3));
			}
		}
		headers.addElement(Public.texts.getString("Scenario"));
		headers.addElement(Public.texts.getString("Time"));
		headers.addElement(Public.texts.getString("Costs"));
		table = new TablePanel(app, Public.texts.getString("Scenarios"), data,
				headers, descriptions, false, false);
		// Preselects the activity's current scenario index, which must be a valid row of the
		// table.
		table.getTable().setRowSelectionInterval(activity.getIndex(),
				activity.getIndex());
		table.changeDescription(activity.getIndex());
		center.add("Center", table);

		// Define the buttons in SouthPanel
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton select = new JButton(" " + Public.texts.getString("Select") + " ");
		setDefaultFocus(select);
		south_west.add(select);
		south.add("West", south_west);

		// Add action listeners for buttons
		select.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		// Add panels to the dialog
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));
		add("Center", center);
		add("South", south);
		dialog.setSize(480, 350);
	}

	/**
	 * Destroy the dialog with selected scenario.
	 */
	@SuppressWarnings("unchecked")
	protected void close() {
		selected = table.getSelectedRow();
		Vector data = table.getData();
		Vector descriptions = table.getDescriptions();
		// Table rows hold only three columns, so each description is appended back as the fourth
		// entry before setScenarios; the time column now holds the reformatted Time text.
		for (int i = 0; i < data.size(); i++)
			((Vector) data.elementAt(i)).addElement(descriptions.elementAt(i));
		activity.setScenarios(data);
		dialog.dispose();
	}

	/**
	 * Get the selected scenario.
	 * 
	 * @return the scenario.
	 */
	public int getSelected() {
		// A negative row means nothing was selected, and scenario 0 is returned instead.
		if (selected < 0)
			return 0;
		else
			return selected;
	}
}
