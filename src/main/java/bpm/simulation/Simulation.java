/*
 * Runs a discrete-event simulation over copies of a method's coordination diagrams. setMethod
 * builds those copies together with a fresh clock, agenda and history. simulate then repeats step
 * until a pass finds no activity that is active or can start. Each step starts the activities its
 * inputs allow and books their finish on the agenda, moves the clock to the agenda's next time,
 * and finishes the activities due then. It then copies each diagram's overall state onto the
 * process nodes named after it. Object instances are removed when an activity starts and added
 * when it finishes, and the change reaches linked nodes in other diagrams through
 * searchForAssociates.
 */
package bpm.simulation;

import bpm.drawing.Connection;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulatedObjectNode;
import bpm.drawing.simulation.SimulatedProcessNode;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.Time;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Simulation {
	protected Clock clock = new Clock();
	protected Agenda agenda = new Agenda();
	protected History history = new History();
	/**
	 * Holds one SimulationDiagram per coordination diagram; setMethod rebuilds it but reset keeps
	 * it.
	 */
	protected Vector diagrams = new Vector();
	/**
	 * startExecutables sets this to false on each pass and back to true when any activity is
	 * active or starts; simulate stops once a pass leaves it false.
	 */
	protected boolean toContinue;
	
	public Vector getDiagrams() {
		return diagrams;
	}

	public Clock getClock() {
		return clock;
	}
	
	public History getHistory() {
		return history;
	}
	
	/**
	 * Discards all previous state and builds one SimulationDiagram per coordination diagram, in
	 * the order getDiagrams returns them.
	 */
	public void setMethod(Method method) {
		clock = new Clock();
		agenda = new Agenda();
		history = new History();
		diagrams = new Vector();
		Enumeration ds = method.getDiagrams("coordination").elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram)ds.nextElement();
			SimulationDiagram diagram = new SimulationDiagram();
			diagram.setDiagram(d);
			diagrams.addElement(diagram);
		}
	}
	
	public void simulate() {
		toContinue = true;
		while (toContinue) {
			step();
		}
	}
	
	/**
	 * Activities started here get their finish booked before updateClock jumps to the agenda's
	 * next time, so finishExecutables closes exactly the activities due at that new time, and
	 * process nodes then see the states after both.
	 */
	public void step() {
		startExecutables();
		updateClock();
		finishExecutables();
		updateProcessNodes();
	}
	
	/**
	 * An active activity only has its history time updated and keeps the run going. Any other
	 * activity starts when no required predecessor object is idle, no inhibiting predecessor
	 * object is ready, and it has at least one predecessor of either kind.
	 */
	protected void startExecutables() {
		toContinue = false;
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			SimulationDiagram diagram = (SimulationDiagram)ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				SimulatedNode node = (SimulatedNode)ns.nextElement();
				SimulatedElement element = node.getSimulated();
				if (element.getType().equals("activity")) {
					SimulatedExecutable executable = (SimulatedExecutable)element;
					if (executable.isActive()) {
						history.updateActual((SimulatedElement)executable, clock.getTime());
						toContinue = true;
						continue;
					}
					// A finished activity is marked used here and can still be started again
					// further down in this same pass.
					if (executable.isFinished()) {
						executable.setUsed();
					}
					boolean execute = true;
					Vector requiredPredecessors = diagram.getRequiredPredecessors(node);
					Enumeration ps = requiredPredecessors.elements();
					while (ps.hasMoreElements()) {
						// Predecessors are cast to object nodes; the first idle one blocks the
						// start.
						SimulatedObject object = (SimulatedObject)((SimulatedNode)ps.nextElement()).getSimulated();
						if (object.isIdle()) {
							execute = false;
							break;
						}
					}
					if (execute) {
						Vector prohibitedPredecessors = diagram.getProhibitedPredecessors(node);
						Enumeration ps1 = prohibitedPredecessors.elements();
						while (ps1.hasMoreElements()) {
							SimulatedObject object = (SimulatedObject)((SimulatedNode)ps1.nextElement()).getSimulated();
							if (object.isReady()) {
								execute = false;
								break;
							}
						}
						// With both predecessor lists empty the activity never starts, even though
						// no condition blocked it.
						if (execute && requiredPredecessors.size() + prohibitedPredecessors.size() > 0) {
							executable.setActive();
							toContinue = true;
							if (element.getType().equals("activity")) {
								SimulatedActivity activity = (SimulatedActivity)executable;
								// Finish time is the clock time plus the activity's duration, so a
								// start at 5 with duration 3 is booked on the agenda at 8.
								Time time = new Time(clock.getTime());
								time.add(activity.getDuration());
								agenda.addAt(activity, time);
								history.addActivity((SimulatedActivityNode)node, clock.getTime(), activity.getDuration());
								Enumeration ps2 = requiredPredecessors.elements();
								while (ps2.hasMoreElements()) {
									SimulatedObjectNode object = (SimulatedObjectNode)ps2.nextElement();
									// Links each required object to the record that addActivity
									// has just appended, taken as the last record in the history.
									history.addObject(object, (Record)history.getRecords().lastElement());
									Vector associates = new Vector();
									// One instance is removed from the object and from every node
									// found as its associate in other diagrams, so the linked
									// copies of the object stay in step.
									searchForAssociates(object, diagram, associates);
									Enumeration nodes = associates.elements();
									while (nodes.hasMoreElements()) {
										SimulatedObjectNode n = (SimulatedObjectNode)nodes.nextElement();
										((SimulatedObject)n.getSimulated()).removeInstance();
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Closes the activities the agenda lists at the current clock time. Each of these becomes
	 * finished, adds one instance to each scenario-selected successor object and to its
	 * associates, and is taken off the agenda. Active activities that are not yet due only get
	 * their history time updated.
	 */
	protected void finishExecutables() {
		Vector toFinish = agenda.getAllAt(clock.getTime());
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			SimulationDiagram diagram = (SimulationDiagram)ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				SimulatedNode node = (SimulatedNode)ns.nextElement();
				SimulatedElement element = node.getSimulated();
				if (element.getType().equals("activity")) {
					SimulatedExecutable executable = (SimulatedExecutable)element;
					if (executable.isActive()) {
						history.updateActual((SimulatedElement)executable, clock.getTime());
						if (toFinish.contains(executable)) {
							executable.setFinished();
							Vector successors = diagram.getRequiredSuccessors(node);
							Enumeration ss = successors.elements();
							while (ss.hasMoreElements()) {
								SimulatedObjectNode object = (SimulatedObjectNode)ss.nextElement();
								Vector associates = new Vector();
								searchForAssociates(object, diagram, associates);
								Enumeration nodes = associates.elements();
								while (nodes.hasMoreElements()) {
									SimulatedObjectNode n = (SimulatedObjectNode)nodes.nextElement();
									((SimulatedObject)n.getSimulated()).addInstance();
								}
							}
							toFinish.removeElement(executable);
							agenda.removeAt(executable, clock.getTime());
							history.updateFinish((SimulatedElement)executable, clock.getTime());
						}
					}
				}
			}
		}
	}
	
	/**
	 * Jumps straight to the earliest time booked on the agenda instead of advancing in fixed
	 * ticks.
	 */
	protected void updateClock() {	
		clock.setTime(agenda.nextTime());
	}
	
	/**
	 * Restarts the run on the same diagram copies: the clock, agenda and history are replaced, and
	 * every simulated element is reset.
	 */
	public void reset() {
		clock = new Clock();
		agenda = new Agenda();
		history = new History();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			SimulationDiagram diagram = (SimulationDiagram)ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				SimulatedNode node = (SimulatedNode)ns.nextElement();
				SimulatedElement element = node.getSimulated();
				element.reset();
			}
		}
	}
	
	/**
	 * Gives each diagram one summary state from its activities, with finished over active over
	 * used over idle, whatever the node order; for example, one finished and one active activity
	 * give finished. Each process node from any diagram whose element name equals a diagram's name
	 * then takes that diagram's state.
	 */
	protected void updateProcessNodes() {
		Vector processes = new Vector();
		Hashtable map = new Hashtable();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			SimulationDiagram diagram = (SimulationDiagram)ds.nextElement();
			String state = "idle";
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				SimulatedNode node = (SimulatedNode)ns.nextElement();
				SimulatedElement element = node.getSimulated();
				if (element.getType().equals("activity")) {
					SimulatedExecutable executable = (SimulatedExecutable)element;
					if (executable.isFinished()) {
						state = "finished";
					}
					if (executable.isActive() && !state.equals("finished")) {
						state = "active";
					}
					if (executable.isUsed() && state.equals("idle")) {
						state = "used";
					}
				}
				if (element.getType().equals("process")) {
					processes.addElement(node);
				}
			}
			map.put(diagram, state);
		}
		Enumeration ds1 = diagrams.elements();
		while (ds1.hasMoreElements()) {
			SimulationDiagram diagram = (SimulationDiagram)ds1.nextElement();
			String name = diagram.getName();
			Enumeration ns = processes.elements();
			while (ns.hasMoreElements()) {
				SimulatedNode node = (SimulatedNode)ns.nextElement();
				if (node.getElement().getName().equals(name)) {
					SimulatedProcess process = (SimulatedProcess)node.getSimulated();
					if (map.get(diagram).equals("idle")) {
						process.setIdle();
					}
					if (map.get(diagram).equals("used")) {
						process.setUsed();
					}
					if (map.get(diagram).equals("active")) {
						process.setActive();
					}
					if (map.get(diagram).equals("finished")) {
						process.setFinished();
					}
				}
			}
		}
	}
	
	/**
	 * Gathers into found every object node linked to object through process nodes: for each
	 * connection between object and a process node, it searches the diagram named after that
	 * process and recurses from each match. found also serves as the visited set, so cycles
	 * between diagrams end.
	 */
	public void searchForAssociates(SimulatedObjectNode object, Diagram diagram, Vector found) {
		if (found.contains(object)) {
			return;
		}
		found.addElement(object);
		Enumeration conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			Connection conn = (Connection)conns.nextElement();
			if (conn.getFrom() == object) {
				SimulatedNode node = (SimulatedNode)conn.getTo();
				if (node.getType().equals("process")) {
					SimulatedProcessNode process = (SimulatedProcessNode)node;
					String label = conn.getLabel();
					searchInSink(object, label, diagram, process, found);
				}
			}
			if (conn.getTo() == object) {
				SimulatedNode node = (SimulatedNode)conn.getFrom();
				if (node.getType().equals("process")) {
					SimulatedProcessNode process = (SimulatedProcessNode)node;
					String label = conn.getLabel();
					searchInSource(object, label, diagram, process, found);
				}
			}
		}
	}

	/**
	 * In the diagram named after the process, finds process nodes named after the current diagram,
	 * and connections leaving them with the same label toward a node of object's element. Nothing
	 * is added when no diagram carries the process's name.
	 */
	protected void searchInSink(SimulatedObjectNode object, String label, Diagram diagram, SimulatedProcessNode process, Vector found) {
		Diagram sinkDiagram = null;
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram)ds.nextElement();
			if (process.getElement().getName().equals(d.getName())) {
				sinkDiagram = d;
				break;
			}
		}
		if (sinkDiagram == null) {
			return;
		}
		Enumeration nodes = sinkDiagram.getNodes().elements();
		while (nodes.hasMoreElements()) {
			SimulatedNode node = (SimulatedNode)nodes.nextElement();
			if (node.getType().equals("process") && node.getElement().getName().equals(diagram.getName())) {
				Enumeration conns = sinkDiagram.getConnections().elements();
				while (conns.hasMoreElements()) {
					Connection conn = (Connection)conns.nextElement(); 
					if (conn.getFrom() == node && conn.getTo().getElement() == object.getElement() && conn.getLabel().equals(label)) {
						SimulatedObjectNode associate = (SimulatedObjectNode)conn.getTo();
						searchForAssociates(associate, sinkDiagram, found);
					}
				}
			}
		}
	}
	
	/**
	 * Mirrors searchInSink for an object flowing out of a process: it matches connections entering
	 * the process node from a node of object's element with the same label.
	 */
	protected void searchInSource(SimulatedObjectNode object, String label, Diagram diagram, SimulatedProcessNode process, Vector found) {
		Diagram sourceDiagram = null;
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram)ds.nextElement();
			if (process.getElement().getName().equals(d.getName())) {
				sourceDiagram = d;
				break;
			}
		}
		if (sourceDiagram == null) {
			return;
		}
		Enumeration nodes = sourceDiagram.getNodes().elements();
		while (nodes.hasMoreElements()) {
			SimulatedNode node = (SimulatedNode)nodes.nextElement();
			if (node.getType().equals("process") && node.getElement().getName().equals(diagram.getName())) {
				Enumeration conns = sourceDiagram.getConnections().elements();
				while (conns.hasMoreElements()) {
					Connection conn = (Connection)conns.nextElement(); 
					if (conn.getTo() == node && conn.getFrom().getElement() == object.getElement() && conn.getLabel().equals(label)) {
						SimulatedObjectNode associate = (SimulatedObjectNode)conn.getFrom();
						searchForAssociates(associate, sourceDiagram, found);
					}
				}
			}
		}
	}
}
