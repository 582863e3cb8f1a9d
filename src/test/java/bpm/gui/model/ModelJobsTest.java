/*
 * Drives the modeller's user jobs end to end, each test on a fresh BPModel whose model home is a
 * new temporary directory. Content is built either straight into the method's element vectors
 * (element) or through the menus, dialogs and mouse events a user would produce (insert, connect,
 * pick, insertFrom, charge). The assertions then read back the Method, its Diagrams and their
 * Nodes. Each dialog answer is set up with Gui.answer, Gui.chooseFile or Gui.printToFile before
 * the call that opens the dialog, and its done is called after that call. drawFunctional and
 * drawCoordination are shared fixtures whose node positions and connection order later assertions
 * depend on.
 */
package bpm.gui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.method.Active;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JList;

import org.junit.Before;
import org.junit.Test;

/**
 * The modeller's jobs, each through BPModel and the panels it builds, as the menus run them.
 */
public class ModelJobsTest {
	/**
	 * The modeller under test, built anew by start for every test; every helper reads its tabs,
	 * menus and method from here.
	 */
	BPModel app;
	/**
	 * Temporary model home: tests choose bare names such as order.mdl and then expect the file
	 * here, as the title check against file.getPath() shows.
	 */
	File dir;

	@Before
	public void start() throws Exception {
		// Runs before the window is built; every later step finds menu items and buttons by their
		// label text, such as "Model..." or "Select".
		Gui.texts();
		// Gui.edt hands back the lambda's return value, so the shown BPModel comes out of the
		// wrapped block.
		app = Gui.edt(() -> { BPModel m = new BPModel(); m.show(); return m; });
		dir = Files.createTempDirectory("models").toFile();
		app.setModelHome(dir.getPath());
	}

	/**
	 * Selects the tab before returning it, so Model and Edit menu items act on that tab. Tab 0
	 * holds the functional pages (the page test compares it with getDiagrams("functional")), tab 1
	 * takes the object drawings and tab 2 the coordination drawings.
	 */
	DrawingPanel panel(int tab) throws Exception {
		return Gui.edt(() -> { app.modelPane.setSelectedIndex(tab); return (DrawingPanel) app.modelPane.getComponentAt(tab); });
	}

	/**
	 * The diagram the tab's canvas shows now, which after page switching need not be the first
	 * page of its kind.
	 */
	Diagram diagram(int tab) throws Exception {
		return panel(tab).getCanvas().getDiagram();
	}

	<T extends ProcessElement> T element(String key, T e, String name) {
		// Adds straight to the method's vector for the key, skipping the dictionary dialogs; keys
		// used are processes, active, passive and activities.
		e.setName(name);
		app.getMethod().getElements(key).addElement(e);
		// Returned with its own type so callers can keep, for example, the Activity and edit its
		// scenarios.
		return e;
	}

	/** Runs a Model menu item of the selected tab that opens the element dialog, and picks names there. */
	void insert(int tab, String item, String... names) throws Exception {
		// Fetched first so the tab is selected before its Model menu is clicked.
		DrawingPanel p = panel(tab);
		// Set up before the click, because the click opens the element dialog the lambda answers.
		Gui.Answer a = Gui.answer(d -> {
			JList list = Gui.first(d, JList.class);
			// Each found name is added with addSelectionInterval, so several names are inserted
			// together; a name not in the list is skipped without failing.
			for (String name : names)
				for (int i = 0; i < list.getModel().getSize(); i++)
					if (((ProcessElement) list.getModel().getElementAt(i)).getName().equals(name))
						list.addSelectionInterval(i, i);
			Gui.press(d, "Select");
		});
		// The menu item decides what kind of element the dialog offers, e.g. "Process..." or
		// "Active...".
		Gui.edt(() -> Gui.click(p.getModelMenu(), item));
		a.done();
	}

	/** Draws a connection of the given Model menu item from one node to another. */
	void connect(int tab, String item, Node from, Node to) throws Exception {
		// The menu item sets the connection type; the two presses then give its start and end
		// node.
		DrawingPanel p = panel(tab);
		DrawingCanvas c = p.getCanvas();
		Gui.edt(() -> {
			Gui.click(p.getModelMenu(), item);
			// Presses land on node centres; a press on empty canvas between them adds a bend, as
			// selectDragBoxSelectAndReshape does.
			Gui.mouse(c, MouseEvent.MOUSE_PRESSED, from.getCenter().x, from.getCenter().y, 1);
			Gui.mouse(c, MouseEvent.MOUSE_PRESSED, to.getCenter().x, to.getCenter().y, 1);
		});
	}

	/** The node of the named element; selecting a node moves it to the end of the diagram's nodes. */
	Node node(Diagram d, String name) {
		// Linear search by element name; the first match in the node vector wins, so after a
		// shallow paste two nodes share a name and the result depends on the current node order.
		for (Object n : d.getNodes())
			if (((Node) n).getElement().getName().equals(name)) return (Node) n;
		// A missing node fails the test at once rather than returning null.
		throw new AssertionError("no node " + name);
	}

