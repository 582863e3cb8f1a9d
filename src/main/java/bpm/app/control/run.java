/*
 * Loads the shared texts bundle before any window is built, then creates and shows the process
 * control window on the Swing event thread.
 */
package bpm.app.control;

import bpm.gui.control.BPControl;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import javax.swing.SwingUtilities;

/**
 * Starts process control.
 */
public class run {

	public static void main(String[] args) {
		Public.texts = new TextsBundle("texts");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BPControl().show();
			}
		});
	}
}
