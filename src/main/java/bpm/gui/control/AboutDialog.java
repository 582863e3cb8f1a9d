/*
 * Reuses the shared about dialog, passing the control program's name and icon key.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.tool.Public;

/**
 * About dialog of BPControl.
 */
public class AboutDialog extends bpm.gui.model.AboutDialog {

	public AboutDialog(AppType app) {
		super(app, "BPControl", Public.BPCONTROL2X);
	}
}
