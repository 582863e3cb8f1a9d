/*
 * Builds an in-memory Method for tests: elements are added under string keys, the cells of their
 * default rows are overwritten, and diagrams of three kinds get nodes at fixed points joined by
 * connections. The functional page holds a process node for Order, and the coordination pages
 * Order and Sales each hold a subprocess node for the other process, so name-based moves between
 * pages have targets. save() serializes the model, drawn() renders one node for pixel comparison,
 * and node(d, name) finds a node by its element's name.
 */
package bpm;

import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.ProcessNode;
import bpm.drawing.Responsibility;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * A model as the modeller saves it: the Order process drawn on a functional page, and its
 * coordination page where the clerk checks an invoice into a report.
 */
public class Models {

	public static Method order() {
		Method m = new Method();
		BusinessProcess order = add(m, "processes", new BusinessProcess(), "Order");
		BusinessProcess sales = add(m, "processes", new BusinessProcess(), "Sales");
		// Relies on a new Active carrying a default attribute row, whose name and value cells are
		// overwritten below.
		Active clerk = add(m, "active", new Active(), "Clerk");
		((Vector) clerk.getAttributes().firstElement()).setElementAt("grade", 0);
		((Vector) clerk.getAttributes().firstElement()).setElementAt("junior", 1);
		Passive invoice = add(m, "passive", new Passive(), "Invoice");
		((Vector) invoice.getAttributes().firstElement()).setElementAt("amount", 0);
		Passive report = add(m, "passive", new Passive(), "Report");
		Passive item = add(m, "passive", new Passive(), "Item");
		// Relies on a new Activity having at least two four-cell scenarios: the first gets time,
		// costs and description, the second a name, time and costs.
		Activity check = add(m, "activities", new Activity(), "Check");
		((Vector) check.getScenarios().elementAt(0)).setElementAt("00:01:00", 1);
		((Vector) check.getScenarios().elementAt(0)).setElementAt("10", 2);
		((Vector) check.getScenarios().elementAt(0)).setElementAt("by hand", 3);
		((Vector) check.getScenarios().elementAt(1)).setElementAt("fast", 0);
		((Vector) check.getScenarios().elementAt(1)).setElementAt("00:00:30", 1);
		((Vector) check.getScenarios().elementAt(1)).setElementAt("20", 2);

		Diagram business = diagram(m, "functional", "Business");
		node(business, new ProcessNode(order), 100, 100);

		Diagram objects = diagram(m, "object", "Objects");
		connect(objects, new bpm.drawing.Composition(), node(objects, new PassiveNode(invoice), 100, 100),
			node(objects, new PassiveNode(item), 300, 100));

		// Named like the Order process, so the process node on Business can lead to this page by
		// name.
		Diagram d = diagram(m, "coordination", "Order");
		Node c = node(d, new ActiveNode(clerk), 300, 50);
		Node i = node(d, new PassiveNode(invoice), 50, 300);
		Node a = node(d, new ActivityNode(check), 300, 300);
		Node r = node(d, new PassiveNode(report), 600, 300);
		connect(d, new Responsibility(), c, a);
		connect(d, new Flow(), i, a);
		connect(d, new Flow(), a, r);
		// the invoice comes from the Sales process, where it is handed to Order
		connect(d, new Flow(), node(d, new bpm.drawing.SubprocessNode(sales), 50, 50), i);
		// The Sales page points back at Order through a subprocess node.
		Diagram s = diagram(m, "coordination", "Sales");
		connect(s, new Flow(), node(s, new PassiveNode(invoice), 50, 100), node(s, new bpm.drawing.SubprocessNode(order), 300, 100));
		return m;
	}

	static <T extends ProcessElement> T add(Method m, String key, T e, String name) {
		e.setName(name);
		m.getElements(key).addElement(e);
		return e;
	}

	static Diagram diagram(Method m, String key, String name) {
		Diagram d = new Diagram();
		d.setName(name);
		m.getDiagrams(key).addElement(d);
		return d;
	}

	/**
	 * Origin and owning diagram are set before the node joins the diagram's node vector.
	 */
	static Node node(Diagram d, Node n, int x, int y) {
		n.setOrigin(new Point(x, y));
		n.setDiagram(d);
		d.getNodes().addElement(n);
		return n;
	}

	/**
	 * create() runs only after both ends are set, and the connection joins the diagram only once
	 * created.
	 */
	static void connect(Diagram d, Connection c, Node from, Node to) {
		c.setFrom(from);
		c.setTo(to);
		c.create();
		d.getConnections().addElement(c);
	}

	/** Saves the model as the modeller does. */
	public static File save(Method m, File file) throws Exception {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(m);
		}
		return file;
	}

	/** The pixels of the node, unselected, drawn on a clear image with its text shown or hidden. */
	public static int[] drawn(Node n, boolean text) {
		// A new ARGB image starts fully transparent, so only the node's own pixels differ from
		// zero.
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(800, 500, java.awt.image.BufferedImage.TYPE_INT_ARGB);
		// Selection is cleared and text visibility set first, so the pixels depend only on the
		// node and the flag.
		n.setSelected(false);
		n.setVisibility(text);
		n.draw(image.getGraphics());
		// Returns the 800 by 500 pixels row by row, with a scan width of 800.
		return image.getRGB(0, 0, 800, 500, null, 0, 800);
	}

	/** The node of the named element. */
	public static Node node(Diagram d, String name) {
		// The first node whose element has the name wins; no match throws an AssertionError.
		for (Object n : d.getNodes())
			if (((Node) n).getElement().getName().equals(name)) return (Node) n;
		throw new AssertionError("no node " + name);
	}
}
