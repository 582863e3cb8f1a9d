package bpm.method;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.tool.Public;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The class is used for analyzing element relations and context information 
 * such as involved processes, responsibilities, and overlaps.
 */
public class Analyzer {
	protected Method method;
/**
 * Creates an Analyzer.
 */
public Analyzer(AppType app) {
	// The app must also be a MethodType, or this cast throws. The Method is taken once, here, and
	// kept for every later analysis.
	method = ((MethodType) app).getMethod();
}

//ANALYZING ELEMENT
/**
 * Analyzes an element and returns the found elements (i.e. attributes and their values)
 * in a hashtable (i.e. a phrase is the key and detected values are the elements) because
 * some elements may have different contexts (i.e. processes, responsibilities, overlaps, 
 * ownership, etc.). The method is the advanced version with an unknown element.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @returns the hashtable with all relevant elements (i.e. attribute = value).
 * @see bpm.method.ProcessElement
 * @see bpm.app.MethodType
 */
public Hashtable analyze(ProcessElement element) {
	// Dispatch relies on each type string matching its class, since the casts trust getType. An
	// unknown type gets an empty table.
	if (element.getType().equals("processes"))
		return analyze((BusinessProcess) element);
	if (element.getType().equals("active"))
		return analyze((Active) element);
	if (element.getType().equals("passive"))
		return analyze((Passive) element);
	if (element.getType().equals("activities"))
		return analyze((Activity) element);
	return new Hashtable();
}
/**
 * Analyzes an active object and returns the found elements in a hashtable.
 * @param active  an active object from the process model.
 * @returns the hashtable with all relevant elements (i.e. attribute = value).
 * @see bpm.method.ProcessElement
 * @see bpm.app.MethodType
 */
public Hashtable analyze(Active active) {
	Hashtable results = new Hashtable();

	//SEARCH ALL PROCESSES
	Vector processes = searchAllProcesses(active);
	if (!processes.isEmpty()) {
		// The key is a two-string array (title, description). Arrays hash by identity, so a new
		// array with equal texts will not find the entry, and callers have to enumerate the keys.
		// Searches that find nothing add no entry.
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Processes");
		attr[1] = Public.texts.getString("AllProcessesContainingThisObject");
		results.put(attr, processes);
	}

	//SEARCH ALL ACTIVITIES
	Vector activities = searchAllActivities(active);
	if (!activities.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Activities");
		attr[1] = Public.texts.getString("AllActivitiesUsingThisObject");
		results.put(attr, activities);
	}

	//SEARCH ALL RESPONSIBLE FOR
	Vector responsible = searchAllResponsibleFor(active);
	if (!responsible.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Responsibility");
		attr[1] = Public.texts.getString("AllActivitiesObjectIsResponsibleFor");
		results.put(attr, responsible);
	}

	//SEARCH ALL OWNED
	Vector owned = searchAllOwned(active);
	if (!owned.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Owner");
		attr[1] = Public.texts.getString("AllProcessesOwnedByThisObject");
		results.put(attr, owned);
	}

	return results;
}
/**
 * Analyzes a passive object and returns the found elements in a hashtable.
 * @param passive  a passive object from the process model.
 * @returns the hashtable with all relevant elements (i.e. attribute = value).
 * @see bpm.method.ProcessElement
 * @see bpm.app.MethodType
 */
public Hashtable analyze(Passive passive) {
	Hashtable results = new Hashtable();

	//SEARCH ALL PROCESSES
	Vector processes = searchAllProcesses(passive);
	if (!processes.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Processes");
		attr[1] = Public.texts.getString("AllProcessesContainingThisObject");
		results.put(attr, processes);
	}

	//SEARCH ALL ACTIVITIES
	Vector activities = searchAllActivities(passive);
	if (!activities.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Activities");
		attr[1] = Public.texts.getString("AllActivitiesUsingThisObject");
		results.put(attr, activities);
	}

	return results;
}
/**
 * Analyzes an activity and returns the found elements in a hashtable.
 * @param activity  an activity from the process model.
 * @returns the hashtable with all relevant elements (i.e. attribute = value).
 * @see bpm.method.ProcessElement
 * @see bpm.app.MethodType
 */
public Hashtable analyze(Activity activity) {
	Hashtable results = new Hashtable();

	//SEARCH ALL PROCESSES
	Vector processes = searchAllProcesses(activity);
	if (!processes.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Processes");
		attr[1] = Public.texts.getString("AllProcessesContainingThisObject");
		results.put(attr, processes);
	}

	//SEARCH ALL RESPONSIBLES
	Vector responsibles = searchAllResponsibles(activity);
	if (!responsibles.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Responsibles");
		attr[1] = Public.texts.getString("AllObjectsResponsibleForThisActivity");
		results.put(attr, responsibles);
	}

	//SEARCH ALL ACTIVE
	Vector active = searchAllActive(activity);
	if (!active.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Active");
		attr[1] = Public.texts.getString("AllActiveObjects");
		results.put(attr, active);
	}

	//SEARCH ALL PASSIVE
	Vector passive = searchAllPassive(activity);
	if (!passive.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Passive");
		attr[1] = Public.texts.getString("AllPassiveObjects");
		results.put(attr, passive);
	}

	return results;
}
/**
 * Analyzes a business process and returns the found elements in a hashtable.
 * @param process  a business process from the process model.
 * @returns the hashtable with all relevant elements (i.e. attribute = value).
 * @see bpm.method.ProcessElement
 * @see bpm.app.MethodType
 */
public Hashtable analyze(BusinessProcess process) {
	Hashtable results = new Hashtable();

	//FIND BEGINNING DIAGRAM
	Diagram diagram = null;
	// The process's starting diagram is the first functional diagram whose name equals the process
	// name. With none, the result stays empty.
	Vector diagrams = method.getDiagrams("functional");
	Enumeration ds = diagrams.elements();
	Diagram d;
	while (ds.hasMoreElements()) {
		d = (Diagram) ds.nextElement();
		if (d.getName().equals(process.getName())) {
			diagram = d;
			break;
		}
	}
	if (diagram == null)
		return results;

	//SEARCH ALL ACTIVITIES
	Vector activities = searchRecursively(diagram, "activities", new Vector());
	if (!activities.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Activities");
		attr[1] = Public.texts.getString("AllProcessActivities");
		results.put(attr, activities);
	}

	//SEARCH ALL ACTIVE
	Vector active = searchRecursively(diagram, "active", new Vector());
	if (!active.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Active");
		attr[1] = Public.texts.getString("AllActiveObjects");
		results.put(attr, active);
	}

	//SEARCH ALL PASSIVE
	Vector passive = searchRecursively(diagram, "passive", new Vector());
	if (!passive.isEmpty()) {
		String[] attr = new String[2];
		attr[0] = Public.texts.getString("Passive");
		attr[1] = Public.texts.getString("AllPassiveObjects");
		results.put(attr, passive);
	}

	return results;
}
/**
 * Searches elements in the process model represented by the diagram starting with some diagram and 
 * analyzing recursively its related coordination diagrams.
 * @param diagram  a recently analyzed diagram.
 * @param type  the element type (e.g. active or passive).
 * @param visited  the diagrams which has been already viewed by the method.
 * @returns a vector of all found elements from the process model.
 * @see bpm.method.Diagram
 */
protected Vector searchRecursively(Diagram diagram, String type, Vector visited) {
	Vector found = new Vector();
	// The visited list is shared across the whole recursion. It stops cycles of containment links,
	// and a diagram reached by two paths is searched only once.
	if (visited.contains(diagram))
		return found;

	visited.addElement(diagram);
	Enumeration ds, nodes, conns, e, ds1;
	Diagram d;
	ProcessElement el, pe;
	Connection conn;
	Vector v, diagrams;

	//SEARCH ALL WHITHIN THE CURRENT DIAGRAM
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		d = (Diagram) ds.nextElement();
		if (d.getName().equals(diagram.getName())) {
			nodes = d.getNodes().elements();
			while (nodes.hasMoreElements()) {
				el = ((Node) nodes.nextElement()).getElement();
				if (el.getType().equals(type) && !found.contains(el))
					found.addElement(el);
			}
			break;
		}
	}

