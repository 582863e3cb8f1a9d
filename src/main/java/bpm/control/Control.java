/*
 * Runs a step-by-step emulation of the "coordination" diagrams of a Method, each wrapped in a
 * ControlDiagram. Each step first schedules activities, then records times and refreshes states.
 * Scheduling marks an activity ready when none of its required predecessors is idle and none of
 * its prohibited predecessors is ready. It then takes instances from those predecessors and
 * records the activity in the History. Automatic activities run on their own threads, while the
 * others go to the Manager's activity list with their actors; finishExecutable later passes output
 * instances on to successor object nodes. A one-shot Swing Timer repeats steps while toContinue is
 * set, and setApplication must be called first because app is transient and is cast to ControlType
 * or MethodType throughout.
 */
package bpm.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledObjectNode;
import bpm.drawing.control.ControlledProcessNode;
import bpm.gui.control.TimerDialog;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessObject;
import bpm.tool.Associates;
import bpm.tool.Time;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Timer;

/*
* The controlling model for the method: the diagrams, the active
* and passive instances, the current time etc.
*/
public class Control implements Serializable {
	static final long serialVersionUID = 7925216494878166164L;

	/**
	 * Not serialized, so after deserialization it is null until setApplication is called; step,
	 * reset, execute and the search methods all dereference it.
	 */
	protected transient AppType app;
	/**
	 * Replaced with a fresh Clock by setMethod and reset; each step reads one time from it for all
	 * its history entries.
	 */
	protected Clock clock;
	protected History history;
	protected Vector diagrams; /* The control diagrams */
	/**
	 * Holds exactly the keys "active" and "passive", each mapped to a Vector, as set up here and
	 * in setMethod.
	 */
	protected Hashtable instances; /* Active, passive instances (of Instance) */

	/**
	 * Transient and created lazily by execute, so it is null before the first execute and after
	 * deserialization; start and stop check for null.
	 */
	protected transient Timer timer; /* The timer */
	/**
	 * Transient, so it reads false after deserialization; the timer listener steps only while it
	 * is true.
	 */
	protected transient boolean toContinue;
	
	/*
	* Constructor of Control.
	*/
	public Control() {
		clock = new Clock();
		history = new History();
		instances = new Hashtable();
		instances.put("active", new Vector());
		instances.put("passive", new Vector());
		diagrams = new Vector();
		toContinue = false;
	}
	
	/*
	* Sets the application of the Control.
	*/
	public void setApplication(AppType app) {
		this.app = app;
	}
	
	/*
	* Sets the method of the process.
	*/
	public void setMethod(Method method) {
		// Discards every earlier clock, history, instance and diagram, just as the constructor
		// does, before wrapping the method's diagrams.
		clock = new Clock();
		history = new History();
		instances = new Hashtable();
		instances.put("active", new Vector());
		instances.put("passive", new Vector());
		diagrams = new Vector();
		
		// Only diagrams of kind "coordination" become ControlDiagrams; other kinds are not
		// emulated.
		for (Enumeration ds = method.getDiagrams("coordination").elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			ControlDiagram diagram = new ControlDiagram();
			diagram.setDiagram(d);
			diagrams.addElement(diagram);
		}
	}
	
	/*
	* Returns the diagrams of the emulation.
	*/
	public Vector getDiagrams() {
		return diagrams;
	}
	
	/*
	* Returns the Clock.
	*/
	public Clock getClock() {
		return clock;
	}
	
	/*
	* Returns the History.
	*/
	public History getHistory() {
		return history;
	}

	/*
	* Returns the Timer that performs the steps.
	*/
	public Timer getTimer() {
		return timer;
	}
	
	/*
	* Returns true if the emulation is continuing.
	*/
	public boolean getContinue() {
		return toContinue;
	}
	
	/*
	* Returns the instances of a certain type.
	*/
	public Vector getInstances(String key) {
		// An unknown key yields a new empty Vector that is not stored, so elements added to it are
		// not kept.
		if (!instances.containsKey(key))
			return new Vector();
		return (Vector) instances.get(key);
	}
	
