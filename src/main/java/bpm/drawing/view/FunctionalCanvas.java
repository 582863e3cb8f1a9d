/*
 * Concrete canvas that fills the model menu and model tool list with Analyze and View actions,
 * both routed to the inherited analyzeElement and viewElement; all mouse handling and drawing come
 * from DrawingCanvas.
 */
package bpm.drawing.view;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class FunctionalCanvas extends DrawingCanvas {

public FunctionalCanvas(AppType app) {
	super(app);
}

/**
 * Runs from the DrawingCanvas constructor; the menu lists Analyze before View.
 */
protected void createModelMenu() {
	modelMenu = new JMenu(Public.texts.getString("Model"));

	JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze")
			+ "...");
	analyzeItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			FunctionalCanvas.this.analyzeElement();
		}
	});

	JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			FunctionalCanvas.this.viewElement();
		}
	});

	modelMenu.add(analyzeItem);
	modelMenu.add(viewItem);
}

/**
 * Buttons are stored as analyze then view, the reverse of their creation order, followed by a null
 * entry that readers of getModelTools receive as a third element.
 */
protected void createModelTools() {
	modelTools = new Vector();

	ImageIcon icon = (ImageIcon) Public.ICONS.get("view");
	JButton viewItem = new JButton(icon);
	viewItem.setToolTipText(Public.texts.getString("ViewSelected"));
	viewItem.setMargin(new Insets(1, 1, 1, 1));
	viewItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			FunctionalCanvas.this.viewElement();
		}
	});

	icon = (ImageIcon) Public.ICONS.get("analyze");
	JButton analyzeItem = new JButton(icon);
	analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
	analyzeItem.setMargin(new Insets(1, 1, 1, 1));
	analyzeItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			FunctionalCanvas.this.analyzeElement();
		}
	});

	modelTools.addElement(analyzeItem);
	modelTools.addElement(viewItem);
	modelTools.addElement(null);
}
}
