package bpm.gui;

import javax.swing.JPanel;

/**
 * Transparent glass pane of the application frames.
 */
public class GlassPanel extends JPanel {

	public GlassPanel() {
		setOpaque(false);
	}
}