	/*
	* Gives the Instance a unique name in certain Vector of instances.
	*/
	public void uniqueNameFor(Instance instance, String key) {
		// An unknown key leaves the instance's name untouched.
		if (!instances.containsKey(key))
			return;
	
		String name = instance.getName();
		Vector insts = (Vector) instances.get(key);
		boolean flag = true;
		
		// Prepends "*" on each clash and rescans from the start, because the longer name may clash
		// with an earlier element; with "a" and "*a" present, a new "a" becomes "*a" and then
		// "**a".
		while (flag) {
			flag = false;
			
			for (Enumeration is = insts.elements(); is.hasMoreElements();) {
				Instance i = (Instance) is.nextElement();
				// The instance itself is skipped, so an instance already in the Vector keeps its
				// own name unless another instance shares it.
				if (!i.getName().equals(name) || i == instance)
					continue;

				name = "*" + name;
				flag = true;
				break;
			}
		}
		
		instance.setName(name);
	}

	/*
	* Executes the coordination model.
	*/
	public void execute() {
		// The timer and its listener are built once; later calls reuse them and only show the
		// dialog again.
		if (timer == null) {
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					// Here this is the anonymous listener, not the Control, so this block does not
					// share a monitor with start or stop.
					synchronized (this) {
						// Once stopped, the callback returns without re-arming the timer, which
						// ends the chain of timed steps.
						if (!toContinue) 
							return;

						Manager manager = ((ControlType) app).getManager();
						// If the Manager withholds its lock, no step is taken and the timer is
						// re-armed to try again after 60000 ms.
						if (!manager.lock(timer)) {
							timer.setInitialDelay(60000);
							timer.start();
							return;
						}
						step();
						((ControlType) app).setControlChanged(true);
						((ControlType) app).update();
						// Because the timer does not repeat, each tick re-arms itself; restoring
						// the initial delay to the normal delay undoes any 60000 ms retry delay
						// set above.
						timer.setInitialDelay(timer.getDelay());
						timer.start();
						// The lock is released only after the step, the update and the re-arming
						// are done.
						manager.unlock(timer);
					}
				}
			};

