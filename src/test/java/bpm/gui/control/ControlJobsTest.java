/*
 * Runs process control's jobs through BPControl's menus, panels and dialogs, using the model and
 * the helpers ready, run, charge, instance, object and check from the shared session. Tests that
 * need the Check activity ready call ready() first, and the others work on the model as it was
 * opened. Dialogs are answered as in the actor tests: a Gui.answer is prepared before the click
 * that opens the dialog and awaited with done() after it. The activity helper opens Check's dialog
 * through its Charge/Discharge command, and several tests then read the result tabs, the trace,
 * the history or the manager's activity list.
 */
package bpm.gui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.Models;
import bpm.control.ActiveInstance;
import bpm.control.ActorActivity;
import bpm.control.ControlDiagram;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.drawing.Node;
import bpm.method.ProcessObject;
import bpm.tool.Public;

import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Process control's jobs, each through BPControl and the panels it builds, as its menus run them.
 */
public class ControlJobsTest extends Session {

	@Test
	public void openAModelMakesItsCoordinationDiagramsControlDiagrams() throws Exception {
		// Opening gives two control diagrams, and Check's node is of the controlled activity node
		// class.
		assertEquals(2, app.getControl().getDiagrams().size());
		assertEquals("Order", diagram("Order").getName());
		assertEquals("bpm.drawing.control.ControlledActivityNode", node("Order", "Check").getClass().getName());
		// The default scenario reads [default, 00:01:00, 10, by hand], and a later test changes
		// its last entry.
		assertEquals("[default, 00:01:00, 10, by hand]", check().getScenarios().firstElement().toString());
		assertEquals(3, app.getMethod().getElements("passive").size());
		// Before any process is saved, the title is noname.pro.
		assertEquals("noname.pro", app.getFrame().getTitle());
	}

	@Test
	public void newOpenSaveProcess() throws Exception {
		ready();
		// After ready() the manager holds one activity.
		assertEquals(1, app.manager.getActivities().size());
		// an unnamed process: Yes with its save dialog cancelled, or the prompt closed, keeps it
		Gui.Answer a = Gui.answer(d -> { Gui.chooseFile(null); Gui.press(d, "Yes"); });
		Gui.edt(() -> Gui.click(app.fileMenu, "Process"));
		a.done();
		// Both ways keep the process, so Check is still ready each time.
		assertTrue(check().isReady());
		a = Gui.answer(Gui::close);
		Gui.edt(() -> Gui.click(app.fileMenu, "Process"));
		a.done();
		assertTrue(check().isReady());

		File pro = new File(dir, "order.pro");
		// Saving sets the title to the path and clears the changed flag, so the following Process
		// click is made with no answer prepared.
		Gui.edt(() -> app.saveProcess(pro.getPath()));
		assertEquals(pro.getPath(), app.getFrame().getTitle());
		assertFalse(app.getControlChanged());

		Gui.edt(() -> Gui.click(app.fileMenu, "Process"));
		// a new process shows one empty page
		assertEquals(1, app.getControl().getDiagrams().size());
		assertTrue(((ControlDiagram) app.getControl().getDiagrams().firstElement()).getNodes().isEmpty());
		assertTrue(app.manager.getActivities().isEmpty());

		// chooseFile gives the answer for the file dialog, prepared before Open... is clicked.
		a = Gui.chooseFile("order.pro");
		Gui.edt(() -> Gui.click(app.fileMenu, "Open..."));
		a.done();
		assertEquals(pro.getPath(), app.getFrame().getTitle());
		assertTrue(check().isReady());
		// Reopening restores the ready activity, bound again to this app with aClerk as its actor.
		assertEquals(1, app.manager.getActivities().size());
		ActorActivity activity = (ActorActivity) app.manager.getActivities().firstElement();
		assertSame(app, activity.getApp());
		assertEquals("Check", activity.getName());
		assertEquals("aClerk", ((Instance) activity.getActors().firstElement()).getName());
	}

