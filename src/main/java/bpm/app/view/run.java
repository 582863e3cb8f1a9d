package bpm.app.view;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * Applet that opens the viewer.
 */
public class run extends JApplet {
	protected JLabel status = new JLabel();

	public void setStatus(String text) {
		status.setText(text);
	}
}
