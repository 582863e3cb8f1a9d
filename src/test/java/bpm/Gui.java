package bpm;

import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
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

	/** The first showing dialog, waiting up to ten seconds for one. */
	public static JDialog dialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog showed");
	}

	/** From a helper thread: runs the action on the next dialog that shows, on the Swing thread. */
	public static Thread answer(Consumer<JDialog> action) {
		Thread t = new Thread(() -> {
			try {
				JDialog d = dialog();
				SwingUtilities.invokeAndWait(() -> action.accept(d));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** Answers the next dialog by pressing its button with the given text. */
	public static Thread answer(String button) {
		return answer(d -> press(d, button));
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