	@Test
	public void objectsCreateDeleteEditView() throws Exception {
		Instance clerk = instance("active", "Clerk");
		assertEquals("aClerk", clerk.getName());
		assertEquals("[grade, junior]", clerk.getAttributes().firstElement().toString());
		Instance second = instance("active", "Clerk");
		// A second instance of the same object gets a star before the name, as in *aClerk.
		assertEquals("*aClerk", second.getName());
		ObjectPanel objects = (ObjectPanel) app.objPane.getSelectedComponent();
		assertEquals(2, objects.instModel.size());

		// edit: the name and an attribute
		Gui.Answer a = Gui.answer(d -> {
			Gui.all(d, JTextField.class).get(0).setText("Ann");
			// Row 0, column 1 of the first table is the first attribute's value.
			Gui.all(d, JTable.class).get(0).setValueAt("senior", 0, 1);
			Gui.press(d, "OK");
		});
		// The list selection decides which instance Edit and later Delete act on.
		Gui.edt(() -> { objects.instList.setSelectedValue(clerk, true); Gui.press(objects, "Edit"); });
		a.done();
		assertEquals("Ann", clerk.getName());
		assertEquals("[grade, senior]", clerk.getAttributes().firstElement().toString());

		Gui.edt(() -> { objects.instList.setSelectedValue(second, true); Gui.press(objects, "Delete"); });
		// Deleting the second clerk leaves one active instance.
		assertEquals(1, app.getControl().getInstances("active").size());

		a = Gui.answer(d -> { assertEquals("View active object", ((Dialog) d).getTitle()); Gui.press(d, "Close"); });
		Gui.edt(() -> Gui.press(objects, "View"));
		a.done();
	}

	@Test
	public void chargeAnObjectAndItsLinkedNodes() throws Exception {
		Instance invoice = instance("passive", "Invoice");
		charge("Sales", "Invoice", "aInvoice");
		assertEquals(1, object("Sales", "Invoice").getInstances().size());
		// assertSame shows that the charged instance is the very object linked in both diagrams,
		// not an equal one.
		assertSame(invoice, object("Sales", "Invoice").getInstances().firstElement());
		// the invoice handed from Sales to Order is the same instance there
		assertSame(invoice, object("Order", "Invoice").getInstances().firstElement());
		assertTrue(object("Order", "Report").getInstances().isEmpty());
	}

	@Test
	public void stepExecuteOnATimerAndReset() throws Exception {
		ready();
		assertTrue(object("Order", "Invoice").isIdle());
		// ready() leaves one record in the history.
		assertEquals(1, app.getControl().getHistory().getRecords().size());

		// the timer at a chosen interval: Start runs it, Stop ends it
		Gui.Answer a = Gui.answer(d -> {
			Gui.press(d, "5 minutes");
			Gui.press(d, "Start timer");
			// Start timer sets the continue flag and runs the timer, and Stop timer clears the
			// flag.
			assertTrue(app.getControl().getContinue());
			assertTrue(app.getControl().getTimer().isRunning());
			Gui.press(d, "Stop timer");
			assertFalse(app.getControl().getContinue());
			Gui.press(d, "Close");
		});
		// Execute opens the dialog answered above, so the answer is prepared before the run.
		run("Order", "Check", "Execute");
		a.done();
		// The 5 minutes choice remains as the delay: 5 × 60 × 1000 = 300000 milliseconds.
		assertEquals(300000, app.getControl().getTimer().getDelay());

		run("Order", "Check", "Reset");
		assertTrue(check().isIdle());
		assertTrue(app.manager.getActivities().isEmpty());
		// Reset makes Check idle, empties the manager's activities and clears the history.
		assertTrue(app.getControl().getHistory().getRecords().isEmpty());
	}

	/** Opens the activity dialog of the check and runs the action in it. */
	void activity(java.util.function.Consumer<Dialog> action) throws Exception {
		Gui.Answer a = Gui.answer(action);
		run("Order", "Check", "Charge/Discharge");
		a.done();
	}

