package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.adapter.ActiveInstanceAdapter;
import bpm.control.adapter.ControlledActivityAdapter;
import bpm.control.adapter.PassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.gui.control.ControlActivity;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Public;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Run-time side of an activity node: a state value, the scenario table, the external class to run,
 * and the input and output instance maps.
 */
public class ControlledActivity implements ControlledElement,
		ControlledExecutable {

	static final long serialVersionUID = -3821707111887384728L;

	protected ControlledNode node;

	/**
	 * Only one of these values is held in state. The setters overwrite it without checking the
	 * current state.
	 */
	private final static int IDLE = 0;
	private final static int READY = 1;
	private final static int ACTIVE = 2;
	private final static int FINISHED = 3;
	private final static int USED = 4;

	/**
	 * First whitespace token is a class name; the rest is arguments separated by ';' or ','. Empty
	 * means nothing is run.
	 */
	protected String extern = "";

	protected boolean automatic = false;
	protected int state = IDLE;

	protected String costs = "0";
	protected Time duration = new Time();

	/**
	 * One row per scenario, each of four strings: name, duration as "hh:mm:ss", costs, and a
	 * fourth left empty by default.
	 */
	protected Vector scenarios;
	protected int index = 0;

	protected Hashtable inputInstances;
	protected Hashtable outputInstances;

	// Create new activity with 3 default's scenarios
	public ControlledActivity() {
		// Three rows; only the first is filled, with "default", "00:00:00" and "0".
		scenarios = new Vector();
		for (int i = 0; i < 3; i++) {
			scenarios.addElement(new Vector());
			for (int j = 0; j < 4; j++) {
				String text = "";
				if (i == 0 && j == 0)
					text = "default";
				if (i == 0 && j == 1)
					text = "00:00:00";
				if (i == 0 && j == 2)
					text = "0";
				((Vector) scenarios.elementAt(i)).addElement(text);
			}
		}
		inputInstances = new Hashtable();
		outputInstances = new Hashtable();
	}

	// From Controlled Element
	public ControlledNode getControlledNode() {
		return node;
	}

	public void setControlledNode(ControlledNode controlledNode) {
		node = controlledNode;
	}

	public String getType() {
		return "activity";
	}

	// Set and get extern and automatic
	public void setExtern(String extern) {
		this.extern = extern;
	}

	public String getExtern() {
		return extern;
	}

	public void setAutomatic(boolean automatic) {
		this.automatic = automatic;
	}

	public boolean getAutomatic() {
		return automatic;
	}

	// Set and get curent scenario by user choice
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	// Get and set input and output instances
	public Hashtable getInputInstances() {
		return inputInstances;
	}

	public void setInputInstances(Hashtable inputs) {
		inputInstances = inputs;
	}

	public Hashtable getOutputInstances() {
		return outputInstances;
	}

	public void setOutputInstances(Hashtable outputs) {
		outputInstances = outputs;
	}

	// Associate all ouputs objects to corespondent intput objects if exist
	// If not associate existent same ouputs or create new instance
	public void map(AppType app) {
		// For all inputs
		for (Enumeration ins = inputInstances.keys(); ins.hasMoreElements();) {
			// Pass one gives each input at most one output of the same ProcessObject, the first
			// still holding "nothing", then breaks.
			Associates iassoc = (Associates) ins.nextElement();
			ControlledObjectNode in = (ControlledObjectNode) iassoc.getKey();
			ProcessObject iobject = (ProcessObject) in.getElement();
			// For all outputs
			for (Enumeration ons = outputInstances.keys(); ons
					.hasMoreElements();) {
				Associates oassoc = (Associates) ons.nextElement();
				ControlledObjectNode on = (ControlledObjectNode) oassoc.getKey();
				ProcessObject oobject = (ProcessObject) on.getElement();
				// If same object
				if (iobject == oobject) {
					// Output values are the string "nothing" until mapped; a mapped Instance never
					// equals it.
					if (outputInstances.get(oassoc).equals("nothing")) {
						// Map as output
						outputInstances.put(oassoc, inputInstances.get(iassoc));
						// Go to another object
						break;
					}
				}
			}
		}
		// For all inputs
		for (Enumeration ins = inputInstances.keys(); ins.hasMoreElements();) {
			// Pass two has no break, so outputs still unmapped share an input's instance. One
			// input and two outputs of one object both get that input's instance.
			Associates iassoc = (Associates) ins.nextElement();
			ControlledObjectNode in = (ControlledObjectNode) iassoc.getKey();
			ProcessObject iobject = (ProcessObject) in.getElement();
			// For all outputs
			for (Enumeration ons = outputInstances.keys(); ons
					.hasMoreElements();) {
				Associates oassoc = (Associates) ons.nextElement();
				ControlledObjectNode on = (ControlledObjectNode) oassoc.getKey();
				ProcessObject oobject = (ProcessObject) on.getElement();
				// If same object
				if (iobject == oobject) {
					if (outputInstances.get(oassoc).equals("nothing")) {
						// Map as output
						outputInstances.put(oassoc, inputInstances.get(iassoc));
					}
				}
			}
		}
		// For all outputs
		for (Enumeration ons = outputInstances.keys(); ons.hasMoreElements();) {
			// Pass three handles outputs with no matching input: reuse an instance that already
			// holds the object, else create one.
			Associates oassoc = (Associates) ons.nextElement();
			ControlledObjectNode on = (ControlledObjectNode) oassoc.getKey();
			ProcessObject oobject = (ProcessObject) on.getElement();
			// If still is not mapped
			if (outputInstances.get(oassoc).equals("nothing")) {
				// Look into alla instances
				Control control = ((ControlType) app).getControl();
				Vector instances = control.getInstances(oobject.getType());
				// Set new flag
				boolean newInstance = true;
				// For alla instances
				for (Enumeration is = instances.elements(); is
						.hasMoreElements();) {
					Instance i = (Instance) is.nextElement();
					// If some instance contain requested object
					if (i.getObjects().contains(oobject)) {
						// Map to this instance
						outputInstances.put(oassoc, i);
						// Already exist
						newInstance = false;
						break;
					}
				}
				// If we need to created new instance
				if (newInstance) {
					// Create instance reference
					Instance i = null;
					// Assign proper instance
					if (oobject.getType().equals("active")) {
						i = new ActiveInstance();
					} else {
						i = new PassiveInstance();
					}
					// Assignt this object
					i.assignObject(app, oobject);
					// Add to control base
					control.getInstances(i.getType()).addElement(i);
					// Set name of created instance
					i.setName(Public.texts.getString("a")
							+ oobject.getName());
					// set unique name
					control.uniqueNameFor(i, i.getType());
					// Map to this instance
					outputInstances.put(oassoc, i);
				}
			}
		}
	}

	// Charge activity
	public void charge(AppType app) {

		ControlActivity dialog = new ControlActivity(app, this);
		dialog.show();

	}

	public void reset() {
		setIdle();
	}

	// From ControlledExecutable
	public boolean isIdle() {
		if (state == IDLE) {
			return true;
		} else {
			return false;
		}
	}

	public void setIdle() {
		state = IDLE;
	}

	public boolean isReady() {
		if (state == READY) {
			return true;
		} else {
			return false;
		}
	}

	public void setReady() {
		state = READY;
	}

	public boolean isActive() {
		if (state == ACTIVE) {
			return true;
		} else {
			return false;
		}
	}

	public void setActive() {
		state = ACTIVE;
	}

	public boolean isFinished() {
		if (state == FINISHED) {
			return true;
		} else {
			return false;
		}
	}

	public void setFinished() {
		state = FINISHED;
	}

	public boolean isUsed() {
		if (state == USED) {
			return true;
		} else {
			return false;
		}
	}

	public void setUsed() {
		state = USED;
	}

	// Get costs and duration
	public String getCosts() {
		return costs;
	}

	public Time getDuration() {
		return duration;
	}

	// Set and get new scenarios
	public void setScenarios(Vector scenarios) {
		// If no scenarios given
		if (scenarios.size() == 0) {
			// Create 3 default
			this.scenarios = new Vector();
			for (int i = 0; i < 3; i++) {
				this.scenarios.addElement(new Vector());
				for (int j = 0; j < 4; j++) {
					String text = "";
					if (i == 0 && j == 0)
						text = "default";
					if (i == 0 && j == 1)
						text = "00:00:00";
					if (i == 0 && j == 2)
						text = "0";
					((Vector) this.scenarios.elementAt(i)).addElement(text);
				}
			}
			// We need to set index
			index = 0;
		} else {
			// Copy new scenarios
			this.scenarios = new Vector();
			// Each row is cloned, so later edits to the caller's row vectors do not reach this
			// activity.
			for (Enumeration ss = scenarios.elements(); ss.hasMoreElements();) {
				this.scenarios.addElement(((Vector) ss.nextElement()).clone());
			}
			// We need to set index
			index = 0;
		}
		// Update costs and duration
		updateInformation();
	}

	public Vector getScenarios() {
		return scenarios;
	}

	// Update duration and costs
	public void updateInformation() {
		// Costs and duratin from index scenario
		Vector s = (Vector) scenarios.elementAt(index);
		// Set duration
		String d = (String) s.elementAt(1);
		duration = new Time(d);
		// Set costs
		costs = (String) s.elementAt(2);
	}

	// Execute Activity
	protected void execute(AppType app) {
		// A ready activity is marked active and the display refreshed before the external class
		// runs.
		if (isReady()) {
			setActive();
			Control control = ((ControlType) app).getControl();
			control.updateExecutables();
			((ControlType) app).update();
		}
		// Split extern into class name and arguments
		StringTokenizer st = new StringTokenizer(extern);
		// If empty extern
		if (st.countTokens() == 0) {
			// Current activity is finished
			setFinished();
			// Update
			Control control = ((ControlType) app).getControl();
			control.finishExecutable(this);
			control.updateExecutables();
			((ControlType) app).update();
			// End execution
			return;
		}
		// Class name
		String name = "";
		// Arguments
		Vector args = new Vector();
		try {

			// Get class name and argiments

			name = st.nextToken().trim();

			try {
				while (true) {
					// Delimiters switch to ';' and ',' after the class name; the loop ends on the
					// exception thrown when tokens run out. "pkg.Tool a; b,c" gives name
					// "pkg.Tool" and arguments "a", "b", "c".
					args.addElement(st.nextToken(";,").trim());
				}
			} catch (Exception ex) {
			}
			// Convert arguments in array of strings
			String[] arguments = new String[args.size()];
			for (int i = 0; i < arguments.length; i++) {
				arguments[i] = (String) args.elementAt(i);
			}

			// Forname
			Class clss = Class.forName(name);
			// Create instance
			BPExtern extern = (BPExtern) clss.newInstance();

			// Acctive instances
			Vector actives = new Vector();
			// An instance found in both maps is passed once; it is sorted by its type string, and
			// active ones must be ActiveInstance.
			Vector passives = new Vector();
			// All input instances
			for (Enumeration is = getInputInstances().elements(); is
					.hasMoreElements();) {
				// Next instance
				Instance i = (Instance) is.nextElement();
				// Sort be type
				if (i.getType().equals("active")) {
					// Check exist
					if (!actives.contains(i)) {
						actives.addElement(i);
					}
				} else {
					// Check exists
					if (!passives.contains(i)) {
						passives.addElement(i);
					}
				}
			}
			// All output instances
			for (Enumeration os = getOutputInstances().elements(); os
					.hasMoreElements();) {
				// Next instance
				Instance i = (Instance) os.nextElement();
				// Sort be type
				if (i.getType().equals("active")) {
					// Check exist
					if (!actives.contains(i)) {
						actives.addElement(i);
					}
				} else {
					// Check exists
					if (!passives.contains(i)) {
						passives.addElement(i);
					}
				}
			}

			// Create access vectors
			BPActive[] activeAccess = new BPActive[actives.size()];
			BPPassive[] passiveAccess = new BPPassive[passives.size()];
			// Fill acces vectors
			for (int i = 0; i < activeAccess.length; i++) {
				activeAccess[i] = new ActiveInstanceAdapter(
						(ActiveInstance) actives.elementAt(i));
			}
			for (int i = 0; i < passiveAccess.length; i++) {
				passiveAccess[i] = new PassiveInstanceAdapter(
						(PassiveInstance) passives.elementAt(i));
			}

			// Cretae Control access
			ControlledActivityAdapter activity = new ControlledActivityAdapter(
					this);
			// Execute
			extern.execute(arguments, activity, activeAccess, passiveAccess);
			// Change state
			setFinished();
			// Update
			Control control = ((ControlType) app).getControl();
			control.finishExecutable(this);
			control.updateExecutables();
			((ControlType) app).update();

		} catch (Exception e) {
			// Message
			JOptionPane.showMessageDialog(app.getFrame(), Public.texts
					.getString("ExternalApplicationFailedOrNotFound"),
					Public.texts.getString("Error") + "!",
					JOptionPane.ERROR_MESSAGE);
		}

	}

}
