/*
 * Provides the coordination flavour of the drawing canvas: its Model menu, toolbar buttons and
 * popup Substitute submenu all route to a shared set of insert, substitute, analyze and edit
 * methods. Each insert or substitute method hands an anonymous ElementFactory to an inherited
 * helper (insertNode, insertConnection or substituteNodes), so the helper decides when to build
 * the model element and its node, or a connection between two nodes. Substitution methods first
 * validate the current selectedNodes and selectedConnections and abort with an error dialog before
 * any change is made. The static clipboard is one object shared by every instance of this canvas
 * class.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.ActivityNode;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.drawing.Inhibition;
import bpm.drawing.Node;
import bpm.drawing.PassiveNode;
import bpm.drawing.Responsibility;
import bpm.drawing.SubprocessNode;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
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

/**
 * Drawing canvas containing coordination elements.
 */
public class CoordinationCanvas extends DrawingCanvas {
	/**
	 * Static, so every CoordinationCanvas instance reads and writes the same Clipboard; content
	 * copied in one canvas stays visible through getClipboard in any other.
	 */
	protected static Clipboard clipboard = new Clipboard();
	
	public CoordinationCanvas(AppType app) {
		super(app);
	}
	
	/**
	 * Overrides the inherited accessor to hand out the class-wide static clipboard rather than
	 * per-instance state.
	 */
	protected Clipboard getClipboard() {
		return clipboard;
	}
	
