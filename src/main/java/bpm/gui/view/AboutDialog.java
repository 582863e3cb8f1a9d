/*
 * Reuses the shared about dialog with the viewer's name but the modeller's icon key.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.tool.Public;

/**
 * About dialog of BPViewer.
 */
public class AboutDialog extends bpm.gui.model.AboutDialog {

	public AboutDialog(AppType app) {
		super(app, "BPViewer", Public.BPMODEL2X);
	}
}
