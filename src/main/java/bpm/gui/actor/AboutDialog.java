/*
 * Reuses the shared about dialog with the actor's name and icon key.
 */
package bpm.gui.actor;

import bpm.app.AppType;
import bpm.tool.Public;

/**
 * About dialog of BPActor.
 */
public class AboutDialog extends bpm.gui.model.AboutDialog {

	public AboutDialog(AppType app) {
		super(app, "BPActor", Public.BPACTOR2X);
	}
}