	@Test
	public void newModelAndNewWindow() throws Exception {
		// Kept to prove that File > New > Model replaces the method object.
		Method old = app.getMethod();
		Gui.edt(() -> Gui.click((javax.swing.JMenu) app.fileMenu.getItem(0), "Model"));
		assertNotSame(old, app.getMethod());
		assertEquals("noname.mdl", app.getFrame().getTitle());

		// Window count before New > Window; the new BPModel is expected as the last entry and
		// removed again by close.
		int windows = Public.WINDOWS.size();
		Gui.edt(() -> Gui.click((javax.swing.JMenu) app.fileMenu.getItem(0), "Window"));
		assertEquals(windows + 1, Public.WINDOWS.size());
		BPModel second = (BPModel) Public.WINDOWS.lastElement();
		assertTrue(second.getFrame().isShowing());
		Gui.edt(() -> second.close());
		assertEquals(windows, Public.WINDOWS.size());
		assertFalse(second.getFrame().isDisplayable());

		// closing the last window ends the program
		Process started = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
			System.getProperty("java.class.path"), ModelJobsTest.class.getName()).inheritIO().start();
		// The child JVM runs main below; exit code 0 within 60 seconds means closing the only
		// window ended the program before main's 30 second sleep and its exit(1).
		assertTrue(started.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, started.exitValue());
	}

	/** Starts the modeller as its start does, then closes its window. */
	public static void main(String[] args) throws Exception {
		// Starts the modeller as its own start does and closes the first window; if the program is
		// still alive 30 seconds later it exits with 1, which the test above reads as failure.
		bpm.app.model.run.main(args);
		Gui.edt(() -> ((BPModel) Public.WINDOWS.firstElement()).close());
		Thread.sleep(30000);
		System.exit(1);
	}

	@Test
	public void saveOpenAddAndTheSavePrompt() throws Exception {
		element("processes", new BusinessProcess(), "Order");
		// Inserting a node marks the unnamed model as changed, so newMethod below asks whether to
		// save.
		insert(0, "Process...", "Order");
		// an unnamed model: Yes with its save dialog cancelled, or the prompt closed, keeps it
		Method unsaved = app.getMethod();
		// The save dialog is answered with no file, i.e. cancelled, after Yes; the model must then
		// survive newMethod.
		Gui.Answer a = Gui.answer(d -> { Gui.chooseFile(null); Gui.press(d, "Yes"); });
		Gui.edt(() -> app.newMethod());
		a.done();
		assertSame(unsaved, app.getMethod());
		// Closing the prompt window instead of answering also keeps the model and its changed
		// flag.
		a = Gui.answer(Gui::close);
		Gui.edt(() -> app.newMethod());
		a.done();
		assertSame(unsaved, app.getMethod());
		assertTrue(app.getModelChanged());

		File file = new File(dir, "order.mdl");
		// A save with an explicit path clears the changed flag.
		Gui.edt(() -> app.saveMethod(file.getPath()));
		assertFalse(app.getModelChanged());

		// a changed model asks first: Cancel keeps it, No drops it
		app.setModelChanged(true);
		Method kept = app.getMethod();
		a = Gui.answer("Cancel");
		Gui.edt(() -> app.newMethod());
		a.done();
		assertSame(kept, app.getMethod());
		a = Gui.answer("No");
		Gui.edt(() -> app.newMethod());
		a.done();
		// After No the new method starts with an empty processes vector.
		assertTrue(app.getMethod().getElements("processes").isEmpty());

		a = Gui.chooseFile("order.mdl");
		Gui.edt(() -> app.openMethod());
		a.done();
		// The frame title becomes the full path of the opened file.
		assertEquals(file.getPath(), app.getFrame().getTitle());
		Diagram d = diagram(0);
		assertEquals("Order", node(d, "Order").getElement().getName());
		// The opened node points at the very element in the processes dictionary, not at a
		// separate copy.
		assertSame(app.getMethod().getElements("processes").firstElement(), node(d, "Order").getElement());

		// adding the same model merges the same-named process and renames the clashing diagram
		a = Gui.chooseFile("order.mdl");
		// Adding the file already open: the Order process is merged into one element, while the
		// second functional diagram gets a "*" prefix on its clashing name.
		Gui.edt(() -> app.addMethod());
		a.done();
		assertEquals(1, app.getMethod().getElements("processes").size());
		Vector diagrams = app.getMethod().getDiagrams("functional");
		assertEquals(2, diagrams.size());
		Diagram added = (Diagram) diagrams.lastElement();
		assertEquals("*" + d.getName(), added.getName());
		// Both diagrams' Order nodes share the merged element.
		assertSame(node(d, "Order").getElement(), node(added, "Order").getElement());
		assertTrue(app.getModelChanged());
	}

	/** A class that no model holds, which marks when it is read. */
	static class Probe implements java.io.Serializable {
		static boolean read;

		private void readObject(java.io.ObjectInputStream in) throws Exception {
			in.defaultReadObject();
			// Set only after default reading, so it is true only if the stream really reached this
			// class.
			read = true;
		}
	}

	@Test
	public void aFileHoldingOtherClassesIsRefusedUnread() throws Exception {
		// The file holds nothing but a serialized Probe, under the model file extension.
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(new File(dir, "probe.mdl")))) {
			out.writeObject(new Probe());
		}
		Method kept = app.getMethod();
		// Taken before the loop so the dictionary Import button is one of the three entry points.
		DictPanel processes = dictionary(0);
		// The same file goes through open, add and dictionary import; each must refuse it with the
		// same message.
		for (Runnable read : new Runnable[] {() -> app.openMethod(), () -> app.addMethod(), () -> Gui.press(processes, "Import")}) {
			Gui.Answer a = Gui.answer(f -> {
				// The message answer is set up inside the file dialog handler, so it catches the
				// error dialog that follows once the file is chosen.
				Gui.answer(d -> { assertEquals("The model was not loaded.", Gui.first(d, javax.swing.JOptionPane.class).getMessage()); Gui.press(d, "OK"); });
				((java.awt.FileDialog) f).setFile("probe.mdl");
				f.setVisible(false);
			});
			Gui.edt(read);
			a.done();
			// Probe.read is static and never reset, so it stays false across all three rounds only
			// if none of them deserialized the Probe.
			assertFalse(Probe.read);
		}
		// A refused file leaves the current method in place.
		assertSame(kept, app.getMethod());
	}

	/** A small model: Order and Delivery processes, a Clerk and an Invoice, drawn and connected. */
	void drawFunctional() throws Exception {
		// Elements go straight into the dictionaries; the insert calls below draw them on
		// functional tab 0.
		element("processes", new BusinessProcess(), "Order");
		element("processes", new BusinessProcess(), "Delivery");
		element("active", new Active(), "Clerk");
		element("passive", new Passive(), "Invoice");
		insert(0, "Process...", "Order", "Delivery");
		insert(0, "Active...", "Clerk");
		insert(0, "Passive...", "Invoice");
		Diagram d = diagram(0);
		String[] names = {"Order", "Delivery", "Clerk", "Invoice"};
		// Spreads the nodes out: origins (50,100), (250,150), (450,200) and (650,250) for i = 0 to
		// 3, which the box selection and clipboard tests rely on.
		for (int i = 0; i < 4; i++) node(d, names[i]).setOrigin(new Point(50 + 200 * i, 100 + 50 * i));
		// Drawn in this order, so the collaboration is connection 0, owner 1 and product 2.
		connect(0, "Collaboration", node(d, "Order"), node(d, "Delivery"));
		connect(0, "Owner", node(d, "Clerk"), node(d, "Order"));
		connect(0, "Product", node(d, "Order"), node(d, "Invoice"));
	}

	/** The model's elements and diagrams, key by key, in the export format. */
	String describe(Method m) {
		// One shared buffer collects all keys, element vectors first and then diagram vectors, so
		// two methods compare by a single string.
		java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
		for (String key : new String[] {"processes", "active", "passive", "activities"}) {
			bpm.tool.ExportStream out = new bpm.tool.ExportStream(text);
			out.exportExternalVector(key, m.getElements(key));
			// Flushed before the next stream is made on the same buffer so the text arrives in key
			// order.
			out.flush();
		}
		for (String key : new String[] {"functional", "object", "coordination"}) {
			bpm.tool.ExportStream out = new bpm.tool.ExportStream(text);
			out.exportExternalVector(key, m.getDiagrams(key));
			out.flush();
		}
		return text.toString();
	}

	@Test
	public void exportThenImportGivesTheSameModel() throws Exception {
		drawFunctional();
		// Exports to order.txt in the model home; the describe text is taken after export as the
		// reference.
		Gui.Answer a = Gui.chooseFile("order.txt");
		Gui.edt(() -> app.exportMethod());
		a.done();
		String exported = describe(app.getMethod());
		Method before = app.getMethod();

		a = Gui.chooseFile("order.txt");
		Gui.edt(() -> app.importMethod());
		a.done();
		// Import builds a new Method whose described text must equal the exported one.
		assertNotSame(before, app.getMethod());
		assertEquals(exported, describe(app.getMethod()));
		Diagram d = diagram(0);
		// After import the node again points at the dictionary's element.
		assertSame(node(d, "Order").getElement(), app.getMethod().getElements("processes").firstElement());
	}

	@Test
	public void drawingNodesAndConnectionsOnTheThreeTabs() throws Exception {
		drawFunctional();
		Diagram d = diagram(0);
		assertEquals(4, d.getNodes().size());
		assertEquals(3, d.getConnections().size());
		// Connection 0 is the collaboration drawn first by drawFunctional, running from Order to
		// Delivery.
		assertEquals("collaboration", ((Connection) d.getConnections().elementAt(0)).getType());
		assertSame(node(d, "Delivery"), ((Connection) d.getConnections().elementAt(0)).getTo());

		// a customer runs from an object to a process: the reverse is refused with a message
		Gui.Answer a = Gui.answer("OK");
		// Customer from a process to an object is refused with a message answered OK; the count
		// stays 3.
		connect(0, "Customer", node(d, "Order"), node(d, "Invoice"));
		a.done();
		assertEquals(3, d.getConnections().size());
		// Object to process is accepted, and so is containment between processes, giving 5.
		connect(0, "Customer", node(d, "Invoice"), node(d, "Delivery"));
		connect(0, "Containment", node(d, "Delivery"), node(d, "Order"));
		assertEquals(5, d.getConnections().size());

		insert(1, "Active...", "Clerk");
		insert(1, "Passive...", "Invoice");
		Diagram o = diagram(1);
		node(o, "Invoice").setOrigin(new Point(300, 300));
		a = Gui.answer("OK");
		// Generalization between an active and a passive object is refused; the association that
		// follows is kept, so one connection.
		connect(1, "Generalization", node(o, "Clerk"), node(o, "Invoice"));
		a.done();
		connect(1, "Association", node(o, "Clerk"), node(o, "Invoice"));
		assertEquals(1, o.getConnections().size());

		element("activities", new bpm.method.Activity(), "Check");
		insert(2, "Activity...", "Check");
		insert(2, "Active...", "Clerk");
		insert(2, "Passive...", "Invoice");
		Diagram c = diagram(2);
		node(c, "Clerk").setOrigin(new Point(300, 50));
		node(c, "Invoice").setOrigin(new Point(50, 300));
		connect(2, "Responsibility", node(c, "Clerk"), node(c, "Check"));
		connect(2, "Flow", node(c, "Invoice"), node(c, "Check"));
		a = Gui.answer("OK");
		// Inhibition from the activity to the invoice is refused; responsibility and flow remain,
		// 2 connections.
		connect(2, "Inhibition", node(c, "Check"), node(c, "Invoice"));
		a.done();
		assertEquals(2, c.getConnections().size());
		assertEquals("bpm.drawing.ActivityNode", node(c, "Check").getClass().getName());
		assertTrue(app.getModelChanged());
	}

	@Test
	public void selectDragBoxSelectAndReshape() throws Exception {
		drawFunctional();
		Diagram d = diagram(0);
		DrawingCanvas canvas = panel(0).getCanvas();
		Node order = node(d, "Order");
		Point from = order.getCenter();
		Point start = order.getOrigin();
		Gui.edt(() -> {
			// Press, drag by (30,40) and release on Order: its origin moves by the same amount,
			// from (50,100) to (80,140).
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, from.x, from.y, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, from.x + 30, from.y + 40, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, from.x + 30, from.y + 40, 1);
		});
		assertEquals(new Point(start.x + 30, start.y + 40), order.getOrigin());
		// Only the dragged node ends up selected; its related connections are checked separately
		// below.
		assertEquals(1, canvas.getSelectedNodes().size());
		// the collaboration followed the node, the related connections were selected with it
		Connection coll = (Connection) d.getConnections().elementAt(0);
		java.awt.Rectangle edge = order.getBox();
		// Grown by one pixel so an end point lying on the border still counts as inside.
		edge.grow(1, 1);
		assertTrue(edge.contains((Point) coll.getPoints().firstElement()));
		assertTrue(canvas.getSelectedConnections().contains(coll));

		// a box round Delivery and Clerk selects just those two
		Gui.edt(() -> {
			// Box from (200,120) to (640,320): Delivery's origin (250,150) and Clerk's (450,200)
			// lie within, Order now at (80,140) and Invoice at (650,250) do not.
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, 200, 120, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, 640, 320, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, 640, 320, 1);
		});
		assertEquals(2, canvas.getSelectedNodes().size());
		assertTrue(canvas.getSelectedNodes().contains(node(d, "Delivery")));
		assertTrue(canvas.getSelectedNodes().contains(node(d, "Clerk")));

		// a bend drawn on the connection can be moved
		Node delivery = node(d, "Delivery");
		Point bend = new Point(400, 600);
		DrawingPanel p = panel(0);
		Gui.edt(() -> {
			Gui.click(p.getModelMenu(), "Collaboration");
			// Three presses: Order's centre starts the collaboration, the empty point (400,600)
			// becomes a bend and Delivery's centre ends it.
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, order.getCenter().x, order.getCenter().y, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, bend.x, bend.y, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, delivery.getCenter().x, delivery.getCenter().y, 1);
		});
		Connection bent = (Connection) d.getConnections().lastElement();
		assertEquals(bend, bent.getInnerPoints().firstElement());
		Gui.edt(() -> {
			// A click far off the drawing clears the selection before the bend is grabbed.
			Gui.click(canvas, new Point(1500, 1500), 1);
			// Pressed twice at the bend before dragging it by (20,-10), so it moves from (400,600)
			// to (420,590).
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, bend.x, bend.y, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_PRESSED, bend.x, bend.y, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_DRAGGED, bend.x + 20, bend.y - 10, 1);
			Gui.mouse(canvas, MouseEvent.MOUSE_RELEASED, bend.x + 20, bend.y - 10, 1);
		});
		assertEquals(new Point(420, 590), bent.getInnerPoints().firstElement());
		// The moved bend also appears in the connection's full point list.
		assertTrue(bent.getPoints().contains(new Point(420, 590)));
	}

	@Test
	public void pagesInsertDeleteRenameMoveEmergeSubmerge() throws Exception {
		drawFunctional();
		DrawingPanel p = panel(0);
		Vector diagrams = app.getMethod().getDiagrams("functional");
		Diagram top = (Diagram) diagrams.firstElement();
		// Insert page adds a second functional page whose name differs from the top page.
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Insert page"));
		assertEquals(2, diagrams.size());
		Diagram page = (Diagram) diagrams.elementAt(1);
		assertTrue(!page.getName().equals(top.getName()));

		// rename the new page after the Order process, from the recommended names
		Gui.Answer a = Gui.answer(d -> {
			JList list = Gui.first(d, JList.class);
			list.setSelectedValue("Order", true);
			Gui.press(d, "OK");
		});
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Rename..."));
		a.done();
		assertEquals("Order", page.getName());

		// submerge from the Order node opens its page, emerge comes back
		Gui.edt(() -> {
			// Up and then down leaves the page at index 1.
			p.moveUp();
			p.moveDown();
		});
		assertSame(page, diagrams.elementAt(1));
		Gui.edt(() -> { p.list.setSelectedValue(top, true); p.getCanvas().selectAllElements(); });
		Gui.edt(() -> {
			// Deselect, then press and release on Order so it is the only selection before
			// Submerge.
			p.getCanvas().deselect();
			Node order = node(top, "Order");
			Gui.mouse(p.getCanvas(), MouseEvent.MOUSE_PRESSED, order.getCenter().x, order.getCenter().y, 1);
			Gui.mouse(p.getCanvas(), MouseEvent.MOUSE_RELEASED, order.getCenter().x, order.getCenter().y, 1);
			Gui.click(p.getEditMenu(), "Submerge");
		});
		// Submerge from the Order node shows the page named Order; Emerge returns to the top page.
		assertSame(page, p.getCanvas().getDiagram());
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Emerge"));
		assertSame(top, p.getCanvas().getDiagram());
		// The top page is already first, and Move page up keeps it there.
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Move page up"));
		assertSame(top, diagrams.firstElement());

		Gui.edt(() -> { p.list.setSelectedValue(page, true); Gui.click(p.getEditMenu(), "Delete page"); });
		assertEquals(1, diagrams.size());
		// Deleting the shown page puts the top page back on the canvas.
		assertSame(top, p.getCanvas().getDiagram());
	}

	/** Selects the node with a click, as the user does. */
	void pick(DrawingCanvas c, Node n) throws Exception {
		// Deselects first so the click leaves only n selected.
		Gui.edt(() -> {
			c.deselect();
			Gui.click(c, n.getCenter(), 1);
		});
	}

	@Test
	public void clipboardCutCopyDeepCopyPasteClearSelectAll() throws Exception {
		drawFunctional();
		DrawingPanel p = panel(0);
		DrawingCanvas c = p.getCanvas();
		Diagram d = diagram(0);
		Node order = node(d, "Order");
		pick(c, order);
		// Shallow copy and paste: a fifth node, a new Node object on the same element.
		Gui.edt(() -> { Gui.click(p.getEditMenu(), "Shallow"); Gui.click(p.getEditMenu(), "Paste"); });
		assertEquals(5, d.getNodes().size());
		Node pasted = (Node) c.getSelectedNodes().firstElement();
		assertNotSame(order, pasted);
		assertSame(order.getElement(), pasted.getElement());

		pick(c, order);
		// Deep copy makes a new element, named "*Order" to stay unique, and adds it to the
		// processes dictionary.
		Gui.edt(() -> { Gui.click(p.getEditMenu(), "Deep"); Gui.click(p.getEditMenu(), "Paste"); });
		Node deep = (Node) c.getSelectedNodes().firstElement();
		assertEquals("*Order", deep.getElement().getName());
		assertTrue(app.getMethod().getElements("processes").contains(deep.getElement()));

		// two nodes with their connection cut and pasted back, the connection between the copies
		pick(c, order);
		Gui.edt(() -> {
			// Clears the connections selected with Order before Delivery is clicked.
			c.getSelectedConnections().clear();
			Gui.click(c, node(d, "Delivery").getCenter(), 1);
		});
		Gui.edt(() -> {
			c.deselect();
			// Box from (40,90) to (360,180) around the origins of Order (50,100) and Delivery
			// (250,150); the paste below must bring back exactly two nodes.
			Gui.mouse(c, MouseEvent.MOUSE_PRESSED, 40, 90, 1);
			Gui.mouse(c, MouseEvent.MOUSE_DRAGGED, 360, 180, 1);
			Gui.mouse(c, MouseEvent.MOUSE_RELEASED, 360, 180, 1);
		});
		// Count taken before Cut; the final assertion needs Clear to have removed connections
		// since.
		int connections = d.getConnections().size();
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Cut"));
		assertFalse(d.getNodes().contains(order));
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Paste"));
		assertEquals(2, c.getSelectedNodes().size());
		assertTrue(c.getSelectedConnections().size() >= 1);
		// The first pasted connection is a collaboration, redrawn between the two copies.
		assertEquals("collaboration", ((Connection) c.getSelectedConnections().firstElement()).getType());

		// Clear removes the pasted selection; Select all then selects every remaining node and
		// connection.
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Clear"));
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Select all"));
		assertEquals(d.getNodes().size(), c.getSelectedNodes().size());
		assertEquals(d.getConnections().size(), c.getSelectedConnections().size());
		assertTrue(d.getConnections().size() < connections);
	}

	@Test
	public void substituteTheElementBehindSelectedNodes() throws Exception {
		drawFunctional();
		DrawingPanel p = panel(0);
		Diagram d = diagram(0);
		Node order = node(d, "Order");
		Connection coll = (Connection) d.getConnections().firstElement();
		pick(p.getCanvas(), order);
		// Substitutes Delivery for the element behind the selected Order node.
		insertFrom(p, "By process", "Delivery");
		// The substituting node is appended last, at the old centre, and takes over the
		// collaboration's start.
		Node now = (Node) d.getNodes().lastElement();
		assertFalse(d.getNodes().contains(order));
		assertEquals("Delivery", now.getElement().getName());
		assertEquals(order.getCenter(), now.getCenter());
		assertSame(now, coll.getFrom());

		// an active node cannot become a process
		pick(p.getCanvas(), node(d, "Clerk"));
		// An active node cannot stand for a process; the message is answered OK and Clerk keeps
		// its element.
		Gui.Answer a = Gui.answer("OK");
		Gui.edt(() -> Gui.click(p.getModelMenu(), "By process"));
		a.done();
		assertEquals("Clerk", node(d, "Clerk").getElement().getName());
	}

	/** Runs a Model menu item that opens the element dialog and picks one name there. */
	void insertFrom(DrawingPanel p, String item, String name) throws Exception {
		// Unlike insert, setSelectedIndex keeps one selection, so if names repeat the last match
		// is chosen.
		Gui.Answer a = Gui.answer(d -> {
			JList list = Gui.first(d, JList.class);
			for (int i = 0; i < list.getModel().getSize(); i++)
				if (((ProcessElement) list.getModel().getElementAt(i)).getName().equals(name)) list.setSelectedIndex(i);
			Gui.press(d, "Select");
		});
		Gui.edt(() -> Gui.click(p.getModelMenu(), item));
		a.done();
	}

	/**
	 * index counts the dialog's text components in component order, so 0 is the first field.
	 */
	void text(java.awt.Container d, int index, String text) {
		((javax.swing.text.JTextComponent) Gui.all(d, javax.swing.text.JTextComponent.class).get(index)).setText(text);
	}

	@Test
	public void editPropertiesOfElementsAndConnections() throws Exception {
		drawFunctional();
		DrawingPanel p = panel(0);
		Diagram d = diagram(0);
		// a process renamed like another one stays unique
		pick(p.getCanvas(), node(d, "Order"));
		// Renaming Order to the existing name Delivery yields "*Delivery", keeping process names
		// unique.
		Gui.Answer a = Gui.answer(dlg -> { text(dlg, 0, "Delivery"); text(dlg, 1, "Takes orders"); Gui.press(dlg, "OK"); });
		Gui.edt(() -> Gui.click(p.getModelMenu(), "Edit..."));
		a.done();
		// Order was added first to processes, so firstElement is that process.
		BusinessProcess order = (BusinessProcess) app.getMethod().getElements("processes").firstElement();
		assertEquals("*Delivery", order.getName());
		assertEquals("Takes orders", order.getSpec());

		// the clerk's attribute and the invoice's name, by double click on the node
		Node clerk = node(d, "Clerk");
		pick(p.getCanvas(), clerk);
		a = Gui.answer(dlg -> {
			javax.swing.JTable t = Gui.all(dlg, javax.swing.JTable.class).get(0);
			// Row 0 of the attribute table: column 0 the name, column 1 the value.
			t.setValueAt("grade", 0, 0);
			t.setValueAt("senior", 0, 1);
			Gui.press(dlg, "OK");
		});
		Gui.edt(() -> Gui.click(p.getCanvas(), clerk.getCenter(), 2));
		a.done();
		// Attributes are held as a vector of row vectors, name first.
		Vector row = (Vector) ((Active) clerk.getElement()).getAttributes().firstElement();
		assertEquals("grade", row.elementAt(0));
		assertEquals("senior", row.elementAt(1));
		Node invoice = node(d, "Invoice");
		pick(p.getCanvas(), invoice);
		a = Gui.answer(dlg -> { text(dlg, 0, "Bill"); Gui.press(dlg, "OK"); });
		Gui.edt(() -> Gui.click(p.getCanvas(), invoice.getCenter(), 2));
		a.done();
		assertEquals("Bill", invoice.getElement().getName());

		// an activity's scenario: name, time, costs and description
		bpm.method.Activity check = element("activities", new bpm.method.Activity(), "Check");
		a = Gui.answer(dlg -> {
			javax.swing.JTable t = Gui.all(dlg, javax.swing.JTable.class).get(0);
			t.setValueAt("fast", 0, 0);
			t.setValueAt("00:02:30", 0, 1);
			t.setValueAt("40", 0, 2);
			javax.swing.JTextArea desc = Gui.all(dlg, javax.swing.JTextArea.class).get(0);
			desc.setText("by phone");
			Gui.press(dlg, "OK");
		});
		// Check is not drawn on this tab, so its edit dialog is opened directly.
		Gui.edt(() -> check.edit(app));
		a.done();
		// The first scenario row holds name, time, costs and description in that order.
		assertEquals("[fast, 00:02:30, 40, by phone]", check.getScenarios().firstElement().toString());

		// a connection's label and cardinalities
		Connection coll = (Connection) d.getConnections().firstElement();
		// A click at the middle of a straight connection selects it.
		Gui.edt(() -> { p.getCanvas().deselect(); Gui.click(p.getCanvas(), midpoint(coll), 1); });
		assertTrue(p.getCanvas().getSelectedConnections().contains(coll));
		// Fields in order: label, from-cardinality, to-cardinality.
		a = Gui.answer(dlg -> { text(dlg, 0, "asks"); text(dlg, 1, "1"); text(dlg, 2, "n"); Gui.press(dlg, "OK"); });
		Gui.edt(() -> Gui.click(p.getModelMenu(), "Edit..."));
		a.done();
		assertEquals("asks", coll.getLabel());
		assertEquals("n", coll.getToCard());
	}

	Point midpoint(Connection c) {
		// Uses only the first and last points, so with inner bends the result may not lie on the
		// line. Example: (100,120) and (300,170) give (200,145); integer division drops halves.
		Point a = (Point) c.getPoints().firstElement(), b = (Point) c.getPoints().lastElement();
		return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	@Test
	public void showHideTextsAndBackground() throws Exception {
		drawFunctional();
		DrawingPanel p = panel(0);
		Diagram d = diagram(0);
		// Show text makes the texts visible and leaves the selection empty.
		Gui.edt(() -> { p.selectAllElements(); Gui.click(p.getDrawingMenu(), "Show text"); });
		assertTrue(node(d, "Order").getVisibility());
		assertTrue(p.getCanvas().getSelectedNodes().isEmpty());
		Gui.edt(() -> { p.selectAllElements(); Gui.click(p.getDrawingMenu(), "Hide text"); });
		assertFalse(node(d, "Order").getVisibility());
		assertFalse(((Connection) d.getConnections().firstElement()).getVisibility());
		// Painted before reading the background, which the assertion expects to be white and then
		// gray (210,210,210).
		Gui.edt(() -> { Gui.click(p.getDrawingMenu(), "White"); p.getCanvas().paint(p.getCanvas().getGraphics()); });
		assertEquals(java.awt.Color.white, p.getCanvas().getBackground());
		Gui.edt(() -> { Gui.click(p.getDrawingMenu(), "Gray"); p.getCanvas().paint(p.getCanvas().getGraphics()); });
		assertEquals(new java.awt.Color(210, 210, 210), p.getCanvas().getBackground());
	}

	/**
	 * Window menu items as these tests use them: 0 returns to the drawing tabs, 1 opens
	 * simulation, 2 opens the dictionaries.
	 */
	void window(int item) throws Exception {
		Gui.edt(() -> ((javax.swing.JMenuItem) app.windowMenu.getItem(item)).doClick());
	}

	DictPanel dictionary(int tab) throws Exception {
		// Switches to the dictionaries first, then selects and returns the tab; tab 0 lists
		// processes.
		window(2);
		return Gui.edt(() -> { app.dictPane.setSelectedIndex(tab); return (DictPanel) app.dictPane.getComponentAt(tab); });
	}

	@Test
	public void dictionariesCreateDeleteEditAnalyzeCleanImport() throws Exception {
		drawFunctional();
		File other = new File(dir, "other.mdl");
		// Saved before any change, to serve later as the import source with Order, Delivery and
		// Clerk.
		Gui.edt(() -> app.saveMethod(other.getPath()));
		DictPanel processes = dictionary(0);
		Vector elements = app.getMethod().getElements("processes");

		// Create adds a third process and selects it, so the Edit that follows renames it to
		// Billing.
		Gui.edt(() -> Gui.press(processes, "Create"));
		assertEquals(3, elements.size());
		ProcessElement created = (ProcessElement) processes.list.getSelectedValue();
		Gui.Answer a = Gui.answer(d -> { text(d, 0, "Billing"); Gui.press(d, "OK"); });
		Gui.edt(() -> Gui.press(processes, "Edit"));
		a.done();
		assertEquals("Billing", created.getName());

		// deleting Order removes its node and the connections on it, after a warning; closing the
		// warning deletes nothing
		Diagram d = diagram(0);
		Node order = node(d, "Order");
		// Opened again before acting on the list.
		dictionary(0);
		Gui.edt(() -> processes.list.setSelectedValue(order.getElement(), true));
		// Closing the warning deletes nothing: element and node both remain.
		a = Gui.answer(Gui::close);
		Gui.edt(() -> Gui.press(processes, "Delete"));
		a.done();
		assertTrue(elements.contains(order.getElement()));
		assertTrue(d.getNodes().contains(order));
		a = Gui.answer("Yes");
		Gui.edt(() -> Gui.press(processes, "Delete"));
		a.done();
		assertFalse(elements.contains(order.getElement()));
		assertFalse(d.getNodes().contains(order));
		// After Yes no remaining connection starts or ends on the deleted node.
		for (Object c : d.getConnections()) assertTrue(((Connection) c).getFrom() != order && ((Connection) c).getTo() != order);

		// clean drops what no diagram uses: Billing goes, Delivery stays
		Gui.edt(() -> Gui.press(processes, "Clean"));
		assertEquals(1, elements.size());
		assertEquals("Delivery", ((ProcessElement) elements.firstElement()).getName());

		// analyze opens the analysis
		Gui.edt(() -> processes.list.setSelectedIndex(0));
		a = Gui.answer(dlg -> { assertEquals("Analysis", ((java.awt.Dialog) dlg).getTitle()); Gui.press(dlg, "Close"); });
		Gui.edt(() -> Gui.press(processes, "Analyze"));
		a.done();

		// import Order back from the saved model, alone; the import dialog is answered only once
		// the file dialog has shown, so the two answers cannot take each other's dialog
		Gui.Answer[] pick = new Gui.Answer[1];
		a = Gui.answer(f -> {
			// Set up only once the file dialog has shown, so it can take only the import dialog
			// that opens after it.
			pick[0] = Gui.answer(dlg -> {
				for (JList list : Gui.all(dlg, JList.class))
					for (int i = 0; i < list.getModel().getSize(); i++)
						if (((ProcessElement) list.getModel().getElementAt(i)).getName().equals("Order")) list.setSelectedIndex(i);
				Gui.press(dlg, "Import");
			});
			((java.awt.FileDialog) f).setFile("other.mdl");
			f.setVisible(false);
		});
		Gui.edt(() -> Gui.press(processes, "Import"));
		a.done();
		pick[0].done();
		// Order is back beside Delivery; the active dictionary still holds one Clerk and no
		// functional diagram was added.
		assertEquals(2, elements.size());
		assertEquals(1, app.getMethod().getElements("active").size());
		assertEquals(1, app.getMethod().getDiagrams("functional").size());
	}

	/** Coordination: the clerk checks an invoice into a report. */
	Diagram drawCoordination() throws Exception {
		// Coordination fixture: Clerk is responsible for Check, which takes an Invoice and yields
		// a Report.
		element("active", new Active(), "Clerk");
		element("passive", new Passive(), "Invoice");
		element("passive", new Passive(), "Report");
		bpm.method.Activity check = element("activities", new bpm.method.Activity(), "Check");
		((Vector) check.getScenarios().elementAt(1)).setElementAt("fast", 0);
		((Vector) check.getScenarios().elementAt(1)).setElementAt("00:02:30", 1);
		((Vector) check.getScenarios().elementAt(1)).setElementAt("40", 2);
		((Vector) check.getScenarios().elementAt(0)).setElementAt("00:05:00", 1);
		insert(2, "Activity...", "Check");
		insert(2, "Active...", "Clerk");
		insert(2, "Passive...", "Invoice", "Report");
		Diagram c = diagram(2);
		node(c, "Check").setOrigin(new Point(300, 300));
		node(c, "Clerk").setOrigin(new Point(300, 50));
		node(c, "Invoice").setOrigin(new Point(50, 300));
		node(c, "Report").setOrigin(new Point(600, 300));
		// Flows run Invoice to Check and Check to Report, giving three connections.
		connect(2, "Responsibility", node(c, "Clerk"), node(c, "Check"));
		connect(2, "Flow", node(c, "Invoice"), node(c, "Check"));
		connect(2, "Flow", node(c, "Check"), node(c, "Report"));
		return c;
	}

	@Test
	public void analyzeWithViewsOfTheFindings() throws Exception {
		drawCoordination();
		DrawingPanel p = panel(2);
		Diagram c = diagram(2);
		// the clerk's activities, and the check viewed from there
		pick(p.getCanvas(), node(c, "Clerk"));
		Gui.Answer a = Gui.answer(dlg -> {
			javax.swing.JTabbedPane tabs = Gui.first(dlg, javax.swing.JTabbedPane.class);
			// Picks the tab by title; its list must start with Check.
			for (int i = 0; i < tabs.getTabCount(); i++)
				if (tabs.getTitleAt(i).equals("Responsibility")) tabs.setSelectedIndex(i);
			bpm.gui.ElementsPanel found = (bpm.gui.ElementsPanel) tabs.getSelectedComponent();
			JList list = Gui.first(found, JList.class);
			assertEquals("Check", ((ProcessElement) list.getModel().getElementAt(0)).getName());
			list.setSelectedIndex(0);
			Gui.Answer view = Gui.answer(v -> {
				assertEquals("Activity", ((java.awt.Dialog) v).getTitle());
				assertEquals("Check", Gui.all(v, javax.swing.JTextField.class).get(0).getText());
				Gui.press(v, "Close");
			});
			Gui.press(found, "View");
			// The checked exception from done is rewrapped because the answer lambda cannot throw
			// it.
			try { view.done(); } catch (Exception e) { throw new RuntimeException(e); }
			Gui.press(dlg, "Close");
		});
		Gui.edt(() -> Gui.click(p.getModelMenu(), "Analyze..."));
		a.done();

		// the check's responsibles, and the clerk viewed from there
		pick(p.getCanvas(), node(c, "Check"));
		a = Gui.answer(dlg -> {
			javax.swing.JTabbedPane tabs = Gui.first(dlg, javax.swing.JTabbedPane.class);
			for (int i = 0; i < tabs.getTabCount(); i++)
				if (tabs.getTitleAt(i).equals("Responsibles")) tabs.setSelectedIndex(i);
			bpm.gui.ElementsPanel found = (bpm.gui.ElementsPanel) tabs.getSelectedComponent();
			JList list = Gui.first(found, JList.class);
			list.setSelectedIndex(0);
			Gui.Answer view = Gui.answer(v -> {
				assertEquals("View active object", ((java.awt.Dialog) v).getTitle());
				Gui.press(v, "Close");
			});
			// Double click on the first responsible opens its view dialog, the same as pressing
			// View.
			Gui.click(list, list.indexToLocation(0), 2);
			try { view.done(); } catch (Exception e) { throw new RuntimeException(e); }
			Gui.press(dlg, "Close");
		});
		Gui.edt(() -> Gui.click(p.getModelMenu(), "Analyze..."));
		a.done();
	}

	@Test
	public void printAndPreviewOfDiagramAndGraph() throws Exception {
		drawFunctional();
		// the preview draws the diagram, the same each time it is painted
		Gui.Answer a = Gui.answer(d -> {
			// The preview is painted twice into images of its own size; equal pixel arrays show
			// painting is repeatable.
			java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(d.getWidth(), d.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			d.paint(image.getGraphics());
			java.awt.image.BufferedImage again = new java.awt.image.BufferedImage(d.getWidth(), d.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
			d.paint(again.getGraphics());
			assertTrue(java.util.Arrays.equals(image.getRGB(0, 0, d.getWidth(), d.getHeight(), null, 0, d.getWidth()),
				again.getRGB(0, 0, d.getWidth(), d.getHeight(), null, 0, d.getWidth())));
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(app.fileMenu, "Print preview..."));
		a.done();

		// printed to a file through the print dialog
		File printed = new File(dir, "diagram.ps");
		// Set up before print so the print dialog sends the diagram to the given file, which must
		// not be empty.
		a = Gui.printToFile(printed);
		Gui.edt(() -> app.print());
		a.done();
		assertTrue(printed.length() > 0);

		// the dictionaries have no printing
		window(2);
		// With the dictionaries in front, print only shows a message answered OK.
		a = Gui.answer("OK");
		Gui.edt(() -> app.print());
		a.done();
	}

	/** The simulation tab, entered from the Window menu. */
	bpm.gui.simulation.SimulationPanel simulation() throws Exception {
		window(1);
		// The simulation pane's tab 0 holds the SimulationPanel with its canvas.
		return Gui.edt(() -> { app.simulationPane.setSelectedIndex(0); return (bpm.gui.simulation.SimulationPanel) app.simulationPane.getComponentAt(0); });
	}

	/** Selects a node on the simulation canvas and charges it, answering the dialog that opens. */
	void charge(bpm.gui.simulation.SimulationPanel s, String name, java.util.function.Consumer<java.awt.Dialog> answer) throws Exception {
		// The canvas is the view inside the panel's right scroll pane.
		javax.swing.JPanel canvas = (javax.swing.JPanel) ((javax.swing.JScrollPane) s.getRightComponent()).getViewport().getView();
		// Nodes are looked up in the simulation's own diagram, not in the drawing tab's.
		Diagram d = (Diagram) app.getSimulation().getDiagrams().firstElement();
		Gui.Answer a = Gui.answer(answer);
		Gui.edt(() -> {
			Gui.click(canvas, node(d, name).getCenter(), 1);
			Gui.click(s.getModelMenu(), "Charge/Discharge");
		});
		a.done();
	}

	@Test
	public void simulationChargeScenarioStepSimulateReset() throws Exception {
		drawCoordination();
		bpm.gui.simulation.SimulationPanel s = simulation();
		Vector diagrams = app.getSimulation().getDiagrams();
		assertEquals(1, diagrams.size());
		bpm.simulation.SimulationDiagram d = (bpm.simulation.SimulationDiagram) diagrams.firstElement();
		// Entering simulation copies the coordination diagram instead of sharing it.
		assertNotSame(diagram(2), d);

		charge(s, "Invoice", dlg -> { text(dlg, 0, "2"); Gui.press(dlg, "OK"); });
		charge(s, "Clerk", dlg -> Gui.press(dlg, "OK"));
		// Row 1 of the scenario table is "fast", so the check's index becomes 1.
		charge(s, "Check", dlg -> {
			Gui.first(dlg, javax.swing.JTable.class).setRowSelectionInterval(1, 1);
			Gui.press(dlg, "Select");
		});
		bpm.simulation.SimulatedActivity check = (bpm.simulation.SimulatedActivity) ((bpm.drawing.simulation.SimulatedNode) node(d, "Check")).getSimulated();
		assertEquals(1, check.getIndex());
		bpm.simulation.SimulatedObject invoice = (bpm.simulation.SimulatedObject) ((bpm.drawing.simulation.SimulatedNode) node(d, "Invoice")).getSimulated();
		bpm.simulation.SimulatedObject report = (bpm.simulation.SimulatedObject) ((bpm.drawing.simulation.SimulatedNode) node(d, "Report")).getSimulated();
		// Charging the Invoice with "2" gives two instances.
		assertEquals(2, invoice.getInstances());

		// one step starts the check with an invoice and the clerk, and ends it after 2:30 hours
		Gui.edt(() -> Gui.click(s.getModelMenu(), "Step"));
		assertEquals(1, invoice.getInstances());
		assertEquals(1, report.getInstances());
		assertEquals("00:02:30", app.getSimulation().getClock().getTime().toString());

		// the clerk is busy no more: simulate runs to the end
		Gui.edt(() -> Gui.click(s.getModelMenu(), "Simulate"));
		assertEquals(1, report.getInstances());
		// Reset empties the report and sets the clock back to 00:00:00.
		Gui.edt(() -> Gui.click(s.getModelMenu(), "Reset"));
		assertEquals(0, report.getInstances());
		assertEquals("00:00:00", app.getSimulation().getClock().getTime().toString());

		// leaving and entering again copies the coordination diagrams afresh
		window(0);
		simulation();
		// Leaving and entering the simulation copies the diagrams afresh, so a new diagram object.
		assertNotSame(d, app.getSimulation().getDiagrams().firstElement());
	}

	@Test
	public void theTextOfAnActivityShowsItsOneScenario() throws Exception {
		Diagram c = drawCoordination();
		Vector fast = (Vector) ((bpm.method.Activity) node(c, "Check").getElement()).getScenarios().elementAt(1);
		// Blanks name, time and costs of scenario row 1.
		for (int i = 0; i < 3; i++) fast.setElementAt("", i);
		simulation();
		for (Node check : new Node[] {node(c, "Check"), node((Diagram) app.getSimulation().getDiagrams().firstElement(), "Check")})
			assertFalse(java.util.Arrays.equals(bpm.Models.drawn(check, false), bpm.Models.drawn(check, true)));
	}

	@Test
	public void simulationResultsTabsWithViewAndEditableCosts() throws Exception {
		drawCoordination();
		bpm.gui.simulation.SimulationPanel s = simulation();
		charge(s, "Invoice", dlg -> Gui.press(dlg, "OK"));
		charge(s, "Clerk", dlg -> Gui.press(dlg, "OK"));
		charge(s, "Check", dlg -> { Gui.first(dlg, javax.swing.JTable.class).setRowSelectionInterval(1, 1); Gui.press(dlg, "Select"); });
		// Invoice and Clerk are charged with the dialog defaults and Check with scenario row 1
		// before the run.
		Gui.edt(() -> Gui.click(s.getModelMenu(), "Simulate"));

		// graph: one row for the check, the duration of the run
		Gui.edt(() -> app.simulationPane.setSelectedIndex(1));
		bpm.gui.simulation.GraphPanel graph = (bpm.gui.simulation.GraphPanel) app.simulationPane.getComponentAt(1);
		javax.swing.JTable rows = Gui.first(graph, javax.swing.JTable.class);
		// Graph tab: one row, for the check, and a run of 00:02:30.
		assertEquals(1, rows.getRowCount());
		assertEquals("00:02:30", Gui.all(graph, javax.swing.JTextField.class).get(0).getText());
		Gui.Answer a = Gui.answer(d -> { assertEquals("Activity", ((java.awt.Dialog) d).getTitle()); Gui.press(d, "Close"); });
		Gui.edt(() -> { rows.setRowSelectionInterval(0, 0); Gui.press(graph, "View"); });
		a.done();

		// activities: the trace of the check
		Gui.edt(() -> app.simulationPane.setSelectedIndex(2));
		javax.swing.JTable trace = Gui.first((java.awt.Container) app.simulationPane.getComponentAt(2), javax.swing.JTable.class);
		// Activities tab: one trace row for the check.
		assertEquals(1, trace.getRowCount());

		// passive objects: the invoice used; its cost is edited and counts in the results
		Gui.edt(() -> app.simulationPane.setSelectedIndex(4));
		java.awt.Container passive = (java.awt.Container) app.simulationPane.getComponentAt(4);
		javax.swing.JTable costs = Gui.first(passive, javax.swing.JTable.class);
		// Passive tab: one row for the invoice; column 1, its cost, is editable.
		assertEquals(1, costs.getRowCount());
		assertTrue(costs.isCellEditable(0, 1));
		Gui.edt(() -> costs.setValueAt("12.5", 0, 1));
		a = Gui.answer(d -> { assertEquals("View passive object", ((java.awt.Dialog) d).getTitle()); Gui.press(d, "Close"); });
		Gui.edt(() -> { costs.setRowSelectionInterval(0, 0); Gui.press(passive, "View"); });
		a.done();
		Gui.edt(() -> app.simulationPane.setSelectedIndex(3));
		// Tab 3 lists one row as well.
		assertEquals(1, Gui.first((java.awt.Container) app.simulationPane.getComponentAt(3), javax.swing.JTable.class).getRowCount());

		Gui.edt(() -> app.simulationPane.setSelectedIndex(5));
		java.util.List<javax.swing.JTextField> results = Gui.all((java.awt.Container) app.simulationPane.getComponentAt(5), javax.swing.JTextField.class);
		// Results: time 00:02:30, activity cost 40.0 from scenario row 1, passive cost 12.5 as
		// edited, and at index 4 the total 40.0 + 12.5 = 52.5.
		assertEquals("00:02:30", results.get(0).getText());
		assertEquals("40.0", results.get(1).getText());
		assertEquals("12.5", results.get(2).getText());
		assertEquals("52.5", results.get(4).getText());

		// the graph prints and previews
		Gui.edt(() -> app.simulationPane.setSelectedIndex(1));
		// With the graph tab in front, Print preview opens a dialog that is closed.
		a = Gui.answer(d -> Gui.press(d, "Close"));
		Gui.edt(() -> Gui.click(app.fileMenu, "Print preview..."));
		a.done();
	}

	@Test
	public void helpResourcesAndAbout() throws Exception {
		Gui.Answer a = Gui.answer(d -> {
			// Resources asks whether to run the garbage collector, showing free memory; Yes is
			// pressed.
			assertTrue(Gui.first(d, javax.swing.JOptionPane.class).getMessage().toString().startsWith("Run the garbage collector? (Free memory in bytes: "));
			Gui.press(d, "Yes");
		});
		Gui.edt(() -> Gui.click(app.helpMenu, "Resources..."));
		a.done();
		a = Gui.answer(d -> {
			javax.swing.JLabel name = Gui.first(d, javax.swing.JLabel.class);
			// About shows the name BPModel with the icon stored under Public.BPMODEL2X.
			assertEquals("BPModel", name.getText());
			assertSame(Public.ICONS.get(Public.BPMODEL2X), name.getIcon());
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(app.helpMenu, "About..."));
		a.done();
	}
}
