/*
 * Saves the sample order model into a fresh temporary folder and starts the viewer applet on it
 * through AppletHost, with the parameter model=order.mdl. It then finds the BPViewer in the
 * showing frame titled order.mdl. Each test drives the viewer's drawing, dictionary and simulation
 * views through menus and clicks wrapped in Gui.edt. Any dialog is met by a Gui.answer set up
 * before the action that opens it, with done() called after. open() runs before each test and
 * close() runs after.
 */
package bpm.gui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.Models;
import bpm.drawing.Connection;
import bpm.drawing.Node;
import bpm.method.Active;
import bpm.method.Diagram;
import bpm.method.ProcessElement;

import browser.AppletHost;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The viewer's jobs, opened by its applet in the browser stand-in on a model saved by the
 * modeller.
 */
public class ViewerJobsTest {
	/**
	 * Folder given to the applet as its code base; the model file lies in its models subfolder.
	 */
	File dir;
	javax.swing.JApplet applet;
	/**
	 * Viewer taken from the content pane of the frame titled order.mdl, which the applet opens.
	 */
	BPViewer viewer;

	@Before
	public void open() throws Exception {
		Gui.texts();
		dir = Files.createTempDirectory("web").toFile();
		new File(dir, "models").mkdir();
		// The parameter names only order.mdl, while the file is saved under models/ in the code
		// base folder.
		Models.save(Models.order(), new File(dir, "models/order.mdl"));
		applet = (javax.swing.JApplet) new AppletHost("bpm.app.view.run", dir, "model=order.mdl").start();
		// Scans every frame for a showing one titled order.mdl and returns the first component of
		// its content pane; setup fails if there is none.
		viewer = Gui.edt(() -> {
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().equals("order.mdl"))
					return (BPViewer) ((javax.swing.JFrame) f).getContentPane().getComponent(0);
			throw new AssertionError("no viewer");
		});
	}

	@org.junit.After
	public void close() throws Exception {
		// Disposes every frame, the applet host frames included, so no window of one test stays
		// open into the next.
		Gui.edt(() -> { for (Frame f : Frame.getFrames()) f.dispose(); });
	}

	/**
	 * Reads the applet's status line, the first JLabel in its content pane, such as "BPViewer
	 * started." or "BPViewer finished.".
	 */
	String status() {
		return Gui.first(applet.getContentPane(), JLabel.class).getText();
	}

	/**
	 * Clicks the first window menu item before selecting the tab; tab 0 holds the functional
	 * drawing and tab 2 the coordination diagrams, starting on Order.
	 */
	DrawingPanel panel(int tab) throws Exception {
		return Gui.edt(() -> {
			viewer.windowMenu.getItem(0).doClick();
			viewer.modelPane.setSelectedIndex(tab);
			return (DrawingPanel) viewer.modelPane.getComponentAt(tab);
		});
	}

	/** Selects a node with a click and runs an item of the Model menu, answering what opens. */
	void run(DrawingPanel p, Node node, String item, java.util.function.Consumer<Dialog> answer) throws Exception {
		Gui.Answer a = Gui.answer(answer);
		Gui.edt(() -> {
			// Clearing the selection first makes the single click select this node alone for the
			// menu item.
			p.getCanvas().deselect();
			Gui.click(p.getCanvas(), node.getCenter(), 1);
			Gui.click(p.getModelMenu(), item);
		});
		a.done();
	}

	/**
	 * Checks the dialog's title and shuts it with its Close button.
	 */
	void title(Dialog d, String title) {
		assertEquals(title, d.getTitle());
		Gui.press(d, "Close");
	}

	@Test
	public void theModelOfTheParameterOpensAMissingOneSaysSo() throws Exception {
		assertEquals("BPViewer started.", status());
		assertEquals("Order", ((Diagram) viewer.getMethod().getDiagrams("coordination").firstElement()).getName());

		// A second applet on a file that is not in models/ must report the failure in its own
		// label.
		javax.swing.JApplet missing = (javax.swing.JApplet) new AppletHost("bpm.app.view.run", dir, "model=none.mdl").start();
		assertEquals("The model was not loaded.", Gui.first(missing.getContentPane(), JLabel.class).getText());
	}

	@Test
	public void browseTheDiagrams() throws Exception {
		DrawingPanel p = panel(2);
		Vector diagrams = viewer.getMethod().getDiagrams("coordination");
		Diagram order = (Diagram) diagrams.firstElement();
		assertSame(order, p.getCanvas().getDiagram());
		// Select all must select every node of the Order diagram.
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Select all"));
		assertEquals(order.getNodes().size(), p.getCanvas().getSelectedNodes().size());

		// submerge from the Sales process, emerge back
		Gui.edt(() -> {
			p.getCanvas().deselect();
			Gui.click(p.getCanvas(), Models.node(order, "Sales").getCenter(), 1);
			Gui.click(p.getEditMenu(), "Submerge");
		});
		// Submerging from Sales shows the last diagram in the coordination vector, and Emerge
		// returns to Order.
		Diagram sales = (Diagram) diagrams.lastElement();
		assertSame(sales, p.getCanvas().getDiagram());
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Emerge"));
		assertSame(order, p.getCanvas().getDiagram());

		// The page moves reorder the same vector read above: Order goes from first to last, then
		// back to first.
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Move page down"));
		assertSame(order, diagrams.lastElement());
		Gui.edt(() -> Gui.click(p.getEditMenu(), "Move page up"));
		assertSame(order, diagrams.firstElement());
	}

	@Test
	public void viewPropertiesWithoutWritingBack() throws Exception {
		DrawingPanel functional = panel(0);
		Diagram business = functional.getCanvas().getDiagram();
		run(functional, Models.node(business, "Order"), "View...", d -> title(d, "View process"));

		DrawingPanel p = panel(2);
		Diagram order = p.getCanvas().getDiagram();
		run(p, Models.node(order, "Invoice"), "View...", d -> title(d, "View passive object"));
		// Row 1 of Check's scenario table names the fast scenario with a duration of 00:00:30.
		run(p, Models.node(order, "Check"), "View...", d -> {
			JTable scenarios = Gui.first(d, JTable.class);
			assertEquals("fast", scenarios.getValueAt(1, 0));
			assertEquals("00:00:30", scenarios.getValueAt(1, 1));
			title(d, "Activity");
		});
		// a name typed into the view is not written back
		Node clerk = Models.node(order, "Clerk");
		// The dialog is edited in both its name field and the first attribute cell, and the
		// asserts after it check that the element keeps Clerk and [grade, junior].
		Gui.Answer a = Gui.answer(d -> {
			assertEquals("View active object", d.getTitle());
			assertEquals(2, Gui.all(d, JTable.class).size());
			Gui.all(d, JTextField.class).get(0).setText("Boss");
			Gui.all(d, JTable.class).get(0).setValueAt("boss", 0, 1);
			Gui.press(d, "Close");
		});
		// Clerk's view is opened by a double click rather than the Model menu, after a single
		// click that selects it.
		Gui.edt(() -> { p.getCanvas().deselect(); Gui.click(p.getCanvas(), clerk.getCenter(), 1); Gui.click(p.getCanvas(), clerk.getCenter(), 2); });
		a.done();
		assertEquals("Clerk", clerk.getElement().getName());
		assertEquals("[grade, junior]", ((Active) clerk.getElement()).getAttributes().firstElement().toString());

		// a connection alone
		Connection flow = (Connection) order.getConnections().elementAt(1);
		Point a1 = (Point) flow.getPoints().firstElement(), b1 = (Point) flow.getPoints().lastElement();
		a = Gui.answer(d -> title(d, "View connection"));
		Gui.edt(() -> {
			p.getCanvas().deselect();
			Gui.click(p.getCanvas(), new Point((a1.x + b1.x) / 2, (a1.y + b1.y) / 2), 1);
			Gui.click(p.getModelMenu(), "View...");
		});
		a.done();
	}

	@Test
	public void analyzeAnElement() throws Exception {
		DrawingPanel p = panel(2);
		run(p, Models.node(p.getCanvas().getDiagram(), "Check"), "Analyze...", d -> {
			javax.swing.JTabbedPane tabs = Gui.first(d, javax.swing.JTabbedPane.class);
			// The Analysis dialog must hold at least three tabs.
			assertTrue(tabs.getTabCount() >= 3);
			title(d, "Analysis");
		});
	}

	@Test
	public void dictionariesViewAndAnalyze() throws Exception {
		// Window item 2 shows the dictionaries; tab 1 is the active-object dictionary, which lists
		// Clerk first.
		DictPanel active = Gui.edt(() -> {
			viewer.windowMenu.getItem(2).doClick();
			viewer.dictPane.setSelectedIndex(1);
			return (DictPanel) viewer.dictPane.getComponentAt(1);
		});
		assertEquals(4, viewer.dictPane.getTabCount());
		Vector<String> buttons = new Vector<>();
		// Buttons without text, or with blank text, are skipped and the rest are trimmed, so only
		// the labelled buttons are compared, in order.
		for (javax.swing.JButton b : Gui.all(active, javax.swing.JButton.class))
			if (b.getText() != null && !b.getText().isBlank()) buttons.add(b.getText().trim());
		assertEquals("[View, Analyze]", buttons.toString());
		JList list = Gui.first(active, JList.class);
		assertEquals("Clerk", ((ProcessElement) list.getModel().getElementAt(0)).getName());
		Gui.Answer a = Gui.answer(d -> title(d, "View active object"));
		// Double-clicking the first list entry opens its view, while the Analyze button opens the
		// analysis for the selected entry.
		Gui.edt(() -> { list.setSelectedIndex(0); Gui.click(list, list.indexToLocation(0), 2); });
		a.done();
		a = Gui.answer(d -> title(d, "Analysis"));
		Gui.edt(() -> Gui.press(active, "Analyze"));
		a.done();

		// Tab 2 lists the passive objects, with Invoice at index 0 and Report at index 2.
		DictPanel passive = Gui.edt(() -> { viewer.dictPane.setSelectedIndex(2); return (DictPanel) viewer.dictPane.getComponentAt(2); });
		JList names = Gui.first(passive, JList.class);
		assertEquals("Invoice", ((ProcessElement) names.getModel().getElementAt(0)).getName());
		assertEquals("Report", ((ProcessElement) names.getModel().getElementAt(2)).getName());
	}

	@Test
	public void simulationAndItsTabs() throws Exception {
		// Window item 1 shows the simulation; tab 0 is the SimulationPanel, whose right component
		// is a scroll pane around the canvas.
		bpm.gui.simulation.SimulationPanel s = Gui.edt(() -> {
			viewer.windowMenu.getItem(1).doClick();
			return (bpm.gui.simulation.SimulationPanel) viewer.simulationPane.getComponentAt(0);
		});
		Diagram order = (Diagram) viewer.getSimulation().getDiagrams().firstElement();
		// The simulation works on its own diagram objects, not on the method's coordination
		// diagrams.
		assertNotSame(viewer.getMethod().getDiagrams("coordination").firstElement(), order);
		javax.swing.JPanel canvas = (javax.swing.JPanel) ((javax.swing.JScrollPane) s.getRightComponent()).getViewport().getView();
		// Invoice and Clerk are each selected and charged, and each Charge/Discharge dialog is
		// accepted with OK.
		for (String name : new String[] {"Invoice", "Clerk"}) {
			Gui.Answer a = Gui.answer(d -> Gui.press(d, "OK"));
			Gui.edt(() -> { Gui.click(canvas, Models.node(order, name).getCenter(), 1); Gui.click(s.getModelMenu(), "Charge/Discharge"); });
			a.done();
		}
		// One run of Simulate leaves the clock at 00:01:00, tab 1 with a single table row, and
		// "10.0" in the second text field of tab 5.
		Gui.edt(() -> Gui.click(s.getModelMenu(), "Simulate"));
		assertEquals("00:01:00", viewer.getSimulation().getClock().getTime().toString());
		Gui.edt(() -> viewer.simulationPane.setSelectedIndex(1));
		assertEquals(1, Gui.first((Container) viewer.simulationPane.getComponentAt(1), JTable.class).getRowCount());
		Gui.edt(() -> viewer.simulationPane.setSelectedIndex(5));
		assertEquals("10.0", Gui.all((Container) viewer.simulationPane.getComponentAt(5), JTextField.class).get(1).getText());
	}

	@Test
	public void showHideBackgroundResourcesAboutAndClose() throws Exception {
		DrawingPanel p = panel(0);
		Node order = Models.node(p.getCanvas().getDiagram(), "Order");
		// All elements are selected again before each text change so that the Order node is
		// included.
		Gui.edt(() -> { p.selectAllElements(); Gui.click(p.getDrawingMenu(), "Show text"); });
		assertTrue(order.getVisibility());
		Gui.edt(() -> { p.selectAllElements(); Gui.click(p.getDrawingMenu(), "Hide text"); });
		assertFalse(order.getVisibility());
		Gui.edt(() -> { Gui.click(p.getDrawingMenu(), "White"); p.getCanvas().paint(p.getCanvas().getGraphics()); });
		assertEquals(java.awt.Color.white, p.getCanvas().getBackground());
		Gui.edt(() -> Gui.click(p.getDrawingMenu(), "Gray"));

		// Resources... is answered with No; About must show BPViewer in its first label.
		Gui.Answer a = Gui.answer(d -> Gui.press(d, "No"));
		Gui.edt(() -> Gui.click(viewer.helpMenu, "Resources..."));
		a.done();
		a = Gui.answer(d -> { assertEquals("BPViewer", Gui.first(d, JLabel.class).getText()); Gui.press(d, "Close"); });
		Gui.edt(() -> Gui.click(viewer.helpMenu, "About..."));
		a.done();

		// Closing from the file menu disposes the viewer frame and sets the applet's status to
		// "BPViewer finished.".
		Gui.edt(() -> Gui.click(viewer.fileMenu, "Close"));
		assertFalse(viewer.getFrame().isDisplayable());
		assertEquals("BPViewer finished.", status());
	}
}
