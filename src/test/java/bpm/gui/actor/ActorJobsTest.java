/*
 * Drives the desktop actor through its own menus and dialogs against a process control that the
 * shared session serves on port 1299 under the name Orders. Each test starts with a shown BPActor
 * connected as aClerk and ends with its employee disconnected. A dialog is handled in three steps:
 * a Gui.answer is prepared with the steps to run in it, the click that opens the dialog is made on
 * the event thread, and done() is called on the answer. Nested dialogs repeat that pattern inside
 * the outer answer. The helpers connect, activity and cell wrap the Connectivity dialog, the
 * opening of the first listed activity and reads of the activity table.
 */
package bpm.gui.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.control.ActiveInstance;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.gui.control.Session;
import bpm.tool.Public;

import java.awt.Container;
import java.awt.Dialog;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The desktop actor's jobs against a process control served over RMI on a loopback port, both in
 * this JVM.
 */
public class ActorJobsTest extends Session {
	BPActor actor;

	@Before
	public void actor() throws Exception {
		// The process must be served before the actor can find it in the registry, so ready and
		// serve come first.
		ready();
		serve("1299", "Orders");
		// The window is built and shown on the event dispatch thread, as Swing components should
		// be, and then handed back to this thread.
		actor = Gui.edt(() -> { BPActor a = new BPActor(); a.show(); return a; });
		connect(actor, "aClerk");
	}

	@After
	public void leave() throws Exception {
		// Disconnecting after each test gives up the actor's connection to the served control.
		actor.getEmployee().disconnect();
	}

