package bpm.app.actor.web;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * Applet that opens the web actor.
 */
public class run extends JApplet {
	protected JLabel status = new JLabel();

	public void setStatus(String text) {
		status.setText(text);
	}
}