	@Test
	public void activityDialogScenarioStartFinishTabsSubstituteComponents() throws Exception {
		ready();
		Instance spare = instance("passive", "Report");
		activity(d -> {
			javax.swing.JTabbedPane tabs = Gui.first(d, javax.swing.JTabbedPane.class);
			// The dialog has three tabs: tab 1 holds the two input rows and tab 2 the one output
			// row.
			assertEquals(3, tabs.getTabCount());
			assertEquals("Input", tabs.getTitleAt(1));
			JTable inputs = Gui.first((Container) tabs.getComponentAt(1), JTable.class);
			assertEquals(2, inputs.getRowCount());

			// the report goes out as the spare instance instead of a new one
			Container output = (Container) tabs.getComponentAt(2);
			JTable outputs = Gui.first(output, JTable.class);
			assertEquals(1, outputs.getRowCount());
			// Choosing the spare instance in the selection list puts it in column 2 of the output
			// row instead of a new instance.
			Gui.Answer select = Gui.answer(s -> { Gui.first(s, JList.class).setSelectedValue(spare, true); Gui.press(s, "Select"); });
			outputs.setRowSelectionInterval(0, 0);
			Gui.press(output, "Substitute");
			try { select.done(); } catch (Exception e) { throw new RuntimeException(e); }
			assertSame(spare, outputs.getValueAt(0, 2));

			// the invoice's components: an item added through the edit dialog of the input
			Gui.Answer item = Gui.answer(e -> {
				Gui.Answer pick = Gui.answer(s -> { Gui.press(s, "Create"); Gui.first(s, JList.class).setSelectedIndex(0); Gui.press(s, "Select"); });
				Gui.press(e, "Add");
				try { pick.done(); } catch (Exception x) { throw new RuntimeException(x); }
				Gui.press(e, "OK");
			});
			// The invoice's row is found by name rather than by position.
			for (int r = 0; r < inputs.getRowCount(); r++)
				if (((Instance) inputs.getValueAt(r, 2)).getName().equals("aInvoice")) inputs.setRowSelectionInterval(r, r);
			Gui.press((Container) tabs.getComponentAt(1), "Edit");
			try { item.done(); } catch (Exception e) { throw new RuntimeException(e); }

			JTable scenarios = Gui.first((Container) tabs.getComponentAt(0), JTable.class);
			// Choosing scenario row 1 is what yields the index 1 and the costs 20 asserted after
			// the dialog.
			scenarios.setRowSelectionInterval(1, 1);
			Gui.press(d, "Start activity");
			assertTrue(check().isActive());
			Gui.press(d, "Finish activity");
			assertTrue(check().isFinished());
			Gui.press(d, "Close");
		});
		assertEquals(1, check().getIndex());
		assertEquals("20", check().getCosts());
		assertSame(spare, object("Order", "Report").getInstances().firstElement());
		PassiveInstance invoice = (PassiveInstance) app.getControl().getInstances("passive").firstElement();
		assertEquals("aItem", ((Instance) invoice.getComponents().firstElement()).getName());
		// Finishing removes Check from the manager's activities.
		assertTrue(app.manager.getActivities().isEmpty());
	}

