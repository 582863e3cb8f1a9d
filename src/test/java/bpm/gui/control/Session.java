package bpm.gui.control;

import static org.junit.Assert.assertTrue;

import bpm.Gui;
import bpm.Models;
import bpm.control.ControlDiagram;
import bpm.control.ControlledActivity;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.drawing.control.ControlledNode;
import bpm.method.ProcessObject;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;

import org.junit.After;
import org.junit.Before;

/**
 * A running process control with the order model opened, as a user opens it, and the steps that
 * its tests and the actors' tests take on it.
 */
public class Session {
	protected BPControl app;
	protected File dir;

	@Before
	public void start() throws Exception {
		Gui.texts();
		dir = Files.createTempDirectory("control").toFile();
		app = Gui.edt(() -> { BPControl c = new BPControl(); c.show(); return c; });
		app.setModelHome(dir.getPath());
		app.setControlHome(dir.getPath());
		Models.save(Models.order(), new File(dir, "order.mdl"));
		Gui.Answer a = Gui.chooseFile("order.mdl");
		Gui.edt(() -> Gui.click(app.fileMenu, "Model..."));
		a.done();
	}

	@After
	public void stop() throws Exception {
		Gui.edt(() -> { app.control.stop(); app.manager.disconnect(); });
	}

	protected ControlPanel panel() throws Exception {
		return Gui.edt(() -> { app.windowMenu.getItem(0).doClick(); app.controlPane.setSelectedIndex(0); return (ControlPanel) app.controlPane.getComponentAt(0); });
	}

	protected ControlDiagram diagram(String name) {
		for (Object d : app.getControl().getDiagrams())
			if (((ControlDiagram) d).getName().equals(name)) return (ControlDiagram) d;
		throw new AssertionError("no diagram " + name);
	}

	protected ControlledNode node(String diagram, String name) {
		return (ControlledNode) Models.node(diagram(diagram), name);
	}

	protected ControlledObject object(String diagram, String name) {
		return (ControlledObject) node(diagram, name).getControlled();
	}

	protected ControlledActivity check() {
		return (ControlledActivity) node("Order", "Check").getControlled();
	}

	/** An instance of the named object, made as the Objects view makes it. */
	protected Instance instance(String type, String name) throws Exception {
		ObjectPanel objects = Gui.edt(() -> {
			app.windowMenu.getItem(1).doClick();
			app.objPane.setSelectedIndex(type.equals("active") ? 0 : 1);
			return (ObjectPanel) app.objPane.getSelectedComponent();
		});
		Gui.edt(() -> {
			for (int i = 0; i < objects.objModel.size(); i++)
				if (((ProcessObject) objects.objModel.get(i)).getName().equals(name)) objects.objList.setSelectedIndex(i);
			Gui.press(objects, "Create");
		});
		return (Instance) app.getControl().getInstances(type).lastElement();
	}

	/** Selects a node on the control canvas and runs an item of its Model menu. */
	protected void run(String diagram, String name, String item) throws Exception {
		ControlPanel p = panel();
		Gui.edt(() -> {
			p.list.setSelectedValue(diagram(diagram), true);
			p.canvas.deselect();
			Gui.click(p.canvas, node(diagram, name).getCenter(), 1);
			Gui.click(p.canvas.getModelMenu(), item);
		});
	}

	/** Charges an object node with the named instances, through the charge and instance dialogs. */
	protected void charge(String diagram, String name, String... instances) throws Exception {
		Gui.Answer a = Gui.answer(d -> {
			Gui.Answer select = Gui.answer(s -> {
				JList list = Gui.first(s, JList.class);
				for (String i : instances)
					for (int k = 0; k < list.getModel().getSize(); k++)
						if (((Instance) list.getModel().getElementAt(k)).getName().equals(i)) list.addSelectionInterval(k, k);
				Gui.press(s, "Select");
			});
			Gui.press(d, "Add");
			try { select.done(); } catch (Exception e) { throw new RuntimeException(e); }
			Gui.press(d, "Close");
		});
		run(diagram, name, "Charge/Discharge");
		a.done();
	}

	/** The clerk and an invoice charged, one step taken: the check is ready. */
	protected void ready() throws Exception {
		instance("active", "Clerk");
		instance("passive", "Invoice");
		charge("Order", "Clerk", "aClerk");
		charge("Order", "Invoice", "aInvoice");
		run("Order", "Check", "Step");
		assertTrue(check().isReady());
	}

	/** Binds the manager in the registry at the port, as the Connectivity dialog does. */
	protected void serve(String port, String id) throws Exception {
		Gui.edt(() -> {
			app.manager.setPort(port);
			app.manager.setProcessID(id);
			app.manager.connect();
		});
		assertTrue(app.manager.isConnected());
	}
}
