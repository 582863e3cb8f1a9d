/*
 * Shows the process duration and four cost figures from the control's history in labeled text
 * fields on a five-by-two grid. The constructor fills them with the text of a new Time and 0.0,
 * and each update call replaces them with the history's current values, read afresh from the
 * control.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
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
    protected AppType app;
    protected JTextField duration,activityBasedCosts,passiveBasedCosts,activeBasedCosts,totalCosts;

    public ResultsPanel(AppType app) {
	// call superclass
	super();
	// save reference
	this.app = app;
	// layout panel
	setLayout(new BorderLayout());
	// create top component
	JPanel north = new JPanel(new GridLayout(5,2,10,10));
	JLabel durationLabel = new JLabel(Public.texts.getString("ProcessDuration")+":");
	// Shows the text of a default Time until update first runs.
	duration = new JTextField((new Time()).toString());
	JLabel activityBasedCostsLabel = new JLabel(Public.texts.getString("ActivityBasedCosts")+":");
	// Float 0.0f prints as "0.0"; the same starting text is used for all four cost fields.
	activityBasedCosts = new JTextField((new Float(0.0f)).toString());
	JLabel passiveBasedCostsLabel = new JLabel(Public.texts.getString("PassiveObjectBasedCosts")+":");
	passiveBasedCosts = new JTextField((new Float(0.0f)).toString());
	JLabel activeBasedCostsLabel = new JLabel(Public.texts.getString("ActiveObjectBasedCosts")+":");
	activeBasedCosts = new JTextField((new Float(0.0f)).toString());
	JLabel totalCostsLabel = new JLabel(Public.texts.getString("TotalCosts")+":");
	totalCosts = new JTextField((new Float(0.0f)).toString());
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
	// Puts a 50-pixel margin outside an etched border, and 10 pixels of padding inside it, around
	// the grid.
	Border margin = new EmptyBorder(50,50,50,50);
	Border border = new CompoundBorder(new EtchedBorder(EtchedBorder.LOWERED),new EmptyBorder(10,10,10,10));
	north.setBorder(new CompoundBorder(margin,border));
	// fill panel
	add("North",north);
    }

    /**
     * The app must implement ControlType; the history is fetched again for each field rather than
     * once.
     */
    public void update() {
	// modify textfields
	Control control = ((ControlType)app).getControl();
	duration.setText(control.getHistory().getDuration().toString());
	// Float.toString renders, for example, 12.5f as "12.5".
	activityBasedCosts.setText((new Float(control.getHistory().getActivityBasedCosts())).toString());
	passiveBasedCosts.setText((new Float(control.getHistory().getPassiveBasedCosts())).toString());
	activeBasedCosts.setText((new Float(control.getHistory().getActiveBasedCosts())).toString());
	totalCosts.setText((new Float(control.getHistory().getTotalCosts())).toString());
	// refresh
	validate();
	repaint();
    }
}