	@Test
	public void activityDescriptionEditedAfterAPressIsKept() throws Exception {
		ready();
		activity(d -> {
			Gui.press(d, "Start activity");
			// The description is typed after Start, and the finished default scenario shows by
			// phone in place of by hand.
			javax.swing.JTextArea description = Gui.all(d, javax.swing.JTextArea.class).get(0);
			description.setText("by phone");
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		assertEquals("[default, 00:01:00, 10, by phone]", check().getScenarios().firstElement().toString());
	}

	@Test
	public void externalClassesAutomaticAndManual() throws Exception {
		// manual: the Execute button runs the class on the ready activity's instances
		ready();
		Stamp.runs = 0;
		activity(d -> {
			// The first text field takes the external class setting, and closing the dialog keeps
			// it for the next opening.
			Gui.all(d, JTextField.class).get(0).setText("bpm.gui.control.Stamp grade; senior");
			Gui.press(d, "Close");
		});
		activity(d -> {
			Gui.press(d, "Execute");
			// Execute starts the activity as well as running the class, so only Finish activity is
			// pressed after it.
			assertTrue(check().isActive());
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		assertEquals(1, Stamp.runs);
		assertEquals(1, check().getIndex());
		Instance invoice = (Instance) object("Order", "Report").getInstances().firstElement();
		Vector row = (Vector) invoice.getAttributes().lastElement();
		// The class appended the grade row to the report's attributes.
		assertEquals("[grade, senior]", row.toString());

		// automatic: the step that makes it ready runs it and finishes it
		activity(d -> {
			// The Automatic box is found by its text among the dialog's check boxes.
			for (javax.swing.JCheckBox box : Gui.all(d, javax.swing.JCheckBox.class))
				if (box.getText().equals("Automatic")) box.setSelected(true);
			Gui.press(d, "Close");
		});
		assertTrue(check().getAutomatic());
		// Charging the invoice and the clerk again gives Check its inputs, so that Step makes it
		// ready.
		charge("Order", "Invoice", "aInvoice");
		charge("Order", "Clerk", "aClerk");
		run("Order", "Check", "Step");
		// The automatic run finishes without a press, so the state is polled: up to 100 tries 50
		// ms apart, about five seconds.
		for (int i = 0; i < 100 && !check().isFinished(); i++) Thread.sleep(50);
		assertTrue(check().isFinished());
		// Two runs in all, one manual and one automatic, and so two reports.
		assertEquals(2, Stamp.runs);
		assertEquals(2, object("Order", "Report").getInstances().size());
		ActiveInstance clerk = (ActiveInstance) app.getControl().getInstances("active").firstElement();
		assertEquals("[stamp, senior]", clerk.getServices().lastElement().toString());
		assertEquals("[grade, senior]", clerk.getAttributes().firstElement().toString());
		// the model's clerk and a clerk instance made afresh keep the model's value
		assertEquals("[grade, junior]", ((ProcessObject) app.getMethod().getElements("active").firstElement()).getAttributes().firstElement().toString());
		assertEquals("[grade, junior]", instance("active", "Clerk").getAttributes().firstElement().toString());
	}

	@Test
	public void modelsViewNavigateAnalyzeViewShowHide() throws Exception {
		bpm.gui.view.DrawingPanel functional = Gui.edt(() -> {
			// Item 2 of the window menu is clicked before tab 0, the functional diagram, is
			// selected.
			app.windowMenu.getItem(2).doClick();
			app.modelPane.setSelectedIndex(0);
			return (bpm.gui.view.DrawingPanel) app.modelPane.getComponentAt(0);
		});
		assertSame(app.getMethod().getDiagrams("functional").firstElement(), functional.getCanvas().getDiagram());
		Node order = Models.node(functional.getCanvas().getDiagram(), "Order");
		// A single click selects the Order node, so Show text acts on it.
		Gui.edt(() -> { Gui.click(functional.getCanvas(), order.getCenter(), 1); Gui.click(functional.getDrawingMenu(), "Show text"); });
		assertTrue(order.getVisibility());

		Gui.Answer a = Gui.answer(d -> { assertEquals("View process", ((Dialog) d).getTitle()); Gui.press(d, "Close"); });
		// A double click on the node opens the View process dialog.
		Gui.edt(() -> Gui.click(functional.getCanvas(), order.getCenter(), 2));
		a.done();
		Gui.edt(() -> Gui.click(functional.getCanvas(), order.getCenter(), 1));
		a = Gui.answer(d -> { assertEquals("Analysis", ((Dialog) d).getTitle()); Gui.press(d, "Close"); });
		Gui.edt(() -> Gui.click(functional.getModelMenu(), "Analyze..."));
		a.done();

		bpm.gui.view.DrawingPanel coordination = Gui.edt(() -> {
			app.modelPane.setSelectedIndex(2);
			return (bpm.gui.view.DrawingPanel) app.modelPane.getComponentAt(2);
		});
		// Moving the selected page down leaves the Order diagram last among the coordination
		// diagrams.
		Gui.edt(() -> Gui.click(coordination.getEditMenu(), "Move page down"));
		assertEquals("Order", ((bpm.method.Diagram) app.getMethod().getDiagrams("coordination").lastElement()).getName());
		Node check = Models.node(coordination.getCanvas().getDiagram(), "Check");
		a = Gui.answer(d -> { assertEquals("Activity", ((Dialog) d).getTitle()); Gui.press(d, "Close"); });
		Gui.edt(() -> { Gui.click(coordination.getCanvas(), check.getCenter(), 1); Gui.click(coordination.getModelMenu(), "View..."); });
		a.done();
	}

	@Test
	public void theTraceEditsTheStartAndFinishTimes() throws Exception {
		ready();
		Gui.edt(() -> app.controlPane.setSelectedIndex(2));
		JTable trace = Gui.first((Container) app.controlPane.getComponentAt(2), JTable.class);
		// the check is not finished: its finish cell opens an editor all the same
		assertTrue(Gui.edt(() -> trace.editCellAt(0, 4)));
		// Cancelling leaves the cell as it was before the activity runs.
		Gui.edt(() -> trace.getCellEditor().cancelCellEditing());
		activity(d -> { Gui.press(d, "Start activity"); Gui.press(d, "Finish activity"); Gui.press(d, "Close"); });
		Gui.edt(() -> app.controlPane.setSelectedIndex(2));
		// a time typed into the start cell is kept between ready and finish
		Gui.edt(() -> {
			// Column 3 is edited as the start time, and column 4 is read next to it.
			trace.editCellAt(0, 3);
			((JTextField) trace.getEditorComponent()).setText("01:00:00");
			trace.getCellEditor().stopCellEditing();
		});
		// After the edit, the start and finish cells read the same text.
		assertEquals(trace.getValueAt(0, 4).toString(), trace.getValueAt(0, 3).toString());
	}

	@Test
	public void theTextOfAnActivityShowsItsOneScenario() throws Exception {
		Node check = node("Order", "Check");
		Vector fast = (Vector) ((bpm.method.Activity) check.getElement()).getScenarios().elementAt(1);
		// With the first three entries of scenario 1 emptied, the drawing with the flag set
		// differs from the one without it.
		for (int i = 0; i < 3; i++) fast.setElementAt("", i);
		assertFalse(java.util.Arrays.equals(Models.drawn(check, false), Models.drawn(check, true)));
	}

	@Test
	public void resultTabsAndThePrintOfTheGraph() throws Exception {
		ready();
		activity(d -> { Gui.press(d, "Start activity"); Gui.press(d, "Finish activity"); Gui.press(d, "Close"); });
		Gui.edt(() -> app.controlPane.setSelectedIndex(1));
		GraphPanel graph = (GraphPanel) app.controlPane.getComponentAt(1);
		// After one finished run, the graph, trace, actives and tab 4 tables each hold one row.
		assertEquals(1, Gui.first(graph, JTable.class).getRowCount());
		Gui.edt(() -> app.controlPane.setSelectedIndex(2));
		assertEquals(1, Gui.first((Container) app.controlPane.getComponentAt(2), JTable.class).getRowCount());
		Gui.edt(() -> app.controlPane.setSelectedIndex(3));
		JTable actives = Gui.first((Container) app.controlPane.getComponentAt(3), JTable.class);
		assertEquals(1, actives.getRowCount());
		Gui.edt(() -> app.controlPane.setSelectedIndex(4));
		assertEquals(1, Gui.first((Container) app.controlPane.getComponentAt(4), JTable.class).getRowCount());
		Gui.edt(() -> app.controlPane.setSelectedIndex(5));
		java.util.List<JTextField> results = Gui.all((Container) app.controlPane.getComponentAt(5), JTextField.class);
		assertEquals("10.0", results.get(1).getText());

		Gui.edt(() -> app.controlPane.setSelectedIndex(1));
		// Print preview opens a dialog answered with Close, while Print goes through printToFile
		// so that the output lands in graph.ps.
		Gui.Answer a = Gui.answer(d -> Gui.press(d, "Close"));
		Gui.edt(() -> Gui.click(app.fileMenu, "Print preview..."));
		a.done();
		File printed = new File(dir, "graph.ps");
		a = Gui.printToFile(printed);
		Gui.edt(() -> Gui.click(app.fileMenu, "Print..."));
		a.done();
		assertTrue(printed.length() > 0);
	}

	@Test
	public void connectivityBindsAndCloseUnbinds() throws Exception {
		Gui.Answer a = Gui.answer(d -> {
			java.util.List<JTextField> fields = Gui.all(d, JTextField.class);
			// Field 0 is the port, and field 1 the name the control binds under.
			fields.get(0).setText("1199");
			fields.get(1).setText("Orders");
			Gui.press(d, "Connect");
			// After Connect the port field is disabled.
			assertFalse(fields.get(0).isEnabled());
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(app.fileMenu, "Connectivity..."));
		a.done();
		assertTrue(app.manager.isConnected());
		// The registry on port 1199 lists Orders while connected and no longer lists it after
		// close.
		java.rmi.registry.Registry registry = java.rmi.registry.LocateRegistry.getRegistry(1199);
		assertTrue(java.util.Arrays.asList(registry.list()).contains("Orders"));
		// The extra WINDOWS entry keeps the control from being the only listed window when it
		// closes.
		Public.WINDOWS.addElement("another window");
		Gui.edt(() -> app.close());
		assertFalse(java.util.Arrays.asList(registry.list()).contains("Orders"));
		// Closing disposes the control's frame.
		assertFalse(app.getFrame().isDisplayable());
	}
}
