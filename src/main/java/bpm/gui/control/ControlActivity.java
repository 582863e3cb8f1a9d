/*
 * Shows one controlled activity in a modal dialog and lets the user start it, finish it, or run an
 * external program on it. The dialog has a scenario table, plus input and output instance tabs
 * when the activity is ready or active. Each button handler first writes the table rows and the
 * selected row back into the activity through updateScenarios. It then changes the activity's
 * state through the application's Control and calls updateControl to re-enable the widgets for the
 * new state. Closing the dialog also stores the automatic flag and the external command text on
 * the activity.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.ControlledActivity;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.control.adapter.ActiveInstanceAdapter;
import bpm.control.adapter.ControlledActivityAdapter;
import bpm.control.adapter.PassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ControlActivity extends ModalDialog {
	protected AppType app;
	protected ControlledActivity activity;
	
	protected JTextField text;
	protected JTextField extern;
	protected TablePanel table;
	protected JButton execute;
	protected JButton start;
	protected JButton finish;
	protected JCheckBox automatic;
	
	/**
	 * Row index read from the table in updateScenarios and stored as the activity's scenario
	 * index.
	 */
	protected int selected;
	
	public ControlActivity(AppType app, ControlledActivity activity) {
		super(app, Public.texts.getString("Activity"));
		this.app = app;
		this.activity = activity;
		
		setLayout(new BorderLayout(5, 5));
		
		JPanel center = new JPanel(new BorderLayout());
		JPanel scenarioPanel = new JPanel(new BorderLayout());
		JTabbedPane tabbed = new JTabbedPane(JTabbedPane.BOTTOM);
		tabbed.addTab(Public.texts.getString("Scenario"), scenarioPanel);

		// In any other state only the scenario tab is shown.
		if (activity.isReady() || activity.isActive()) {
			tabbed.addTab(Public.texts.getString("Input"), new ActivityInstancePanel(app, activity, activity.getInputInstances(), false));
			tabbed.addTab(Public.texts.getString("Output"), new ActivityInstancePanel(app, activity, activity.getOutputInstances(), true));
		}
		
		center.add("Center", tabbed);
		
		Vector data = new Vector();
		Vector headers = new Vector();
		Vector descriptions = new Vector();
		// Each scenario row holds four elements: name, time string, costs and description. Column
		// 1 is passed through Time for display, and column 3 goes to the separate descriptions
		// vector instead of the table. For example, a row of name "A", a time string, costs "10"
		// and a description becomes the table row "A", the formatted time, "10", with the
		// description added to descriptions.
		for (int i = 0; i < activity.getScenarios().size(); i++) {
			Vector row = (Vector) activity.getScenarios().elementAt(i);
			data.addElement(new Vector());
			
			for (int j = 0; j < 4; j++) {
				if (j < 3)
					if (j == 1) {
						Time time = new Time((String) row.elementAt(j));
						((Vector)data.elementAt(i)).addElement(time.toString());
					}
					else
						((Vector)data.elementAt(i)).addElement(row.elementAt(j));
				else
					descriptions.addElement(row.elementAt(3));
			}
		}
		headers.addElement(Public.texts.getString("Scenario"));
		headers.addElement(Public.texts.getString("Time"));
		headers.addElement(Public.texts.getString("Costs"));
		table = new TablePanel(app, Public.texts.getString("Scenarios"), data, headers, descriptions, false, false);
		// Preselects the row at the activity's stored index and shows that row's description.
		table.getTable().setRowSelectionInterval(activity.getIndex(), activity.getIndex());
		table.changeDescription(activity.getIndex());
		scenarioPanel.add("Center", table);
		
		JPanel south = new JPanel(new BorderLayout());
		// Five controls fill a three-by-two grid row by row, so the last cell stays empty.
		JPanel south_north = new JPanel(new GridLayout(3, 2, 5, 5));
		extern = new JTextField(activity.getExtern());
		new TextEditMenu(extern);
		execute = new JButton(" "+Public.texts.getString("Execute")+" ");
		ImageIcon icon = (ImageIcon) Public.ICONS.get("execute");
		execute.setIcon(icon);
		start = new JButton(" "+Public.texts.getString("StartActivity")+" ");
		icon = (ImageIcon) Public.ICONS.get("start");
		start.setIcon(icon);
		finish = new JButton(" "+Public.texts.getString("FinishActivity")+" ");
		icon = (ImageIcon) Public.ICONS.get("finish");
		finish.setIcon(icon);
		automatic = new JCheckBox(Public.texts.getString("Automatic"), activity.getAutomatic());
		south_north.add(extern);
		south_north.add(execute);
		south_north.add(start);
		south_north.add(finish);
		south_north.add(automatic);
		south_north.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Control")));
		center.add("South", south_north);
		
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West", south_west);
		
		execute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				executeExtern();
			}
		});
		
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startActivity();
			}
		});
		
		finish.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finishActivity();
			}
		});
		
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		south.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		add("Center", center);
		add("South", south);
	
		// Runs after every button, the checkbox and the table exist, because updateControl touches
		// all of them.
		updateControl();
		
		dialog.setSize(480, 400);
	}
	
	/**
	 * A ready activity is started first. The first whitespace-separated token is the class name,
	 * and the rest of the text is split on ';' or ','. For example, "my.Tool a; b,c" gives the
	 * class "my.Tool" and the arguments "a", "b" and "c". Empty or blank text returns after that
	 * start without running anything.
	 */
	protected void executeExtern() {
		if (activity.isReady()) {
			startActivity();
		}
		
		StringTokenizer tokenizer = new StringTokenizer(extern.getText());
		if (tokenizer.countTokens() == 0)
			return;
		
		String classname = "";
		Vector arguments = new Vector();
		try {
			classname = tokenizer.nextToken().trim();
			// reads arguments until the tokenizer runs out and throws
			while (true)
				arguments.addElement(tokenizer.nextToken(";,").trim());
		}
		catch (Exception e) {
			// The end of the tokens lands here on the normal path, so the whole launch happens
			// inside this catch block.
			String[] args = new String[arguments.size()];
			for (int i = 0; i < args.length; i++)
				args[i] = (String) arguments.elementAt(i);
			
			try {
				// Any failure in lookup, construction, the BPExtern cast or execute ends in the
				// one error dialog below.
				Class cl = Class.forName(classname);				
				BPExtern ext = (BPExtern) cl.newInstance();
				
				Vector activeInstances = new Vector();
				Vector passiveInstances = new Vector();
				
				// Input and output instances are merged and split into "active" and all other
				// types. The contains check keeps an instance that appears in both lists from
				// being passed twice.
				Enumeration is = activity.getInputInstances().elements();
				while (is.hasMoreElements()) {
					Instance i = (Instance) is.nextElement();
					if (i.getType().equals("active")) {
						if (!activeInstances.contains(i))
							activeInstances.addElement(i);
					}
					else {
						if (!passiveInstances.contains(i))
							passiveInstances.addElement(i);
					}						
				}
				is = activity.getOutputInstances().elements();
				while (is.hasMoreElements()) {
					Instance i = (Instance) is.nextElement();
					if (i.getType().equals("active")) {
						if (!activeInstances.contains(i))
							activeInstances.addElement(i);
					}
					else {
						if (!passiveInstances.contains(i))
							passiveInstances.addElement(i);
					}						
				}
				
				BPActive[] as = new BPActive[activeInstances.size()];
				BPPassive[] ps = new BPPassive[passiveInstances.size()];
				
				for (int i = 0; i < as.length; i++)
					as[i] = (BPActive) new ActiveInstanceAdapter((ActiveInstance) activeInstances.elementAt(i));
				for (int i = 0; i < ps.length; i++)
					ps[i] = (BPPassive) new PassiveInstanceAdapter((PassiveInstance) passiveInstances.elementAt(i));
				
				// This adapter also mirrors scenario changes made by the external program in the
				// table.
				ControlledActivityAdapter adapter = getAdapter();
				ext.execute(args, adapter, as, ps);				
				
				repaint();
			}
			catch (Exception ex) {
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ExternalApplicationFailedOrNotFound"), Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * The adapter treats the scenario number as one-based, so scenario 2 selects table row 1. The
	 * table is disabled while the selection moves. If the number is out of range, the catch
	 * re-enables it. The application is then told to update.
	 */
	protected ControlledActivityAdapter getAdapter() {
		return new ControlledActivityAdapter(activity) {
			public void setScenario(int index) {
				super.setScenario(index);
				
				try {
					table.getTable().setEnabled(false);
					table.getTable().setRowSelectionInterval(super.getScenario() - 1, super.getScenario() - 1);
					table.changeDescription(super.getScenario() - 1);
					table.getTable().setEnabled(true);
				}
				catch (Exception e) {
					table.getTable().setEnabled(true);
				}
				
				((ControlType) app).update();
			}
		};
	}
	
	/**
	 * Scenario edits are saved before the state change. The Control then recomputes its
	 * executables before the buttons are refreshed.
	 */
	protected void startActivity() {
		updateScenarios();
		
		activity.setActive();
		
		Control control = ((ControlType) app).getControl();
		control.updateExecutables();
		
		updateControl();
	}
	
	/**
	 * The activity is marked finished before Control is told about it, and only then are the
	 * executables recomputed.
	 */
	protected void finishActivity() {
		updateScenarios();
		
		activity.setFinished();
		
		Control control = ((ControlType) app).getControl();
		control.finishExecutable(activity);
		control.updateExecutables();
		
		updateControl();
	}
	
	protected void close() {
		activity.setAutomatic(automatic.isSelected());
		activity.setExtern(extern.getText());
		// Runs before updateScenarios, which reads the table's data and descriptions.
		table.updateData();
		updateScenarios();
		dialog.dispose();
	}
	
	protected void updateScenarios() {
		selected = table.getSelectedRow();
	
		Vector data = table.getData();
		Vector descriptions = table.getDescriptions();
		// Each table row is cut back to its three columns and gets the current description as the
		// fourth, giving back the row shape the constructor reads however often this runs.
		for (int i = 0; i < data.size(); i++) {
			((Vector)data.elementAt(i)).setSize(3);
			((Vector)data.elementAt(i)).addElement(descriptions.elementAt(i));
		}
		
		// Each row now has four entries again, the same shape the constructor reads.
		activity.setScenarios(data);
		activity.setIndex(selected);
		activity.updateInformation();
	}
	
	/**
	 * The blocks are checked in order, and a later match overrides an earlier one. Ready enables
	 * start and execute. Active and manual enables finish and execute. Active and automatic
	 * disables everything, including the table, which is not re-enabled here. Finished, used or
	 * idle leaves only the command text and the automatic checkbox editable.
	 */
	protected void updateControl() {
		if (activity.isReady()) {
			start.setEnabled(true);
			finish.setEnabled(false);
			extern.setEnabled(false);
			execute.setEnabled(true);
			automatic.setEnabled(false);
		}
		
		if (activity.isActive() && !activity.getAutomatic()) {
			start.setEnabled(false);
			finish.setEnabled(true);
			extern.setEnabled(false);
			execute.setEnabled(true);
			automatic.setEnabled(false);
		}
		
		if (activity.isActive() && activity.getAutomatic()) {
			start.setEnabled(false);
			finish.setEnabled(false);
			extern.setEnabled(false);
			execute.setEnabled(false);
			automatic.setEnabled(false);
			table.getTable().setEnabled(false);
		}
		
		if (activity.isFinished() || activity.isUsed() || activity.isIdle()) {
			start.setEnabled(false);
			finish.setEnabled(false);
			extern.setEnabled(true);
			execute.setEnabled(false);
			automatic.setEnabled(true);
		}
	}
}