	/** Connects through the Connectivity dialog, choosing the process from the registry's list. */
	void connect(BPActor actor, String name) throws Exception {
		// The text fields come in this order: actor name, host, port, then the chosen process,
		// which is filled only after the registry selection.
		Gui.Answer a = Gui.answer(d -> {
			List<JTextField> fields = Gui.all(d, JTextField.class);
			fields.get(0).setText(name);
			// The host field defaults to localhost on the desktop actor, while the web actor in
			// WebActorJobsTest leaves it empty and disabled.
			assertEquals("localhost", fields.get(1).getText());
			fields.get(2).setText("1299");
			// The selection dialog opens from Connect, so its answer is prepared before that
			// press.
			Gui.Answer select = Gui.answer(s -> {
				JList list = Gui.first(s, JList.class);
				assertEquals("Orders", list.getModel().getElementAt(0));
				list.setSelectedIndex(0);
				Gui.press(s, "Select");
			});
			Gui.press(d, "Connect");
			// done() can throw checked exceptions, which a Consumer lambda cannot, so they are
			// rethrown unchecked.
			try { select.done(); } catch (Exception e) { throw new RuntimeException(e); }
			// The process field shows Orders only after the selection in the nested dialog went
			// through.
			assertEquals("Orders", fields.get(3).getText());
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(actor.fileMenu, "Connectivity..."));
		a.done();
	}

	/** Opens the first activity of the list, as a double click does, and runs the action in it. */
	void activity(java.util.function.Consumer<Dialog> action) throws Exception {
		Gui.Answer a = Gui.answer(action);
		Gui.edt(() -> {
			// Row 0 is selected first because the menu item acts on the selected row of the
			// actor's table.
			actor.getPanel().table.setRowSelectionInterval(0, 0);
			Gui.click(actor.modelMenu, "Charge/Discharge");
		});
		a.done();
	}

	Object cell(int row, int column) {
		// Column 0 holds the activity name and column 1 its state, as the tests below read them.
		return actor.getPanel().table.getValueAt(row, column);
	}

	@Test
	public void connectListsTheRegistryAndDisconnects() throws Exception {
		assertTrue(actor.getEmployee().isConnected());
		assertEquals("Orders", actor.getEmployee().getProcessID());
		Gui.Answer a = Gui.answer(d -> { Gui.press(d, "Disconnect"); Gui.press(d, "Close"); });
		Gui.edt(() -> Gui.click(actor.fileMenu, "Connectivity..."));
		a.done();
		assertFalse(actor.getEmployee().isConnected());
		assertEquals(0, actor.getPanel().table.getRowCount());
	}

	@Test
	public void theListHoldsTheReadyActivitiesOfTheActor() throws Exception {
		// After ready() only the Check activity is listed for aClerk, and it is in the Ready
		// state.
		assertEquals(1, actor.getPanel().table.getRowCount());
		assertEquals("Check", cell(0, 0));
		assertEquals("Ready", cell(0, 1));

		// another actor's name gets nothing
		BPActor other = Gui.edt(() -> { BPActor a = new BPActor(); a.show(); return a; });
		// The second actor connects the same way but under a name that has no activities.
		connect(other, "Bob");
		assertEquals(0, other.getPanel().table.getRowCount());
		Gui.edt(() -> other.close());

		// a reset on the control side reaches the list through the callback
		run("Order", "Check", "Reset");
		// The reset runs on the control side, and the actor's table follows without any action in
		// the actor.
		assertEquals(0, actor.getPanel().table.getRowCount());
	}

	@Test
	public void chargeAnActivityStartAndFinishIt() throws Exception {
		activity(d -> {
			// Scenario row 1 is chosen before starting, and the main table shows Active while the
			// dialog is still open.
			Gui.first(d, JTable.class).setRowSelectionInterval(1, 1);
			Gui.press(d, "Start activity");
			assertTrue(check().isActive());
			assertEquals("Active", cell(0, 1));
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		assertTrue(check().isFinished());
		assertEquals(1, check().getIndex());
		// Finishing hands one instance on to the Report object of the Order diagram.
		assertEquals(1, object("Order", "Report").getInstances().size());
		// The activity also leaves the list. In the check that follows, lock() would report false
		// if the actor had kept the manager's lock, and the unlock right after leaves the manager
		// as it was.
		assertEquals(0, actor.getPanel().table.getRowCount());
		// the lock was given back: the control side may lock again
		assertTrue(Gui.edt(() -> { boolean locked = app.getManager().lock(); app.getManager().unlock(); return locked; }));
	}

	@Test
	public void aRowNoLongerInTheListOpensNothingAndGivesTheLockBack() throws Exception {
		// the employee's list changes before the table shows it
		actor.getEmployee().setActivities(new java.util.Vector());
		// The employee's list is now empty while the table still shows its one row, so opening row
		// 0 points past the list.
		assertEquals(1, actor.getPanel().table.getRowCount());
		try {
			// Opening may end in an ArrayIndexOutOfBoundsException from that mismatch; it is
			// tolerated because only the assertion after it matters here.
			Gui.edt(() -> {
				actor.getPanel().table.setRowSelectionInterval(0, 0);
				Gui.click(actor.modelMenu, "Charge/Discharge");
			});
		}
		catch (ArrayIndexOutOfBoundsException e) {
		}
		// No user is left registered with the manager, so the failed opening kept nothing locked.
		assertTrue(app.getManager().getUsers().isEmpty());
	}

	@Test
	public void executeTheExternalClassFromTheActor() throws Exception {
		// The external class setting goes on the activity directly, and the run counter is zeroed
		// so this test counts only its own run.
		check().setExtern("bpm.gui.control.Stamp grade; senior");
		bpm.gui.control.Stamp.runs = 0;
		activity(d -> {
			Gui.press(d, "Execute");
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		// The class ran once, and the activity finished with scenario index 1.
		assertEquals(1, bpm.gui.control.Stamp.runs);
		assertEquals(1, check().getIndex());
		// The first active instance is the clerk whose values the external class changed on the
		// actor's side.
		ActiveInstance clerk = (ActiveInstance) app.getControl().getInstances("active").firstElement();
		// the existing row changed and the new one added, both sent back over RMI
		assertEquals("[grade, senior]", clerk.getAttributes().firstElement().toString());
		assertEquals("[stamp, senior]", clerk.getServices().lastElement().toString());
		PassiveInstance report = (PassiveInstance) object("Order", "Report").getInstances().firstElement();
		// The report made by finishing carries the same grade row, appended as its last attribute.
		assertEquals("[grade, senior]", report.getAttributes().lastElement().toString());
	}

	@Test
	public void editAndSubstituteInstancesWithTheirComponents() throws Exception {
		activity(d -> {
			JTabbedPane tabs = Gui.first(d, JTabbedPane.class);
			// Tab 1 of the activity dialog holds the inputs and tab 2 the outputs.
			Container input = (Container) tabs.getComponentAt(1);
			JTable inputs = Gui.first(input, JTable.class);
			// the clerk's attribute, edited in place
			for (int r = 0; r < inputs.getRowCount(); r++)
				try {
					// Column 2 holds a remote instance whose getType call can throw
					// RemoteException, so the exception is rethrown unchecked inside the lambda.
					if (((bpm.remote.RemoteActorInstance) inputs.getValueAt(r, 2)).getType().equals("active")) inputs.setRowSelectionInterval(r, r);
				} catch (java.rmi.RemoteException x) { throw new RuntimeException(x); }
			Gui.Answer edit = Gui.answer(e -> {
				// Row 0, column 1 of the edit dialog's first table is the value of the clerk's
				// first attribute, grade.
				Gui.all(e, JTable.class).get(0).setValueAt("senior", 0, 1);
				Gui.press(e, "OK");
			});
			Gui.press(input, "Edit");
			try { edit.done(); } catch (Exception x) { throw new RuntimeException(x); }

			// an item created and added to the invoice's components
			inputs.setRowSelectionInterval(1 - inputs.getSelectedRow(), 1 - inputs.getSelectedRow());
			Gui.Answer components = Gui.answer(e -> {
				// The item dialog opens from Add, so it is answered inside the components answer.
				// Create adds an instance, then index 0 selects the first list entry.
				Gui.Answer item = Gui.answer(s -> { Gui.press(s, "Create"); Gui.first(s, JList.class).setSelectedIndex(0); Gui.press(s, "Select"); });
				Gui.press(e, "Add");
				try { item.done(); } catch (Exception x) { throw new RuntimeException(x); }
				Gui.press(e, "OK");
			});
			Gui.press(input, "Edit");
			try { components.done(); } catch (Exception x) { throw new RuntimeException(x); }

			// the report goes out as a new instance created in the selection dialog, with an item
			Container output = (Container) tabs.getComponentAt(2);
			Gui.first(output, JTable.class).setRowSelectionInterval(0, 0);
			Gui.Answer select = Gui.answer(s -> {
				Gui.press(s, "Create");
				JList list = Gui.first(s, JList.class);
				// The last list entry is taken after Create. The report asserted below is named
				// *aReport, with the same star prefix that a second clerk gets in ControlJobsTest.
				list.setSelectedIndex(list.getModel().getSize() - 1);
				Gui.press(s, "Select");
			});
			Gui.press(output, "Substitute");
			try { select.done(); } catch (Exception x) { throw new RuntimeException(x); }

			Gui.press(d, "Start activity");
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		ActiveInstance clerk = (ActiveInstance) app.getControl().getInstances("active").firstElement();
		assertEquals("[grade, senior]", clerk.getAttributes().firstElement().toString());
		Instance report = (Instance) object("Order", "Report").getInstances().firstElement();
		// The substituted report is a new instance, and the control lists it among its passive
		// instances.
		assertEquals("*aReport", report.getName());
		assertTrue(app.getControl().getInstances("passive").contains(report));
		// The first passive instance is the invoice, and its first component is the item added
		// through Add.
		PassiveInstance invoice = (PassiveInstance) app.getControl().getInstances("passive").firstElement();
		assertEquals("aInvoice", invoice.getName());
		assertEquals("aItem", ((Instance) invoice.getComponents().firstElement()).getName());
	}

	@Test
	public void newWindowAndCloseDisconnects() throws Exception {
		// The window count is read first so that the checks below are relative to it rather than
		// to a fixed number.
		int windows = Public.WINDOWS.size();
		Gui.edt(() -> Gui.click(actor.fileMenu, "New window"));
		assertEquals(windows + 1, Public.WINDOWS.size());
		// The new window is appended last to WINDOWS and starts with an employee that is not
		// connected.
		BPActor second = (BPActor) Public.WINDOWS.lastElement();
		assertNotNull(second.getEmployee());
		assertFalse(second.getEmployee().isConnected());
		Gui.edt(() -> second.close());
		Gui.edt(() -> Gui.click(actor.fileMenu, "Close"));
		// Closing the first window leaves its employee with no manager and removes the window from
		// WINDOWS. The count then ends one below the start, and the manager has no employees.
		assertNull(actor.getEmployee().getManager());
		assertEquals(windows - 1, Public.WINDOWS.size());
		assertTrue(app.getManager().getEmployees().isEmpty());
	}

	@Test
	public void updatesArrivingTogetherListEachActivityOnce() throws Exception {
		int activities = actor.getEmployee().getActivities().size();
		AtomicInteger wrong = new AtomicInteger();
		// both threads update at once each round; the rows are counted when both are done
		CyclicBarrier round = new CyclicBarrier(2, () -> {
			if (actor.getPanel().table.getRowCount() != activities) wrong.incrementAndGet();
		});
		Callable<Void> updates = () -> {
			// Each of the 2000 rounds awaits and then updates, and the final await makes 2001
			// trips in all. The first trip counts the starting rows and the last counts them after
			// both final updates.
			for (int i = 0; i < 2000; i++) { round.await(); actor.update(); }
			round.await();
			return null;
		};
		FutureTask<Void> other = new FutureTask<>(updates);
		new Thread(other).start();
		updates.call();
		// get() waits for the other thread and rethrows anything its loop threw.
		other.get();
		assertEquals(0, wrong.get());
	}

	@Test
	public void anEmptyPortListsNoProcessAndDoesNotConnect() throws Exception {
		actor.getEmployee().disconnect();
		// A one-element array lets the inner lambda store the error answer where the outer lambda
		// can await it, since captured locals must be effectively final.
		Gui.Answer[] error = new Gui.Answer[1];
		Gui.Answer a = Gui.answer(d -> {
			// Field 2 is the port, emptied so that the registry lookup lists nothing.
			Gui.all(d, JTextField.class).get(2).setText("");
			Gui.Answer select = Gui.answer(s -> {
				assertEquals(0, Gui.first(s, JList.class).getModel().getSize());
				// The error message follows Select with nothing chosen, so its answer is prepared
				// before that press.
				error[0] = Gui.answer(e -> {
					assertEquals("The application cannot be connected.", Gui.first(e, JOptionPane.class).getMessage());
					Gui.press(e, "OK");
				});
				Gui.press(s, "Select");
			});
			Gui.press(d, "Connect");
			// The error answer exists only once the selection dialog has run, so it is awaited
			// after that dialog's answer.
			try { select.done(); error[0].done(); } catch (Exception e) { throw new RuntimeException(e); }
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(actor.fileMenu, "Connectivity..."));
		a.done();
		assertFalse(actor.getEmployee().isConnected());
		// When the connection fails, the process ID reads <None>.
		assertEquals("<None>", actor.getEmployee().getProcessID());
	}
}
