package bpm.gui;

import bpm.app.AppType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Base of the dialogs: the subclass builds its content in this panel, which is the content of a
 * modal dialog owned by the application's frame. show() blocks until the dialog is disposed.
 */
public class ModalDialog extends JPanel {
	protected JDialog dialog;
	protected JButton defaultFocus;

	public ModalDialog(AppType app, String title) {
		dialog = new JDialog(app.getFrame(), title, true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setContentPane(this);
		dialog.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (defaultFocus != null)
					defaultFocus.requestFocusInWindow();
			}
		});
	}

	/**
	 * The button becomes the dialog's default button when it is shown.
	 */
	public void setDefaultFocus(JButton button) {
		defaultFocus = button;
	}

	public void show() {
		dialog.getRootPane().setDefaultButton(defaultFocus);
		dialog.setLocationRelativeTo(dialog.getOwner());
		dialog.setVisible(true);
	}
}
