/*
 * Loads the shared texts bundle before any window is built, then creates and shows the modeller
 * window on the Swing event thread.
 */
package bpm.app.model;

import bpm.gui.model.BPModel;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import javax.swing.SwingUtilities;

/**
 * Starts the modeller.
 */
public class run {

	public static void main(String[] args) {
		Public.texts = new TextsBundle("texts");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BPModel().show();
			}
		});
	}
}