	/**
	 * @see bpm.drawing.model.DrawingCanvas#createModelMenu()
	 */
	protected void createModelMenu() {
		// Rebuilds the menu from scratch on each call, replacing any previous modelMenu; every
		// label is looked up through Public.texts, so each key used here must exist in that
		// resource bundle.
		modelMenu = new JMenu(Public.texts.getString("Model"));
		
		// Insert items end in "..." while the three connection items do not; the label text is the
		// only difference, and each item only forwards to the matching insert method.
		JMenuItem activityItem = new JMenuItem(Public.texts.getString("Activity") + "...");
		activityItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertActivity();
				}
			}
		);
		
		JMenuItem processItem = new JMenuItem(Public.texts.getString("Process") + "...");
		processItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertProcess();
				}
			}
		);
		
		JMenuItem activeItem = new JMenuItem(Public.texts.getString("Active") + "...");
		activeItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertActive();
				}
			}
		);
		
		JMenuItem passiveItem = new JMenuItem(Public.texts.getString("Passive") + "...");
		passiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertPassive();
				}
			}
		);
		
		JMenuItem flowItem = new JMenuItem(Public.texts.getString("Flow"));
		flowItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertFlow();
				}
			}
		);
		
		JMenuItem respItem = new JMenuItem(Public.texts.getString("Responsibility"));
		respItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertResponsibility();
				}
			}
		);
		
		JMenuItem inhibitionItem = new JMenuItem(Public.texts.getString("Inhibition"));
		inhibitionItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertInhibition();
				}
			}
		);
		
		// The Substitute submenu built here duplicates the one createPopupMenu adds to the popup;
		// both call the same four substitute methods, so a change to one list should be mirrored
		// in the other.
		JMenu substituteMenu = new JMenu(Public.texts.getString("Substitute"));
		
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByActive();
				}
			}
		);
		
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByPassive();
				}
			}
		);
		
		JMenuItem byActivityItem = new JMenuItem(Public.texts.getString("byActivity"));
		byActivityItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByActivity();
				}
			}
		);
		
		JMenuItem byProcessItem = new JMenuItem(Public.texts.getString("byProcess"));
		byProcessItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByProcess();
				}
			}
		);
		
		// Active and passive substitution are grouped apart from activity and process
		// substitution, matching the node kinds each pair accepts.
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
		substituteMenu.addSeparator();
		substituteMenu.add(byActivityItem);
		substituteMenu.add(byProcessItem);

        // Analyze and Edit act on the current selection through inherited methods; Analyze also
        // appears as a toolbar button, Edit does not.
        JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
        analyzeItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    analyzeElement();
                }
            }
        );

		JMenuItem editItem = new JMenuItem(Public.texts.getString("Edit") + "...");
		editItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					editElement();
				}
			}
		);
		
		// Menu order is nodes, connections, substitution, then analyze and edit, with separators
		// between the groups.
		modelMenu.add(activityItem);
		modelMenu.add(processItem);
		modelMenu.add(activeItem);
		modelMenu.add(passiveItem);
		modelMenu.addSeparator();
		modelMenu.add(flowItem);
		modelMenu.add(respItem);
		modelMenu.add(inhibitionItem);
		modelMenu.addSeparator();
		modelMenu.add(substituteMenu);
        modelMenu.addSeparator();
        modelMenu.add(analyzeItem);
		modelMenu.add(editItem);
	}

	/**
	 * @see bpm.drawing.model.DrawingCanvas#createModelTools()
	 */
	protected void createModelTools() {
		// Replaces modelTools with a fresh Vector each call, so buttons from an earlier call are
		// dropped rather than appended to.
		modelTools = new Vector();
		ImageIcon icon;
		
		// Icons come from the Public.ICONS map by key and are cast to ImageIcon; a missing key
		// yields a null icon and a button with no image.
		icon = (ImageIcon) Public.ICONS.get("activity");
		JButton activityItem = new JButton(icon);
		activityItem.setToolTipText(Public.texts.getString("Activity"));
		// A one-pixel margin on every side keeps the icon buttons compact; each button uses the
		// same Insets values.
		activityItem.setMargin(new Insets(1, 1, 1, 1));
		activityItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertActivity();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("process");
		JButton processItem = new JButton(icon);
		processItem.setToolTipText(Public.texts.getString("Process"));
		processItem.setMargin(new Insets(1, 1, 1, 1));
		processItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertProcess();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("active");
		JButton activeItem = new JButton(icon);
		activeItem.setToolTipText(Public.texts.getString("Active"));
		activeItem.setMargin(new Insets(1, 1, 1, 1));
		activeItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertActive();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("passive");
		JButton passiveItem = new JButton(icon);
		passiveItem.setToolTipText(Public.texts.getString("Passive"));
		passiveItem.setMargin(new Insets(1, 1, 1, 1));
		passiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertPassive();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("flow");
		JButton flowItem = new JButton(icon);
		flowItem.setToolTipText(Public.texts.getString("Flow"));
		flowItem.setMargin(new Insets(1, 1, 1, 1));
		flowItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertFlow();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("responsibility");
		JButton respItem = new JButton(icon);
		respItem.setToolTipText(Public.texts.getString("Responsibility"));
		respItem.setMargin(new Insets(1, 1, 1, 1));
		respItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertResponsibility();
				}
			}
		);
		
		icon = (ImageIcon) Public.ICONS.get("inhibition");
		JButton inhibitionItem = new JButton(icon);
		inhibitionItem.setToolTipText(Public.texts.getString("Inhibition"));
		inhibitionItem.setMargin(new Insets(1, 1, 1, 1));
		inhibitionItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					insertInhibition();
				}
			}
		);

        icon = (ImageIcon) Public.ICONS.get("analyze");
		JButton analyzeItem = new JButton(icon);
		analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyzeItem.setMargin(new Insets(1, 1, 1, 1));
		analyzeItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					analyzeElement();
				}
			}
		);

		// Toolbar order mirrors the menu: four node buttons, three connection buttons, then
		// analyze.
		modelTools.addElement(activityItem);
		modelTools.addElement(processItem);
		modelTools.addElement(activeItem);
		modelTools.addElement(passiveItem);
		// The null entries are placed between the node group, the connection group and the analyze
		// button, and one more follows analyze; code reading modelTools must tolerate null
		// elements.
		modelTools.addElement(null);
		modelTools.addElement(flowItem);
		modelTools.addElement(respItem);
		modelTools.addElement(inhibitionItem);
		modelTools.addElement(null);
		modelTools.addElement(analyzeItem);
		modelTools.addElement(null);
	}

	/**
	 * @see bpm.drawing.model.DrawingCanvas#createPopupMenu()
	 */
	protected void createPopupMenu() {
		// Must run first: it creates popupMenu, which the next line indexes into.
		super.createPopupMenu();
		
		// Relies on the component at index 6 of the inherited popup being a JMenu; if that popup
		// gains, loses or reorders entries before index 6, this cast throws ClassCastException or
		// picks the wrong item.
		JMenu substituteMenu = (JMenu) popupMenu.getComponentAtIndex(6);
		
		JMenuItem byActiveItem = new JMenuItem(Public.texts.getString("byActive"));
		byActiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByActive();
				}
			}
		);
		
		JMenuItem byPassiveItem = new JMenuItem(Public.texts.getString("byPassive"));
		byPassiveItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByPassive();
				}
			}
		);
		
		JMenuItem byActivityItem = new JMenuItem(Public.texts.getString("byActivity"));
		byActivityItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByActivity();
				}
			}
		);
		
		JMenuItem byProcessItem = new JMenuItem(Public.texts.getString("byProcess"));
		byProcessItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					substituteByProcess();
				}
			}
		);
		
		// Same layout as the Model menu's Substitute submenu, appended to the submenu taken from
		// the inherited popup.
		substituteMenu.add(byActiveItem);
		substituteMenu.add(byPassiveItem);
		substituteMenu.addSeparator();
		substituteMenu.add(byActivityItem);
		substituteMenu.add(byProcessItem);
	}
	
	/**
	 * Performs the insertion of activities
	 */
	protected void insertActivity() { 
		// The key string passed to insertNode differs per node kind ("activities", "processes",
		// "active", "passive"); the factory supplies both the model element and the drawing node
		// wrapping it.
		insertNode("activities", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Activity();
			}
			// createNode receives the element created by createProcessElement, or whatever element
			// the helper passes, and wraps it in the matching node class.
			public Node createNode(ProcessElement e) {
				return new ActivityNode(e);
			}
		});
	}

	/**
	 * Performs the insertion of processes
	 */
	protected void insertProcess() {
		// A process is modelled as a BusinessProcess and drawn as a SubprocessNode.
		insertNode("processes", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new BusinessProcess();
			}
			public Node createNode(ProcessElement e) {
				return new SubprocessNode(e);
			}
		}); 
	}

	/**
	 * Performs the insertion of active
	 */
	protected void insertActive() {
		// Same pattern as insertActivity, pairing an Active element with an ActiveNode.
		insertNode("active", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Active();
			}
			public Node createNode(ProcessElement e) {
				return new ActiveNode(e);
			}
		});
	}

	/**
	 * Performs the insertion of passive
	 */
	protected void insertPassive() {
		// Same pattern as insertActivity, pairing a Passive element with a PassiveNode.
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
	 * Performs the creation of flow connections.
	 */
	protected void insertFlow() {
		// Connection factories override only createConnection; the helper picks the two end nodes
		// and the factory just builds and wires the concrete connection type.
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Flow();
				// Both ends are set before the connection is returned, so the helper receives a
				// fully linked Flow.
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}

	/**
	 * Performs the creation of responsibility connections.
	 */
	protected void insertResponsibility() {
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Responsibility();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}

	/**
	 * Performs the creation of inhibition connections.
	 */
	protected void insertInhibition() {
		insertConnection(new ElementFactory() {
			public Connection createConnection(Node from, Node to) {
				Connection c = new Inhibition();
				c.setFrom(from);
				c.setTo(to);
				return c;
			}
		});
	}

	//--------------------------------------------------------------------------------
	// Substitution
	//--------------------------------------------------------------------------------

	/**
	 * Performs substitution by activities
	 */
	protected void substituteByActivity() {		
		// Substitution only allowed if all selected nodes are activities or subprocesses
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements(); ) {
			Node node = (Node) e.nextElement();
			// Activities and subprocesses may replace each other, so the same two node classes are
			// accepted here and in substituteByProcess. With a selection of one ActivityNode and
			// one PassiveNode, the second node fails this test, the dialog appears and nothing is
			// substituted. An empty selection passes the check unchanged.
			if (!(node instanceof SubprocessNode) && !(node instanceof ActivityNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), 
						Public.texts.getString("SubstitutionNotAllowed"), 
						Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Reached only when every selected node passed the check; the helper receives the same key
		// and factory pair used by insertActivity.
		substituteNodes("activities", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new Activity();
			}
			public Node createNode(ProcessElement e) {
				return new ActivityNode(e);
			}
		});
	}

	/**
	 * Performs substitution by processes
	 */
	protected void substituteByProcess() {		
		// Substitution only allowed if all selected nodes are activities or subprocesses
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements(); ) {
			// Same node rule as substituteByActivity; a process substitution also has the
			// connection check below.
			Node node = (Node) e.nextElement();
			if (!(node instanceof SubprocessNode) && !(node instanceof ActivityNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), 
						Public.texts.getString("SubstitutionNotAllowed"), 
						Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Substitution not allowed if a responsibility connection is selected
		for (Enumeration e = selectedConnections.elements(); e.hasMoreElements(); ) {
			// Any single selected Responsibility connection blocks the whole substitution, even
			// when all selected nodes are valid. Selecting two ActivityNodes plus one
			// Responsibility shows the error and returns.
			Connection conn = (Connection) e.nextElement();
			if (conn instanceof Responsibility) {
				JOptionPane.showMessageDialog(app.getFrame(), 
						Public.texts.getString("SubstitutionNotAllowed"), 
						Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Uses the same key and factory pair as insertProcess, so substituted nodes become
		// SubprocessNodes holding BusinessProcess elements.
		substituteNodes("processes", new ElementFactory() {
			public ProcessElement createProcessElement() {
				return new BusinessProcess();
			}
			public Node createNode(ProcessElement e) {
				return new SubprocessNode(e);
			}
		});
	}

	/**
	 * Performs substitution by active
	 */
	protected void substituteByActive() {
		// Substitution only allowed if all selected nodes are active nodes
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements(); ) {
			Node node = (Node) e.nextElement();
			// Only ActiveNode instances pass; a mixed selection of active and passive nodes is
			// rejected as a whole.
			if (!(node instanceof ActiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), 
						Public.texts.getString("SubstitutionNotAllowed"), 
						Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Runs only after every selected node proved to be an ActiveNode; the factory matches
		// insertActive.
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
	 * Performs substitution by passive.
	 */
	protected void substituteByPassive() {
		// Substitution only allowed if all selected nodes are passive nodes
		for (Enumeration e = selectedNodes.elements(); e.hasMoreElements(); ) {
			Node node = (Node) e.nextElement();
			// Mirror of the active rule: every selected node must be a PassiveNode, otherwise the
			// dialog shows and the method returns before substituting.
			if (!(node instanceof PassiveNode)) {
				JOptionPane.showMessageDialog(app.getFrame(), 
						Public.texts.getString("SubstitutionNotAllowed"), 
						Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		
		// Runs only after the check passes; the factory matches insertPassive, so replacements are
		// PassiveNodes wrapping Passive elements.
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