	//SEARCH ALL RECURSIVELY IN THE CONNECTED DIAGRAMS
	conns = diagram.getConnections().elements();
	search : while (conns.hasMoreElements()) {
		conn = (Connection) conns.nextElement();
		// Only containment connections are followed. The target element's name picks the
		// functional diagram to descend into, and continue search moves on after the first match.
		if (conn.getType().equals("containment")) {
			el = conn.getTo().getElement();
			diagrams = method.getDiagrams("functional");
			ds1 = diagrams.elements();
			while (ds1.hasMoreElements()) {
				d = (Diagram) ds1.nextElement();
				if (d.getName().equals(el.getName())) {
					v = searchRecursively(d, type, visited);
					e = v.elements();
					while (e.hasMoreElements()) {
						pe = (ProcessElement) e.nextElement();
						// Vector.contains compares with equals, which keeps each element only once
						// in the combined result.
						if (!found.contains(pe))
							found.addElement(pe);
					}
					continue search;
				}
			}
		}
	}

	return found;
}
/**
 * Finds all processes that contain the given element.
 * @returns the vector of processes found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllProcesses(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, nodes, ps;
	Diagram diagram;
	Node node;
	Vector diagrams, processes;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	search : while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		nodes = diagram.getNodes().elements();
		while (nodes.hasMoreElements()) {
			node = (Node) nodes.nextElement();
			// Nodes are compared by reference. Once the element is found in a diagram, the
			// remaining nodes are skipped, and the process whose name equals the diagram name is
			// recorded.
			if (node.getElement() == element) {
				BusinessProcess process;
				processes = method.getElements("processes");
				ps = processes.elements();
				while (ps.hasMoreElements()) {
					process = (BusinessProcess) ps.nextElement();
					if (diagram.getName().equals(process.getName())) {
						if (!found.contains(process))
							found.addElement(process);
						break;
					}
				}
				continue search;
			}
		}
	}

	return found;
}
/**
 * Finds all activities that communicate with the given element.
 * @returns the vector of activities found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllActivities(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement from, to;
	Vector diagrams;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			from = conn.getFrom().getElement();
			to = conn.getTo().getElement();
			// Both flow and responsibility links count, in either direction. If both ends are
			// activities, the "to" end is the one taken.
			if (conn.getType().equals("flow") || conn.getType().equals("responsibility"))
				if (from == element || to == element) {
					Activity activity = null;
					if (from.getType().equals("activities"))
						activity = (Activity) from;
					if (to.getType().equals("activities"))
						activity = (Activity) to;
					if (activity == null)
						continue;
					if (!found.contains(activity))
						found.addElement(activity);
				}
		}
	}

	return found;
}
/**
 * Finds all activities for which the given element is responsible.
 * @returns the vector of activities found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllResponsibleFor(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement from, to;
	Vector diagrams;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			from = conn.getFrom().getElement();
			to = conn.getTo().getElement();
			// Direction matters here: only links that start at the element count, and only
			// activity targets are kept.
			if (conn.getType().equals("responsibility") && from == element) {
				Activity activity = null;
				if (to.getType().equals("activities"))
					activity = (Activity) to;
				if (activity == null)
					continue;
				if (!found.contains(activity))
					found.addElement(activity);
			}
		}
	}

	return found;
}
/**
 * Finds all processes owned by the given element.
 * @returns the vector of all owned processes.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllOwned(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement owner, process;
	Vector diagrams;
	// Ownership links are searched in functional diagrams, not coordination ones. The "from" end
	// is the owner and the "to" end is the owned process.
	diagrams = method.getDiagrams("functional");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			if (conn.getType().equals("owner")) {
				owner = conn.getFrom().getElement();
				process = conn.getTo().getElement();
				if (owner == element)
					if (!found.contains(process))
						found.addElement(process);
			}
		}
	}

	return found;
}
/**
 * Finds all responsibles for a given activity.
 * @returns the vector of responsibles found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllResponsibles(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement from, to;
	Vector diagrams;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			from = conn.getFrom().getElement();
			to = conn.getTo().getElement();
			// Only links ending at the element count, and only active objects at the other end are
			// kept.
			if (conn.getType().equals("responsibility") && to == element) {
				Active active = null;
				if (from.getType().equals("active"))
					active = (Active) from;
				if (active == null)
					continue;
				if (!found.contains(active))
					found.addElement(active);
			}
		}
	}

	return found;
}
/**
 * Finds all active objects that cooperate with the given element.
 * @returns the vector of active objects found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllActive(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement from, to;
	Vector diagrams;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			from = conn.getFrom().getElement();
			to = conn.getTo().getElement();
			// If both ends of a link are active objects, the "to" end is the one taken.
			if (conn.getType().equals("flow") || conn.getType().equals("responsibility"))
				if (from == element || to == element) {
					Active active = null;
					if (from.getType().equals("active"))
						active = (Active) from;
					if (to.getType().equals("active"))
						active = (Active) to;
					if (active == null)
						continue;
					if (!found.contains(active))
						found.addElement(active);
				}
		}
	}

	return found;
}
/**
 * Finds all passive objects that cooperate with the given element.
 * @returns the vector of passive objects found.
 * @param element  an element contained in the diagrams (e.g. Active Object, Passive Object, or Activity).
 * @see bpm.method.ProcessElement
 */
protected Vector searchAllPassive(ProcessElement element) {
	Vector found = new Vector();

	Enumeration ds, conns;
	Diagram diagram;
	Connection conn;
	ProcessElement from, to;
	Vector diagrams;
	diagrams = method.getDiagrams("coordination");
	ds = diagrams.elements();
	while (ds.hasMoreElements()) {
		diagram = (Diagram) ds.nextElement();
		conns = diagram.getConnections().elements();
		while (conns.hasMoreElements()) {
			conn = (Connection) conns.nextElement();
			from = conn.getFrom().getElement();
			to = conn.getTo().getElement();
			// If both ends of a link are passive objects, the "to" end is the one taken.
			if (conn.getType().equals("flow") || conn.getType().equals("responsibility"))
				if (from == element || to == element) {
					Passive passive = null;
					if (from.getType().equals("passive"))
						passive = (Passive) from;
					if (to.getType().equals("passive"))
						passive = (Passive) to;
					if (passive == null)
						continue;
					if (!found.contains(passive))
						found.addElement(passive);
				}
		}
	}

	return found;
}
}