			// Default delay of 900000 ms, which is 15 minutes; setRepeats(false) makes every tick
			// schedule the next one itself.
			timer = new Timer(900000, listener);
			timer.setRepeats(false);
		}
		// The timer is not started here; start does that.
		new TimerDialog(app).show();
	}
	
	/*
	* Starts the emulation.
	*/
	public void start() {
		synchronized (this) {
			toContinue = true;
			
			// If the timer was idle it is started, and then, now running, it is restarted as well,
			// so either way it ends up freshly started with its initial delay.
			if (timer != null && !timer.isRunning())
				timer.start();
			if (timer != null && timer.isRunning())
				timer.restart();
		}
		// Runs one step at once, outside the lock, so the first step does not wait for the timer's
		// delay.
		step();
		((ControlType) app).setControlChanged(true);
		((ControlType) app).update();
	}
	
	/*
	* Stops the emulation.
	*/
	public void stop() {
		synchronized (this) {
			// Clearing the flag also makes any callback already queued return without stepping.
			toContinue = false;
			
			if (timer != null && timer.isRunning())
				timer.stop();
		}
	}
	
	/*
	* Executes a single step of the emulation.
	*/
	public void step() {
		// Scheduling runs before the update, so activities made ready in this step already count
		// toward process states and the Manager's list.
		scheduleExecutables();
		updateExecutables();
	}
	
	/*
	* Resets the emulation.
	*/
	public void reset() {
		// Clock and history are replaced, but the diagrams are kept and each controlled element is
		// reset in place below.
		clock = new Clock();
		history = new History();
		
		// Stops the timer and clears toContinue so no further timed step runs.
		stop();
		/*
		* Reset all controlled elements.
		*/
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			ControlDiagram diagram = (ControlDiagram) ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				ControlledElement element = node.getControlled();
				element.reset();
			}
		}

		Manager manager = ((ControlType) app).getManager();
		// Empties the Manager's activity list and then redistributes it.
		manager.setActivities(new Vector());
		manager.distributeActivities();
	}
	
	/*
	* Schedules all executables and starts them.
	*/
	protected void scheduleExecutables() {
		// A single time reading serves every history entry made during this scheduling pass.
		Time time = clock.getTime();
		// Automatic activities are collected here and started only after all diagrams have been
		// scanned.
		final Vector toExecute = new Vector();
		Manager manager = ((ControlType) app).getManager();

		/*
		* Gives the activities the correct status.
		*/			
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			final ControlDiagram diagram = (ControlDiagram) ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				ControlledElement element = node.getControlled();
				if (element.getType().equals("activity")) {
					final ControlledExecutable executable = (ControlledExecutable) element;
					// Ready or active activities are still in progress and are not rescheduled.
					if (executable.isReady() || executable.isActive())
						continue;
					
					// A finished activity is marked used and then checked again below, so an
					// activity can be scheduled more than once.
					if (executable.isFinished())
						executable.setUsed();

					/*
					* Execute the activity only if no required predecessor is idle
					* and no prohibited predecessor is ready.
					*/
					boolean execute = true;
					// A single idle required predecessor blocks the activity; an empty list blocks
					// nothing.
					Vector requiredPredecessors = diagram.getRequiredPredecessors(node);
					for (Enumeration enumeration = requiredPredecessors.elements(); enumeration.hasMoreElements();) {
						final ControlledObject object = (ControlledObject) ((ControlledNode) enumeration.nextElement()).getControlled();
						if (!object.isIdle())
							continue;
						execute = false;
						break;
					}
					if (execute) {
						// Any prohibited predecessor in the ready state also blocks the activity.
						Vector prohibitedPredecessors = diagram.getProhibitedPredecessors(node);
						for (Enumeration enumeration = prohibitedPredecessors.elements(); enumeration.hasMoreElements();) {
							final ControlledObject object = (ControlledObject) ((ControlledNode) enumeration.nextElement()).getControlled();
							if (!object.isReady())
								continue;
							execute = false;
							break;
						}
						/*
						* Yes, execute the activity and take the required instances.
						*/
						if (execute && requiredPredecessors.size() + prohibitedPredecessors.size() != 0) { 
							if (element.getType().equals("activity")) {
								executable.setReady();
								// Added before any instance is taken; the loop below attaches
								// taken instances to whatever record is last in the history at
								// that point.
								history.addActivity((ControlledActivityNode) node, time);
								
								Vector actors = new Vector();
								Hashtable input = new Hashtable();
								Hashtable output = new Hashtable();
								
								// Each successor association starts mapped to the placeholder
								// string "nothing"; finishExecutable later reads this map by node.
								Vector requiredSuccessors = diagram.getSuccessorsWithScenarios(node);
								for (Enumeration enumeration = requiredSuccessors.elements(); enumeration.hasMoreElements();) {
									Associates assoc = (Associates) enumeration.nextElement();
									output.put(assoc, "nothing");
								}
								
								for (Enumeration enumeration = requiredPredecessors.elements(); enumeration.hasMoreElements();) {
									ControlledObjectNode object = (ControlledObjectNode) enumeration.nextElement();

									// Removes one instance from every associate of the
									// predecessor, which includes the predecessor itself and
									// linked nodes in calling or called diagrams. i ends up as the
									// instance removed from the last associate in that Vector.
									Vector associates = searchAllAssociates(object, diagram);
									Instance i = null;
									for (Enumeration nodes = associates.elements(); nodes.hasMoreElements();) {
										ControlledObjectNode n = (ControlledObjectNode) nodes.nextElement();
										i = ((ControlledObject) n.getControlled()).removeInstance();
									}
									// contains tests the map's values, so an instance that arrives
									// through two predecessors is added to the history only once.
									if (!input.contains(i))
										history.addInstance(i, (Record) history.getRecords().lastElement());
									// Input is keyed by a new Associates of the predecessor node
									// with an empty int array.
									input.put(new Associates(object, new int[0]), i);

									// Active instances become actors; a composite one also adds
									// its active components, and contains checks keep each actor
									// only once.
									if (i.getType().equals("active")) {
										ActiveInstance active = (ActiveInstance) i;
										if (!actors.contains(active)) {
											actors.addElement(active);
											if (active.isComposite()) {
												Vector toAdd = active.getAllComponents();
												for (Enumeration componentIt = toAdd.elements(); componentIt.hasMoreElements();) {
													Instance component = (Instance) componentIt.nextElement();
													if (actors.contains(component) || !component.getType().equals("active"))
														continue;
													actors.addElement(component);
												}
											}
										}
									}
								}

								// Automatic activities run on their own threads below; the rest go
								// to the Manager's list with the gathered actors.
								if (((ControlledActivity) executable).getAutomatic())
									toExecute.addElement(executable);
								else {
									// If building the ActorActivity throws, the exception is
									// ignored, and the activity stays ready and still gets its
									// inputs and outputs, but it is absent from the Manager's
									// list.
									try {
										/*
										* Puts the activity in the to-do list of the manager.
										*/
										ActorActivity a = new ActorActivity(app, (ControlledActivityNode) node);
										a.setActors(actors);
										manager.getActivities().addElement(a);
									} catch (Exception ex) {}
								}
								
								((ControlledActivity) executable).setInputInstances(input);
								((ControlledActivity) executable).setOutputInstances(output);
								((ControlledActivity) executable).map(app);
							}
						}
					}
				}
			}
		}

		/*
		* Executes the automatic activities.
		*/	

		for (Enumeration enumeration = toExecute.elements(); enumeration.hasMoreElements();) {
			final ControlledActivity activity = (ControlledActivity) enumeration.nextElement();
			// Each automatic activity runs on its own minimum-priority thread, and the step
			// returns without waiting for it to finish.
			Thread thread = new Thread() {
				public void run() {
					activity.execute(app);
				}
			};
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}
	}
	
	/*
	* Finishes an executable activity, gives instances to successors.
	*/
	public void finishExecutable(ControlledExecutable executable) {
		// Looks for the node whose controlled element is this very executable, by identity, across
		// the diagrams in order.
		Time time = clock.getTime();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			ControlDiagram diagram = (ControlDiagram) ds.nextElement();
			boolean found = false;
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				ControlledElement controlled = node.getControlled();
				if (controlled == executable) {
					executable.setFinished();
					
					// For each required successor, the output instance is the value whose
					// Associates key is that same node; if none matches, i stays null and null is
					// what gets added.
					Vector successors = diagram.getRequiredSuccessors(node);
					Enumeration successorIt = successors.elements();
					while (successorIt.hasMoreElements()) {
						ControlledObjectNode object = (ControlledObjectNode) successorIt.nextElement();
						Instance i = null;
						// Only the first matching key is used.
						for (Enumeration assocIt = ((ControlledActivity) executable).getOutputInstances().keys(); assocIt.hasMoreElements();) {
							Associates as = (Associates) assocIt.nextElement();
							if (object == as.getKey()) {
								i = (Instance) ((ControlledActivity) executable).getOutputInstances().get(as);
								break;
							}
						}
						Vector associates = searchAllAssociates(object, diagram);
						// The instance is added to every associate of the successor, so linked
						// nodes in calling and called diagrams each receive it.
						for (Enumeration nodes = associates.elements(); nodes.hasMoreElements();) {
							ControlledObjectNode n = (ControlledObjectNode) nodes.nextElement();
							((ControlledObject) n.getControlled()).addInstance(i);
						}
					}
					
					// The finish time is recorded for the executable after its outputs have been
					// handed on.
					history.updateFinish((ControlledElement) executable, time);
					found = true;
					break;
				}
			}
			// Stops after the first diagram that contains the executable, so it is finished at
			// most once per call.
			if (found)
				return;
		}
	}
	
	/*
	* Records the actual time of the active executables in the history,
	* updates the process nodes and the activities of the manager.
	*/
	public void updateExecutables() {
		Time time = clock.getTime();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			ControlDiagram diagram = (ControlDiagram) ds.nextElement();
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				ControlledElement element = node.getControlled();
				if (element.getType().equals("activity")) {
					ControlledExecutable executable = (ControlledExecutable) element;
					if (executable.isActive()) {
						// Each active activity has its actual time in the history moved up to the
						// current clock time.
						history.updateActual((ControlledElement) executable, time);
					}
				}
			}
		}
		// Process states are refreshed before the Manager updates and redistributes its
		// activities.
		updateProcessNodes();
		Manager manager = ((ControlType) app).getManager();
		manager.updateActivities();
		manager.distributeActivities();
	}
	
	/*
	* Updates the status of the process nodes from the activities
	* of the diagrams they refer to.
	*/
	protected void updateProcessNodes() {
		Vector processes = new Vector();
		Hashtable map = new Hashtable();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			ControlDiagram diagram = (ControlDiagram) ds.nextElement();
			// Each diagram's activities fold into one state, with precedence finished over ready
			// over active over used over idle, whatever the node order. For example, a used
			// activity followed by an active one gives "active", and an active one followed by a
			// ready one gives "ready".
			String state = "idle";
			Enumeration ns = diagram.getNodes().elements();
			while (ns.hasMoreElements()) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				ControlledElement element = node.getControlled();
				if (element.getType().equals("activity")) {
					ControlledExecutable executable = (ControlledExecutable) element;
					if (executable.isFinished())
						state = "finished";
					if (executable.isReady() && !state.equals("finished"))
						state = "ready";
					if (executable.isActive() && !state.equals("finished") && !state.equals("ready"))
						state = "active";
					if (executable.isUsed() && state.equals("idle"))
						state = "used";
				}
				
				// Process nodes are gathered from every diagram before any state is assigned.
				if (element.getType().equals("process"))
					processes.addElement(node);
			}
			map.put(diagram, state);
		}
		for (Enumeration diagramsAgain = diagrams.elements(); diagramsAgain.hasMoreElements();) {
			ControlDiagram diagram = (ControlDiagram) diagramsAgain.nextElement();
			String name = diagram.getName();
			for (Enumeration ns = processes.elements(); ns.hasMoreElements();) {
				ControlledNode node = (ControlledNode) ns.nextElement();
				// A process node takes the state of the diagram whose name equals its element's
				// name; every diagram has an entry in map, so get never returns null here.
				if (!node.getElement().getName().equals(name))
					continue;

				ControlledProcess process = (ControlledProcess) node.getControlled();
				if (map.get(diagram).equals("idle"))
					process.setIdle();
				if (map.get(diagram).equals("used"))
					process.setUsed();
				if (map.get(diagram).equals("active"))
					process.setActive();
				if (map.get(diagram).equals("ready"))
					process.setReady();
				if (map.get(diagram).equals("finished"))
					process.setFinished();
			}
		}
	}
	
	/*
	* Searches in all the diagrams for the associates of the ControlledObjectNode,
	* given the diagrams to which the instances belong.
	*/
	public Vector searchAllAssociates(ControlledObjectNode object, Diagram diagram) {
		// Starts from an empty Vector; the result always contains the object itself as its first
		// element.
		return searchAllAssociates(object, diagram, new Vector());
	}
		
	/*
	* The helper method for searchAllAssociates(ControlledObjectNode, Diagram).
	*/
	protected Vector searchAllAssociates(ControlledObjectNode object, Diagram diagram, Vector found) {
		// found is filled in place and returned, and the contains check stops cycles between
		// diagrams that call each other.
		Vector updated = found;
		if (updated.contains(object))
			return updated;
		updated.addElement(object);
		
		for (Enumeration conns = diagram.getConnections().elements(); conns.hasMoreElements();) {
			Connection conn = (Connection) conns.nextElement();
			// An outgoing connection to a process node leads into the diagram named by that
			// process, via searchInSink.
			if (conn.getFrom() == object) {
				ControlledNode node = (ControlledNode) conn.getTo();
				if (node.getType().equals("process")) {
					ControlledProcessNode process = (ControlledProcessNode) node;
					String label = conn.getLabel();
					updated = searchInSink(object, label, diagram, process, updated);
				}
			}
			// An incoming connection from a process node leads into the diagram named by that
			// process, via searchInSource.
			if (conn.getTo() == object) {
				ControlledNode node = (ControlledNode) conn.getFrom();
				if (node.getType().equals("process")) {
					ControlledProcessNode process = (ControlledProcessNode) node;
					String label = conn.getLabel();
					updated = searchInSource(object, label, diagram, process, updated);
				}
			}
		}
		return updated;
	}
	
	/*
	* Searches in the Diagram that is called by the ControlledProcessNode.
	*/
	protected Vector searchInSink(ControlledObjectNode object, String label, Diagram diagram, ControlledProcessNode process, Vector found) {
		Vector updated = found;
		Diagram sinkDiagram = null;
	
		// Takes the first diagram whose name equals the process element's name; if there is none,
		// found is returned unchanged.
		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			if (!process.getElement().getName().equals(d.getName()))
				continue;

			sinkDiagram = d;
			break;
		}
		if (sinkDiagram == null)
			return updated;
		
		for (Enumeration nodes = sinkDiagram.getNodes().elements(); nodes.hasMoreElements();) {
			ControlledNode node = (ControlledNode) nodes.nextElement();
			// Within that diagram, only process nodes that refer back to the current diagram by
			// name are followed.
			if (!node.getType().equals("process") || !node.getElement().getName().equals(diagram.getName()))
				continue;
			
			for (Enumeration conns = sinkDiagram.getConnections().elements(); conns.hasMoreElements();) {
				Connection conn = (Connection) conns.nextElement();
				// A match is a connection from that back-reference node to a node for the same
				// element with the same label, and the search recurses from that node.
				if (conn.getFrom() != node || conn.getTo().getElement() != object.getElement() || !conn.getLabel().equals(label))
					continue;

				ControlledObjectNode associate = (ControlledObjectNode) conn.getTo();
				updated = searchAllAssociates(associate, sinkDiagram, updated);
			}
		}
		
		return updated;
	}

	/*
	* Searches in the Diagram that calls the ControlledProcessNode.
	*/
	protected Vector searchInSource(ControlledObjectNode object, String label, Diagram diagram, ControlledProcessNode process, Vector found) {
		Vector updated = found;
		Diagram sourceDiagram = null;

		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			// Takes the first diagram whose name equals the process element's name; if there is
			// none, found is returned unchanged.
			if (!process.getElement().getName().equals(d.getName()))
				continue;

			sourceDiagram = d;
			break;
		}
		if (sourceDiagram == null)
			return updated;
		
		for (Enumeration nodes = sourceDiagram.getNodes().elements(); nodes.hasMoreElements();) {
			ControlledNode node = (ControlledNode) nodes.nextElement();
			if (!node.getType().equals("process") || !node.getElement().getName().equals(diagram.getName()))
				continue;
			
			for (Enumeration conns = sourceDiagram.getConnections().elements(); conns.hasMoreElements();) {
				Connection conn = (Connection) conns.nextElement();
				// Mirror of searchInSink: a match is a connection into the back-reference node
				// from a node for the same element with the same label.
				if (conn.getTo() != node || conn.getFrom().getElement() != object.getElement() || !conn.getLabel().equals(label))
					continue;

				ControlledObjectNode associate = (ControlledObjectNode) conn.getFrom();
				updated = searchAllAssociates(associate, sourceDiagram, updated);
			}
		}
		
		return updated;
	}
	/*
	* Searches the ProcessObject and all ProcessObjects it is related to
	* by generalization or role connections, as child.
	*/
	public Vector searchAllParents(ProcessObject object) {
		return searchAllParents(object, new Vector());
	}
	
	/*
	* The helper method for searchAllParents(ProcessObject)
	*/
	protected Vector searchAllParents(ProcessObject object, Vector found) {
		// Follows generalization and role connections from the object towards their target,
		// transitively over every "object" diagram of the method. The result starts with the
		// object itself and stops on cycles.
		Vector updated = found;
		if (found.contains(object))
			return updated;
		updated.addElement(object);

		Method method = ((MethodType) app).getMethod();
		Vector diagrams = method.getDiagrams("object");
		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			Vector connections = d.getConnections();
			for (Enumeration cs = connections.elements(); cs.hasMoreElements();) {
				Connection c = (Connection) cs.nextElement();
				// Every connection's endpoint elements are cast to ProcessObject, so any other
				// element type in an object diagram throws ClassCastException.
				ProcessObject from = (ProcessObject) c.getFrom().getElement();
				ProcessObject to = (ProcessObject) c.getTo().getElement();
				if (c.getType().equals("generalization") && from == object)
					updated = searchAllParents(to, updated);
				if (c.getType().equals("role") && from == object)
					updated = searchAllParents(to, updated);
			}
		}
		return updated;
	}

	/*
	* Searches the ProcessObject and all ProcessObjects that are related
	* to it by generalization or role connections, as parent.
	*/
	public Vector searchAllChildren(ProcessObject object) {
		return searchAllChildren(object, new Vector());
	}
	
	/*
	* The helper method for searchAllChildren(ProcessObject)
	*/
	protected Vector searchAllChildren(ProcessObject object, Vector found) {
		// Mirror of searchAllParents: follows generalization and role connections backwards, from
		// the target to its source.
		Vector updated = found;
		if (found.contains(object))
			return updated;
		updated.addElement(object);

		Method method = ((MethodType) app).getMethod();
		Vector diagrams = method.getDiagrams("object");
		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			Vector connections = d.getConnections();
			for (Enumeration cs = connections.elements(); cs.hasMoreElements();) {
				Connection c = (Connection) cs.nextElement();
				ProcessObject from = (ProcessObject) c.getFrom().getElement();
				ProcessObject to = (ProcessObject) c.getTo().getElement();
				if (c.getType().equals("generalization") && to == object)
					updated = searchAllChildren(from, updated);
				if (c.getType().equals("role") && to == object)
					updated = searchAllChildren(from, updated);
			}
		}
		return updated;
	}
	
	/*
	* Checks if a certain ProcessObject is composite or not
	*/
	public boolean isComposite(ProcessObject object) {
		// True as soon as any object diagram has a composition connection starting at this object,
		// compared by identity.
		Method method = ((MethodType) app).getMethod();
		Vector diagrams = method.getDiagrams("object");
		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			Vector connections = d.getConnections();
			for (Enumeration cs = connections.elements(); cs.hasMoreElements();) {
				Connection c = (Connection) cs.nextElement();
				ProcessObject from = (ProcessObject) c.getFrom().getElement();
				if (c.getType().equals("composition") && from == object)
					return true;
			}
		}
		return false;
	}
	/*
	* Searches all the components of the ProcessObject.
	*/
	public Vector searchAllComponents(ProcessObject object) {
		// Collects only direct components, the targets of composition connections from this
		// object, in the order found and without duplicates; components of components are not
		// included.
		Vector found = new Vector();
	
		Method method = ((MethodType) app).getMethod();
		Vector diagrams = method.getDiagrams("object");
		
		for (Enumeration ds = diagrams.elements(); ds.hasMoreElements();) {
			Diagram d = (Diagram) ds.nextElement();
			Vector connections = d.getConnections();
			
			for (Enumeration cs = connections.elements(); cs.hasMoreElements();) {
				Connection c = (Connection) cs.nextElement();
				ProcessObject from = (ProcessObject) c.getFrom().getElement();
				ProcessObject to = (ProcessObject) c.getTo().getElement();
				if (c.getType().equals("composition") && from == object && !found.contains(to))
					found.addElement(to);
			}
		}
		return found;
	}
}
