/*
 * Loads the web actor's applet through AppletHost and drives it against a process control served
 * on port 1399 under the name Orders. The BPWebActor is taken as the last entry of Public.WINDOWS
 * once the applet has started, and the applet's first label supplies the status text. One test
 * connects, opens the Check activity by double click, starts and finishes it, then disconnects.
 * The other test opens a second window and checks the status as the windows close.
 */
package bpm.gui.actor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.gui.control.Session;
import bpm.tool.Public;

import browser.AppletHost;

import java.util.List;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The web actor's jobs: its applet in the browser stand-in, against a process control served over
 * RMI on a loopback port in this JVM.
 */
public class WebActorJobsTest extends Session {
	JApplet applet;
	BPWebActor actor;

	@Before
	public void load() throws Exception {
		ready();
		serve("1399", "Orders");
		applet = (JApplet) new AppletHost("bpm.app.actor.web.run", dir).start();
		// Starting the applet leaves its actor window last in WINDOWS.
		actor = (BPWebActor) Public.WINDOWS.lastElement();
	}

	String status() {
		return Gui.first(applet.getContentPane(), JLabel.class).getText();
	}

	@Test
	public void connectChargeStartFinishEditAndDisconnect() throws Exception {
		assertEquals("BPActor started.", status());
		Gui.Answer a = Gui.answer(d -> {
			List<JTextField> fields = Gui.all(d, JTextField.class);
			fields.get(0).setText("aClerk");
			// Unlike on the desktop actor, the host field here is disabled and empty.
			assertFalse(fields.get(1).isEnabled());
			assertEquals("", fields.get(1).getText());
			fields.get(2).setText("1399");
			Gui.Answer select = Gui.answer(s -> { Gui.first(s, JList.class).setSelectedValue("Orders", true); Gui.press(s, "Select"); });
			Gui.press(d, "Connect");
			try { select.done(); } catch (Exception e) { throw new RuntimeException(e); }
			Gui.press(d, "Close");
		});
		Gui.edt(() -> Gui.click(actor.getFrame().getJMenuBar().getMenu(0), "Connectivity..."));
		a.done();
		assertTrue(actor.getEmployee().isConnected());
		JTable activities = Gui.first(actor.getPanel(), JTable.class);
		assertEquals("Check", activities.getValueAt(0, 0));

		a = Gui.answer(d -> {
			javax.swing.JTabbedPane tabs = Gui.first(d, javax.swing.JTabbedPane.class);
			java.awt.Container input = (java.awt.Container) tabs.getComponentAt(1);
			// Row 0 of the input table is selected, and its edit dialog is confirmed unchanged
			// with OK.
			Gui.first(input, JTable.class).setRowSelectionInterval(0, 0);
			Gui.Answer edit = Gui.answer(e -> Gui.press(e, "OK"));
			Gui.press(input, "Edit");
			try { edit.done(); } catch (Exception x) { throw new RuntimeException(x); }
			Gui.press(d, "Start activity");
			Gui.press(d, "Finish activity");
			Gui.press(d, "Close");
		});
		// A double click (click count 2) at the cell's top left corner opens the activity dialog
		// for row 0.
		Gui.edt(() -> { activities.setRowSelectionInterval(0, 0); Gui.click(activities, activities.getCellRect(0, 0, true).getLocation(), 2); });
		a.done();
		assertTrue(check().isFinished());
		assertEquals(1, object("Order", "Report").getInstances().size());

		a = Gui.answer(d -> { Gui.press(d, "Disconnect"); Gui.press(d, "Close"); });
		Gui.edt(() -> Gui.click(actor.getFrame().getJMenuBar().getMenu(0), "Connectivity..."));
		a.done();
		assertFalse(actor.getEmployee().isConnected());
		// Disconnecting also removes the employee from the control's manager.
		assertTrue(app.getManager().getEmployees().isEmpty());
	}

	@Test
	public void newWindowSharesTheAppletAndTheLastCloseFinishes() throws Exception {
		// With the control taken out of WINDOWS, only the two actor windows are counted, so
		// closing the first actor after the second is the last close.
		Public.WINDOWS.removeElement(app);
		Gui.edt(() -> Gui.click(actor.getFrame().getJMenuBar().getMenu(0), "New window"));
		BPWebActor second = (BPWebActor) Public.WINDOWS.lastElement();
		assertTrue(second != actor);
		assertTrue(second.getFrame().isShowing());
		Gui.edt(() -> second.close());
		// Closing the second window alone leaves the status at started. Only the last close sets
		// it to finished and disposes the frame, while the applet keeps showing.
		assertEquals("BPActor started.", status());
		Gui.edt(() -> Gui.click(actor.getFrame().getJMenuBar().getMenu(0), "Close"));
		assertEquals("BPActor finished.", status());
		assertFalse(actor.getFrame().isDisplayable());
		assertTrue(applet.isShowing());
	}
}
