/*
 * Loads the shared texts bundle before any window is built, then creates and shows the actor
 * window on the Swing event thread.
 */
package bpm.app.actor;

import bpm.gui.actor.BPActor;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import javax.swing.SwingUtilities;

/**
 * Starts the desktop actor.
 */
public class run {

	public static void main(String[] args) {
		Public.texts = new TextsBundle("texts");
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BPActor().show();
			}
		});
	}
}
