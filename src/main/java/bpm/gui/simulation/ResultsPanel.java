/*
 * Shows a simulation's process duration and its activity-based, passive-object-based,
 * active-object-based and total costs as five label and text-field rows. The constructor fills the
 * fields with a default Time and 0.0. Each call to update reads fresh values from the
 * application's current Simulation, through its clock and its history, and overwrites the fields.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.simulation.Simulation;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class ResultsPanel extends JPanel implements Updateable {

	/**
	 * Instance variables.
	 */
	protected AppType app;
	protected JTextField duration;
	protected JTextField activityBasedCosts;
	protected JTextField passiveBasedCosts;
	protected JTextField activeBasedCosts;
	protected JTextField totalCosts;

	/**
	 * A new instance.
	 * 
	 * @param app
	 *            the application.
	 */
	public ResultsPanel(AppType app) {

		// Initialize environment
		this.app = app;
		// BorderLayout lets the grid sit in the North slot at its preferred height instead of
		// being stretched to fill the panel.
		setLayout(new BorderLayout());

		// Create gui
		JPanel north = new JPanel(new GridLayout(5, 2, 10, 10));
		// Captions are looked up by key in Public.texts and get a trailing colon.
		JLabel durationLabel = new JLabel(Public.texts.getString("ProcessDuration")
				+ ": ");
		// Shows the text of a freshly constructed Time until the first update.
		duration = new JTextField(new Time().toString());
		JLabel activityBasedCostsLabel = new JLabel(Public.texts
				.getString("ActivityBasedCosts")
				+ ": ");
		// Float(0).toString() yields "0.0", the placeholder each cost field shows before update
		// runs.
		activityBasedCosts = new JTextField(new Float(0).toString());
		JLabel passiveBasedCostsLabel = new JLabel(Public.texts
				.getString("PassiveObjectBasedCosts")
				+ ": ");
		passiveBasedCosts = new JTextField(new Float(0).toString());
		JLabel activeBasedCostsLabel = new JLabel(Public.texts
				.getString("ActiveObjectBasedCosts")
				+ ": ");
		activeBasedCosts = new JTextField(new Float(0).toString());
		JLabel totalCostsLabel = new JLabel(Public.texts.getString("TotalCosts") + ": ");
		totalCosts = new JTextField(new Float(0).toString());
		north.add(durationLabel);
		north.add(duration);
		north.add(activityBasedCostsLabel);
		north.add(activityBasedCosts);
		north.add(passiveBasedCostsLabel);
		north.add(passiveBasedCosts);
		north.add(activeBasedCostsLabel);
		north.add(activeBasedCosts);
		north.add(totalCostsLabel);
		north.add(totalCosts);
		// A 50-pixel empty margin wraps an etched frame with 10 pixels of inner padding, so the
		// grid appears as a framed box inset from the panel edges.
		Border margin = new EmptyBorder(50,50,50,50);
		Border border = new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED), new EmptyBorder(10,10,10,10));
		north.setBorder(new CompoundBorder(margin, border));
		add("North", north);
	}

	/**
	 * Update the results of the simulation.
	 */
	@Override
	@SuppressWarnings("boxing")
	public void update() {
		// The application passed to the constructor must also be a SimulationType, or this cast
		// throws ClassCastException.
		Simulation simulation = ((SimulationType) app)
				.getSimulation();
		duration.setText(simulation.getClock().getTime().toString());
		activityBasedCosts.setText(new Float(simulation.getHistory()
				.getActivityBasedCosts()).toString());
		passiveBasedCosts.setText(new Float(simulation.getHistory()
				.getPassiveBasedCosts()).toString());
		activeBasedCosts.setText(new Float(simulation.getHistory()
				.getActiveBasedCosts()).toString());
		totalCosts.setText(new Float(simulation.getHistory().getTotalCosts())
				.toString());
		// Lays out and repaints again because the new texts may be wider than the old ones.
		validate();
		repaint();
	}
}
