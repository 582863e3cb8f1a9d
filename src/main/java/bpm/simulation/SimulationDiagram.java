/*
 * Turns a drawn diagram into a simulation copy and answers the connection queries the simulation
 * needs. setDiagram wraps each node in a simulated node of its type and clones each connection
 * onto the wrapped ends. The query methods then pick connections by type or by scenario, either
 * ending at a given node or leaving it.
 */
package bpm.simulation;

import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulatedActiveNode;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedNode;
import bpm.drawing.simulation.SimulatedPassiveNode;
import bpm.drawing.simulation.SimulatedProcessNode;
import bpm.method.Diagram;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SimulationDiagram extends Diagram {
	
	public SimulationDiagram() {
	}
	
	/**
	 * Each node must be a process, activity, active or passive node; for any other type, simulated
	 * stays null and the setDiagram call below throws a NullPointerException.
	 */
	public void setDiagram(Diagram diagram) {
		setName(diagram.getName());
		Hashtable map = new Hashtable();
		Enumeration ns = diagram.getNodes().elements();
		while (ns.hasMoreElements()) {
			Node node = (Node)ns.nextElement();
			SimulatedNode simulated = null;
			if (node.getType().equals("process")) {
				simulated = new SimulatedProcessNode(node);
			}
			if (node.getType().equals("activity")) {
				simulated = new SimulatedActivityNode(node);
			}
			if (node.getType().equals("active")) {
				simulated = new SimulatedActiveNode(node);
			}
			if (node.getType().equals("passive")) {
				simulated = new SimulatedPassiveNode(node);
			}
			simulated.setDiagram(this);
			nodes.addElement(simulated);
			map.put(node, simulated);
		}
		Enumeration cs = diagram.getConnections().elements();
		while (cs.hasMoreElements()) {
			Connection c = (Connection)cs.nextElement();
			// The clone is unselected and repointed through map from the drawn nodes to their
			// wrappers.
			Connection conn = (Connection)c.clone();
			conn.setSelected(false);
			conn.setFrom((Node)map.get(c.getFrom()));
			conn.setTo((Node)map.get(c.getTo()));
			connections.addElement(conn);
		}
	}
	
	/**
	 * Returns the sources of flow and responsibility connections entering node, in connection
	 * order; a source connected twice appears twice.
	 */
	public Vector getRequiredPredecessors(Node node) {
		Vector predecessors = new Vector();
		Enumeration e = connections.elements();
		while (e.hasMoreElements()) {
			Connection c = (Connection)e.nextElement();
			if (c.getType().equals("flow") || c.getType().equals("responsibility")) {
				if (c.getTo() == node) {
					predecessors.addElement(c.getFrom());
				}
			}
		}
		return predecessors;
	}
	
	public Vector getProhibitedPredecessors(Node node) {
		Vector predecessors = new Vector();
		Enumeration e = connections.elements();
		while (e.hasMoreElements()) {
			Connection c = (Connection)e.nextElement();
			if (c.getType().equals("inhibition")) {
				if (c.getTo() == node) {
					predecessors.addElement(c.getFrom());
				}
			}
		}
		return predecessors;
	}
	
	/**
	 * Every connection leaving node is cast to Flow. A flow with no scenarios always yields its
	 * target; otherwise it yields the target once per entry equal to the activity's index. For
	 * example, scenarios {1, 3} with index 3 give the target, and with index 2 give nothing.
	 */
	public Vector getRequiredSuccessors(Node node) {
		SimulatedElement simulated = ((SimulatedNode)node).getSimulated();
		int index = ((SimulatedExecutable)simulated).getIndex();
		Vector successors = new Vector();
		Enumeration e = connections.elements();
		while (e.hasMoreElements()) {
			Connection c = (Connection)e.nextElement();
			if (c.getFrom() == node) {
				Flow f = (Flow)c;
				int[] scenarios = f.getScenarios();
				if (scenarios.length == 0) {
					successors.addElement(f.getTo());
				} else {
					for (int i=0;i<scenarios.length;i++) {
						if (index == scenarios[i]) {
							successors.addElement(f.getTo());
						}
					}
				}
			}
		}
		return successors;
	}
}
