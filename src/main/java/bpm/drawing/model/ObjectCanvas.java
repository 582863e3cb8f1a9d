/*
 * Extends the drawing canvas with commands for object models: a Model menu, a row of toolbar
 * buttons and two extra popup entries, all wired to the same protected insert, substitute, analyze
 * and edit methods. Each insert method hands an anonymous ElementFactory to the inherited
 * insertNode or insertConnection helper, so the only type-specific code here is which model
 * element and drawing class get created. Substitution checks the current selection first, then
 * passes a factory to the inherited substituteNodes. All canvases of this class share one static
 * clipboard.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.Association;
import bpm.drawing.Composition;
import bpm.drawing.Connection;
import bpm.drawing.Generalization;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Role;
import bpm.method.Active;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;
import bpm.tool.model.ElementFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class ObjectCanvas extends DrawingCanvas {

	/**
	 * Static, so every ObjectCanvas instance works with this single Clipboard, and content placed
	 * there from one canvas is visible to the others.
	 */
	protected static Clipboard clipboard = new Clipboard();
	
	public ObjectCanvas(AppType app) {
		super(app);
	}
	
	/**
	 * Returns the shared static clipboard rather than a per-instance one, which is what lets the
	 * canvases of this class exchange content.
	 */
	protected Clipboard getClipboard() {
		return clipboard;
	}

	/**
	 * Builds the menu into the inherited modelMenu field; labels come from Public.texts, and the
	 * Active, Passive, Analyze and Edit labels get a trailing "..." appended.
	 */
	protected void createModelMenu() {
		modelMenu = new JMenu(Public.texts.getString("Model"));
		JMenuItem activeItem = new JMenuItem(Public.texts.getString("Active")+"...");
		activeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActive();
			}
		});
		JMenuItem passiveItem = new JMenuItem(Public.texts.getString("Passive")+"...");
		passiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertPassive();
			}
		});
		JMenuItem assocItem = new JMenuItem(Public.texts.getString("Association"));
		assocItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertAssociation();
			}
		});
		JMenuItem genItem = new JMenuItem(Public.texts.getString("Generalization"));
		genItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertGeneralization();
			}
		});
		JMenuItem roleItem = new JMenuItem(Public.texts.getString("Role"));
		roleItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertRole();
			}
		});
		JMenuItem compItem = new JMenuItem(Public.texts.getString("Composition"));
		compItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertComposition();
			}
		});
		// Nested submenu holding the two substitution commands; the same pair is added again to
		// the popup menu in createPopupMenu.
		JMenu substituteMenu = new JMenu(Public.texts.getString("Substitute"));
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActive();
			}
		});
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByPassive();
			}
		});
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
		JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze")+"...");
		analyzeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});
		JMenuItem editItem = new JMenuItem(Public.texts.getString("Edit")+"...");
		editItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editElement();
			}
		});

		// Items are added in a different order from their creation, giving the groups
		// active/passive, then association, composition, generalization, role, then substitute,
		// then analyze and edit.
		modelMenu.add(activeItem);
		modelMenu.add(passiveItem);
		modelMenu.addSeparator();
		modelMenu.add(assocItem);
		modelMenu.add(compItem);
		modelMenu.add(genItem);
		modelMenu.add(roleItem);
		modelMenu.addSeparator();
		modelMenu.add(substituteMenu);
		modelMenu.addSeparator();
		modelMenu.add(analyzeItem);
		modelMenu.add(editItem);
	}

	/**
	 * Fills the inherited modelTools vector with icon buttons that call the same insert and
	 * analyze methods as the menu; there are no Edit or Substitute buttons. Icons are looked up in
	 * Public.ICONS by key and cast to ImageIcon.
	 */
	protected void createModelTools() {
		modelTools = new Vector();
		ImageIcon icon = (ImageIcon)Public.ICONS.get("active");
		JButton activeItem = new JButton(icon);
		activeItem.setToolTipText(Public.texts.getString("Active"));
		activeItem.setMargin(new Insets(1, 1, 1, 1));
		activeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertActive();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("passive");
		JButton passiveItem = new JButton(icon);
		passiveItem.setToolTipText(Public.texts.getString("Passive"));
		passiveItem.setMargin(new Insets(1, 1, 1, 1));
		passiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertPassive();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("association");
		JButton assocItem = new JButton(icon);
		assocItem.setToolTipText(Public.texts.getString("Association"));
		assocItem.setMargin(new Insets(1, 1, 1, 1));
		assocItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertAssociation();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("generalization");
		JButton genItem = new JButton(icon);
		genItem.setToolTipText(Public.texts.getString("Generalization"));
		genItem.setMargin(new Insets(1, 1, 1, 1));
		genItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertGeneralization();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("role");
		JButton roleItem = new JButton(icon);
		roleItem.setToolTipText(Public.texts.getString("Role"));
		roleItem.setMargin(new Insets(1, 1, 1, 1));
		roleItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertRole();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("composition");
		JButton compItem = new JButton(icon);
		compItem.setToolTipText(Public.texts.getString("Composition"));
		compItem.setMargin(new Insets(1, 1, 1, 1));
		compItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertComposition();
			}
		});
		icon = (ImageIcon)Public.ICONS.get("analyze");
		JButton analyzeItem = new JButton(icon);
		analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyzeItem.setMargin(new Insets(1, 1, 1, 1));
		analyzeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				analyzeElement();
			}
		});

		// The null entries sit between the button groups, at the same points where the Model menu
		// has separators, and a null also closes the list after the analyze button.
		modelTools.addElement(activeItem);
		modelTools.addElement(passiveItem);
		modelTools.addElement(null);
		modelTools.addElement(assocItem);
		modelTools.addElement(compItem);
		modelTools.addElement(genItem);
		modelTools.addElement(roleItem);
		modelTools.addElement(null);
		modelTools.addElement(analyzeItem);
		modelTools.addElement(null);
	}

	protected void createPopupMenu() {
	
		super.createPopupMenu();
	
		// Relies on the popup built by super.createPopupMenu holding a JMenu at index 6; if that
		// position held another component, the cast would throw ClassCastException.
		JMenu substituteMenu = (JMenu)popupMenu.getComponentAtIndex(6);
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByActive();
			}
		});
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				substituteByPassive();
			}
		});
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
	}
	
	/**
	 * Both methods in the factory are needed: createProcessElement makes the model object and
	 * createNode wraps it in its drawing class, here Active with ActiveNode and Passive with
	 * PassiveNode.
	 */
	protected void insertActive() {
	
		insertNode("active", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Active();
			}
			public Node createNode(ProcessElement e) {
				return new ActiveNode(e);
			}
		});
	}
	
	protected void insertPassive() {
	
		insertNode("passive", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Passive();
			}
			public Node createNode(ProcessElement e) {
				return new PassiveNode(e);
			}
		});
	}
	
	/**
	 * The factory overrides only createConnection, which sets both end nodes on the new
	 * Association before returning it; the generalization, role and composition variants below
	 * differ only in the class they create.
	 */
	protected void insertAssociation() {
		
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Association();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}

	protected void insertGeneralization() {
		
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Generalization();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}
	
	protected void insertRole() {
		
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Role();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}
	
	protected void insertComposition() {

		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Composition();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}

	/**
	 * Runs only when every selected node is already an ActiveNode; a single node of any other kind
	 * shows the error dialog and returns before anything is changed.
	 */
	protected void substituteByActive() {

		// For example, with one ActiveNode and one PassiveNode selected, the second one triggers
		// the dialog. With an empty selection the loop does nothing and substituteNodes is still
		// called.
		for (Enumeration e=selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node)e.nextElement();
			if (!(node instanceof ActiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(),
				Public.texts.getString("SubstitutionNotAllowed"),
				Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Uses the same factory as insertActive, so replacements are built the same way as freshly
		// inserted active nodes.
		substituteNodes("active", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Active();
			}
			public Node createNode(ProcessElement e) {
				return new ActiveNode(e);
			}
		});
	}
	
	/**
	 * Mirrors substituteByActive: every selected node must already be a PassiveNode, otherwise the
	 * error dialog is shown and nothing is substituted.
	 */
	protected void substituteByPassive() {

		for (Enumeration e=selectedNodes.elements(); e.hasMoreElements();) {
			Node node = (Node)e.nextElement();
			if (!(node instanceof PassiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(),
				Public.texts.getString("SubstitutionNotAllowed"),
				Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		substituteNodes("passive", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Passive();
			}
			public Node createNode(ProcessElement e) {
				return new PassiveNode(e);
			}
		});
	}
}
