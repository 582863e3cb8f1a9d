package bpm;

import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the texts as the starts set them, work on the Swing thread, and answers to the
 * modal dialogs that the code under test opens and waits on.
 */
public class Gui {

	public static void texts() {
		Public.texts = new TextsBundle("texts");
	}

	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { result.set(call.call()); }
			catch (Exception e) { failure.set(e); }
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	public static void edt(Runnable run) throws Exception {
		edt(() -> { run.run(); return null; });
	}

	static List<Window> showing() {
		List<Window> shown = new ArrayList<>();
		for (Window w : Window.getWindows())
			if (w instanceof Dialog && w.isShowing()) shown.add(w);
		return shown;
	}

	private static final List<Window> claimed = new ArrayList<>();

	/**
	 * A dialog that shows, was not among those before and no other answer took, waiting up to ten
	 * seconds for it.
	 */
	public static Dialog dialog(List<Window> before) throws Exception {
		for (int i = 0; i < 200; i++) {
			synchronized (claimed) {
				for (Window w : showing())
					if (!before.contains(w) && !claimed.contains(w)) { claimed.add(w); return (Dialog) w; }
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/**
	 * From a helper thread: runs the action on the next dialog that shows, on the Swing thread.
	 * A failing action closes the dialog, so the code waiting on it goes on; join() reports it.
	 */
	public static Answer answer(Consumer<Dialog> action) {
		List<Window> before = showing();
		Answer t = new Answer(() -> {
			Dialog d = null;
			try {
				d = dialog(before);
				Dialog shown = d;
				edt(() -> action.accept(shown));
			} catch (Throwable e) {
				failure = e;
				if (d != null) d.dispose();
			}
		});
		return t;
	}

	/** Answers the next dialog by pressing its button with the given text. */
	public static Answer answer(String button) {
		return answer(d -> press(d, button));
	}

	/** Closes the dialog with its window's close button, answering nothing. */
	public static void close(Window w) {
		w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING));
	}

	/** Answers the next file dialog with a file in the folder it opened on, or cancels it with null. */
	public static Answer chooseFile(String name) {
		return answer(d -> { ((FileDialog) d).setFile(name); d.setVisible(false); });
	}

	/** Answers the next print dialog by printing to the file, through its "Print To File" box. */
	public static Answer printToFile(java.io.File file) {
		return answer(d -> {
			for (javax.swing.JCheckBox box : all(d, javax.swing.JCheckBox.class))
				if (box.getText().contains("File")) box.setSelected(true);
			answer(f -> {
				first(f, javax.swing.JFileChooser.class).setSelectedFile(file);
				first(f, javax.swing.JFileChooser.class).approveSelection();
			});
			press(d, "Print");
		});
	}

	private static Throwable failure;

	public static class Answer extends Thread {
		Answer(Runnable run) { super(run); setDaemon(true); start(); }

		/** Waits for the answer and fails the test when the answer failed. */
		public void done() throws Exception {
			join(20000);
			if (failure != null) { Throwable f = failure; failure = null; throw new AssertionError(f); }
		}
	}

	/** Clicks the item with the given text in a menu or its submenus. */
	public static void click(JMenu menu, String text) {
		for (Component c : menu.getMenuComponents()) {
			if (c instanceof JMenu && !text.equals(((JMenu) c).getText())) {
				try { click((JMenu) c, text); return; } catch (AssertionError e) { continue; }
			}
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) { ((JMenuItem) c).doClick(); return; }
		}
		throw new AssertionError("no item " + text);
	}

	/** Sends a left mouse event to the component. */
	public static void mouse(Component c, int id, int x, int y, int clicks) {
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, clicks, false, MouseEvent.BUTTON1));
	}

	/** A left click: press, release and click. */
	public static void click(Component c, Point p, int clicks) {
		mouse(c, MouseEvent.MOUSE_PRESSED, p.x, p.y, clicks);
		mouse(c, MouseEvent.MOUSE_RELEASED, p.x, p.y, clicks);
		mouse(c, MouseEvent.MOUSE_CLICKED, p.x, p.y, clicks);
	}

	public static void press(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText() == null ? null : b.getText().trim())) { b.doClick(); return; }
		throw new AssertionError("no button " + text);
	}

	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	public static <T> T first(Container c, Class<T> type) {
		List<T> found = all(c, type);
		if (found.isEmpty()) throw new AssertionError("no " + type.getSimpleName());
		return found.get(0);
	}
}
