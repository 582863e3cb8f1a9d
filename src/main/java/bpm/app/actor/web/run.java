package bpm.app.actor.web;

import bpm.gui.actor.web.BPWebActor;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * Applet that opens the web actor; its windows connect to the host the applet came from.
 */
public class run extends JApplet {
	protected JLabel status = new JLabel();

	public void init() {
		Public.texts = new TextsBundle("texts");
		getContentPane().add("Center", status);
		new BPWebActor(this).show();
	}

	/**
	 * Shows the text in the applet and on the browser's status line.
	 */
	public void setStatus(String text) {
		status.setText(text);
		showStatus(text);
	}
}
