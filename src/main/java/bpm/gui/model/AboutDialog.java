/*
 * Builds a modal about dialog: a centered label with a program name and an icon looked up by key
 * in the shared icon table, above a Close button that disposes the dialog. The public constructor
 * fills in the modeller's values, and the protected one lets each program's subclass pass its own
 * name and key.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * About dialog: the program's large icon, its name and a Close button.
 */
public class AboutDialog extends ModalDialog {

	public AboutDialog(AppType app) {
		this(app, "BPModel", Public.BPMODEL2X);
	}

	protected AboutDialog(AppType app, String name, String icon) {
		super(app, Public.texts.getString("About"));
		setLayout(new BorderLayout(5, 5));

		JLabel label = new JLabel(name, (ImageIcon) Public.ICONS.get(icon), SwingConstants.CENTER);
		label.setBorder(new EmptyBorder(10, 10, 10, 10));

		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
		// Registered here, Close becomes the default button and gets focus once the base class
		// shows the dialog.
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West", south_west);
		south.setBorder(new EmptyBorder(5, 5, 5, 5));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialog.dispose();
			}
		});

		add("Center", label);
		add("South", south);
		dialog.setSize(300, 180);
	}
}
