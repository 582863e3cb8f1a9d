/*
 * Turns a drawn diagram into a controllable copy and answers graph questions for running it.
 * setDiagram wraps each source node in a controlled node of the matching type and records which
 * wrapper belongs to which original. It then clones every connection and re-points its ends
 * through that record, so later queries only see wrappers. The query methods scan the inherited
 * connections list: predecessors are filtered by connection type, and successors are filtered by
 * the scenario chosen on the source activity.
 */
package bpm.control;

import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.control.ControlledActiveNode;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.drawing.control.ControlledPassiveNode;
import bpm.drawing.control.ControlledProcessNode;
import bpm.method.Diagram;
import bpm.tool.Associates;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ControlDiagram extends Diagram {

	static final long serialVersionUID = 5828504557536811862L;

	// Absolutly copy diagram to this controlable diagram
	public void setDiagram(Diagram diagram) {
		// Name
		setName(diagram.getName());
		// Associate nodes
		Hashtable nodes2nodes = new Hashtable();
		for (Enumeration ns = diagram.getNodes().elements(); ns
				.hasMoreElements();) {
			Node n = (Node) ns.nextElement();
			ControlledNode c = null;
			// Add node
			if (n.getType().equals("process")) {
				c = new ControlledProcessNode(n);
			}
			if (n.getType().equals("activity")) {
				c = new ControlledActivityNode(n);
			}
			if (n.getType().equals("active")) {
				c = new ControlledActiveNode(n);
			}
			if (n.getType().equals("passive")) {
				c = new ControlledPassiveNode(n);
			}
			// The wrapper is bound to this diagram before it joins the node list, so it refers to
			// the copy and not to the source diagram.
			c.setDiagram(this);
			nodes.addElement(c);
			// Add association
			nodes2nodes.put(n, c);
		}
		// Add conections
		for (Enumeration cs = diagram.getConnections().elements(); cs
				.hasMoreElements();) {
			Connection c = (Connection) cs.nextElement();
			// Clone connections with new nodes
			Connection conn = (Connection) c.clone();
			// Selection is cleared so the copy starts with no connection highlighted.
			conn.setSelected(false);
			conn.setFrom((Node) nodes2nodes.get(c.getFrom()));
			conn.setTo((Node) nodes2nodes.get(c.getTo()));
			connections.addElement(conn);
		}
	}

	// Get nodes contain all required predecessors of this node
	public Vector getRequiredPredecessors(Node node) {
		Vector nodes = new Vector();
		for (Enumeration c = connections.elements(); c.hasMoreElements();) {
			Connection conn = (Connection) c.nextElement();
			// Flow and responsibility links both count as requirements, and results follow
			// connection order; two links from the same node add it twice.
			if (conn.getType().equals("flow")
					|| conn.getType().equals("responsibility")) {
				// Nodes are matched by reference, so the argument must be a wrapper held by this
				// diagram.
				if (conn.getTo() == node) {
					nodes.addElement(conn.getFrom());
				}
			}
		}
		return nodes;
	}

	// Get nodes contain all prohibited predecessors of this node
	public Vector getProhibitedPredecessors(Node node) {
		Vector nodes = new Vector();
		for (Enumeration c = connections.elements(); c.hasMoreElements();) {
			Connection conn = (Connection) c.nextElement();
			// Only inhibition links count here, as the opposite of the types gathered by
			// getRequiredPredecessors.
			if (conn.getType().equals("inhibition")) {
				if (conn.getTo() == node) {
					nodes.addElement(conn.getFrom());
				}
			}
		}
		return nodes;
	}

	// Get nodes contain all required sucessacors of this node
	public Vector getRequiredSuccessors(Node node) {

		ControlledElement element = ((ControlledNode) node).getControlled();
		int index = 0;
		// Non-activity nodes keep index 0, which matches flows that list scenario 0.
		if (element.getType().equals("activity")) {
			ControlledActivity activity = (ControlledActivity) element;
			index = activity.getIndex();
		}

		Vector nodes = new Vector();
		for (Enumeration c = connections.elements(); c.hasMoreElements();) {
			Connection conn = (Connection) c.nextElement();
			if (conn.getFrom() == node) {
				// Every outgoing connection of this node is cast to Flow, so such connections must
				// be flows.
				Flow flow = (Flow) conn;
				int[] sc = flow.getScenarios();
				// An empty scenario list means the flow is always taken. For example, with index
				// 1, a flow listing {0,1} is added and a flow listing {2} is skipped.
				if (sc.length == 0) {
					nodes.addElement(flow.getTo());
				} else {
					for (int i = 0; i < sc.length; i++)
						if (index == sc[i]) {
							nodes.addElement(flow.getTo());
						}
				}
			}
		}
		return nodes;
	}

	public Vector getSuccessorsWithScenarios(Node node) {

		// The node must wrap a ControlledActivity, or the cast throws ClassCastException.
		ControlledActivity activity = (ControlledActivity) ((ControlledNode) node)
				.getControlled();

		Vector couples = new Vector();
		for (Enumeration c = connections.elements(); c.hasMoreElements();) {
			Connection conn = (Connection) c.nextElement();
			if (conn.getFrom() == node) {
				Flow flow = (Flow) conn;
				int[] sc = flow.getScenarios();
				// Each target is paired with its whole scenario array without filtering, so the
				// caller chooses among scenarios.
				Associates associates = new Associates(flow.getTo(), sc);
				couples.addElement(associates);
			}
		}
		return couples;
	}
}
