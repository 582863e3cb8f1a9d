/*
 * Lets the user browse and navigate a set of simulation diagrams. A single-selection list on the
 * left mirrors the diagrams Vector, and a SimulationCanvas on the right draws whichever diagram is
 * selected. Every selection change goes through changeDiagram, which hands the selected diagram to
 * the canvas. emerge and submerge move between levels of a hierarchy in which a process node and a
 * diagram are linked by equal names, and moveUp and moveDown reorder the list. The diagrams Vector
 * and the list model must hold the same elements in the same order, so each edit here changes
 * both.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.drawing.Node;
import bpm.drawing.simulation.SimulationCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.simulation.SimulationDiagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel to define the simulation.
 */
public class SimulationPanel extends JSplitPane implements Updateable {

	/**
	 * Instance variables.
	 */
	protected Vector diagrams = new Vector();
	/**
	 * Mirror of diagrams that backs the JList, kept in the same order as diagrams.
	 */
	protected DefaultListModel model = new DefaultListModel();
	protected JList list = new JList(model);
	protected SimulationCanvas canvas;
	protected JMenu editMenu;
	/**
	 * Toolbar buttons for the edit actions, built by createEditTools, with null entries mixed in.
	 */
	protected Vector editTools;

	/**
	 * A new instance.
	 * 
	 * @param app
	 *            the application.
	 */
	@SuppressWarnings("unchecked")
	public SimulationPanel(AppType app) {

		// Create default part
		super(JSplitPane.HORIZONTAL_SPLIT);

		// Create left component
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		// Every selection change, including the one caused by setSelectedIndex, redraws the canvas
		// through changeDiagram.
		list.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				changeDiagram();
			}
		});
		JScrollPane leftScroll = new JScrollPane(list);

		// Create right component
		canvas = new SimulationCanvas(app, this);
		JScrollPane rightScroll = new JScrollPane(canvas);
		JScrollBar vertical = rightScroll.getVerticalScrollBar();
		// Arrow clicks on either scroll bar move the view by 100 pixels.
		vertical.setUnitIncrement(100);
		JScrollBar horizontal = rightScroll.getHorizontalScrollBar();
		horizontal.setUnitIncrement(100);

		// Create divider and add to panel
		leftScroll.setPreferredSize(new Dimension(100, 50));
		leftScroll.setMinimumSize(new Dimension(75, 75));
		rightScroll.setMinimumSize(new Dimension(75, 75));
		setLeftComponent(leftScroll);
		setRightComponent(rightScroll);
		// When there are no diagrams yet, a blank SimulationDiagram is added so that index 0
		// exists to select.
		ensureAtLeastOne();
		list.setSelectedIndex(0);

		// Create menus and tools
		createEditMenu();
		createEditTools();
	}

	/**
	 * Set the diagrams to be shown.
	 * 
	 * @param diagrams
	 *            the diagrams.
	 */
	@SuppressWarnings("unchecked")
	public void setDiagrams(Vector diagrams) {
		// Keeps the caller's Vector itself, so later reordering and ensureAtLeastOne also change
		// the caller's list.
		this.diagrams = diagrams;
		// The model is rebuilt in the same order so that it mirrors diagrams again.
		model.removeAllElements();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
			model.addElement(e.nextElement());
		ensureAtLeastOne();
		list.setSelectedIndex(0);
	}

	/**
	 * Create edit menu.
	 */
	@SuppressWarnings("serial")
	protected void createEditMenu() {

		// Create menu items
		editMenu = new JMenu(Public.texts.getString("Edit"));
		JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
		// Ctrl+A triggers Select All from the menu.
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A,
				Event.CTRL_MASK));
		selectAllItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAllElements();
			}
		});
		JMenuItem moveUpItem = new JMenuItem(Public.texts.getString("MovePageUp"));
		moveUpItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
		});
		JMenuItem moveDownItem = new JMenuItem(Public.texts.getString("MovePageDown"));
		moveDownItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveDown();
			}
		});
		JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
		emergeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				emerge();
			}
		});
		JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
		submergeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				submerge();
			}
		});
		editMenu.add(selectAllItem);
		editMenu.addSeparator();
		editMenu.add(moveUpItem);
		editMenu.add(moveDownItem);
		editMenu.addSeparator();
		editMenu.add(emergeItem);
		editMenu.add(submergeItem);
	}

	/**
	 * Create edit tools.
	 */
	@SuppressWarnings("serial")
	protected void createEditTools() {

		// Create tools
		editTools = new Vector();
		ImageIcon icon = (ImageIcon) Public.ICONS.get("selectall");
		JButton selectAllItem = new JButton(icon);
		selectAllItem.setToolTipText(Public.texts.getString("SelectAll"));
		selectAllItem.setMargin(new Insets(1, 1, 1, 1));
		selectAllItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				selectAllElements();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("moveup");
		JButton moveUpItem = new JButton(icon);
		moveUpItem.setToolTipText(Public.texts.getString("MovePageUp"));
		moveUpItem.setMargin(new Insets(1, 1, 1, 1));
		moveUpItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("movedown");
		JButton moveDownItem = new JButton(icon);
		moveDownItem.setToolTipText(Public.texts.getString("MovePageDown"));
		moveDownItem.setMargin(new Insets(1, 1, 1, 1));
		moveDownItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				moveDown();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("emerge");
		JButton emergeItem = new JButton(icon);
		emergeItem.setToolTipText(Public.texts.getString("Emerge"));
		emergeItem.setMargin(new Insets(1, 1, 1, 1));
		emergeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				emerge();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("submerge");
		JButton submergeItem = new JButton(icon);
		submergeItem.setToolTipText(Public.texts.getString("Submerge"));
		submergeItem.setMargin(new Insets(1, 1, 1, 1));
		submergeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				submerge();
			}
		});
		editTools.addElement(moveUpItem);
		editTools.addElement(moveDownItem);
		editTools.addElement(selectAllItem);
		// The null entries are stored alongside the buttons, so code that reads getEditTools must
		// expect null elements. The toolbar order differs from the menu order.
		editTools.addElement(null);
		editTools.addElement(emergeItem);
		editTools.addElement(submergeItem);
		editTools.addElement(null);
	}

	/**
	 * Get the edit menu.
	 * 
	 * @return the edit menu.
	 */
	public JMenu getEditMenu() {
		return editMenu;
	}

	/**
	 * Get the edit tools.
	 * 
	 * @return the edit tools.
	 */
	public Vector getEditTools() {
		return editTools;
	}

	/**
	 * Get the model menu.
	 * 
	 * @return the model menu.
	 */
	public JMenu getModelMenu() {
		// The model and drawing menus and tools come from the canvas, not from this panel.
		return canvas.getModelMenu();
	}

	/**
	 * Get the drawing menu.
	 * 
	 * @return the drawing menu.
	 */
	public JMenu getDrawingMenu() {
		return canvas.getDrawingMenu();
	}

	/**
	 * Get the model tools.
	 * 
	 * @return the model tools.
	 */
	public Vector getModelTools() {
		return canvas.getModelTools();
	}
	
	/**
	 * Get the drawing tools.
	 * 
	 * @return the drawing tools.
	 */
	public Vector getDrawingTools() {
		return canvas.getDrawingTools();
	}

	/**
	 * Go a level up in a hierarchical diagram.
	 */
	@SuppressWarnings("unchecked")
	public void emerge() {
		// A parent is any other diagram that contains a process node whose BusinessProcess has the
		// same name as the active diagram.
		Diagram active = (Diagram) list.getSelectedValue();
		if (active == null)
			return;
		Vector parents = new Vector();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram) ds.nextElement();
			// The active diagram is skipped, so a process node that names its own diagram does not
			// count as a parent.
			if (d == active)
				continue;
			Enumeration ns = d.getNodes().elements();
			while (ns.hasMoreElements()) {
				Node n = (Node) ns.nextElement();
				if (n.getType().equals("process")) {
					BusinessProcess process = (BusinessProcess) n.getElement();
					if (process.getName().equals(active.getName())) {
						parents.addElement(d);
						// Stops at the first matching node, so each parent diagram is added once
						// however many matching process nodes it has.
						break;
					}
				}
			}
		}
		// With no parent nothing happens, with one parent the view jumps straight to it, and with
		// several the user picks one from a popup.
		if (parents.size() == 0)
			return;
		if (parents.size() == 1) {
			Diagram selected = (Diagram) parents.firstElement();
			list.setSelectedValue(selected, true);
			changeDiagram();
		} else
			selectParent(parents);
	}

	/**
	 * Select parent diagram from list.
	 * 
	 * @param parents
	 *            the potential parents.
	 */
	@SuppressWarnings({ "serial" })
	protected void selectParent(Vector parents) {
		// Each item captures its own final diagram, so choosing it selects that diagram and
		// redraws the canvas.
		JPopupMenu parentsPopup = new JPopupMenu();
		Enumeration ds = parents.elements();
		while (ds.hasMoreElements()) {
			final Diagram d = (Diagram) ds.nextElement();
			JMenuItem item = new JMenuItem(d.getName());
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					list.setSelectedValue(d, true);
					changeDiagram();
				}
			});
			parentsPopup.add(item);
		}
		// The popup opens at a fixed 50,50 offset inside this panel, not at the mouse position.
		parentsPopup.show(this, 50, 50);

	}

	/**
	 * Go to a lower level in a hierarchical diagram.
	 */
	public void submerge() {
		Vector nodes = canvas.getSelectedNodes();
		// Needs exactly one selected node; with zero or several selected nodes it does nothing.
		if (nodes.size() != 1)
			return;
		BusinessProcess process = null;
		Node node = (Node) nodes.firstElement();
		if (node.getType().equals("process")) {
			process = (BusinessProcess) node.getElement();
			Diagram active = (Diagram) list.getSelectedValue();
			Diagram selected = null;
			Enumeration ds = diagrams.elements();
			while (ds.hasMoreElements()) {
				Diagram diagram = (Diagram) ds.nextElement();
				// The first diagram other than the active one whose name equals the process name
				// becomes the target. If there is none, nothing happens.
				if (diagram != active)
					if (process.getName().equals(diagram.getName())) {
						selected = diagram;
						break;
					}
			}
			if (selected == null)
				return;
			list.setSelectedValue(selected, true);
			changeDiagram();
		} else
			return;
	}

	/**
	 * Move List element up.
	 */
	public void moveUp() {
		// The index is read before removal. For example, with [A, B, C] and B selected at 1, B is
		// removed and reinserted at 0, giving [B, A, C].
		Diagram e = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e == null)
			return;
		diagrams.removeElement(e);
		model.removeElement(e);
		// At the top, index -1 is clamped to 0, so the first diagram goes back where it was.
		if (--index < 0)
			index = 0;
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);
		// Removing the element dropped the selection, and selecting it again by value restores it
		// and scrolls it into view.
		list.setSelectedValue(e, true);
	}

	/**
	 * Move list element down.
	 */
	public void moveDown() {
		Diagram e = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e == null)
			return;
		diagrams.removeElement(e);
		model.removeElement(e);
		// For example, with [A, B, C] and B at 1, removal leaves [A, C] and index 2 equals the
		// size, so B is appended, giving [A, C, B]. For the last element the index is clamped to
		// the size, so it stays last.
		index++;
		int size = diagrams.size();
		if (index > size)
			index = size;
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);
		list.setSelectedValue(e, true);
	}

	/**
	 * Make sure there is at least one diagram.
	 */
	@SuppressWarnings("unchecked")
	protected void ensureAtLeastOne() {
		if (diagrams.size() == 0) {
			// The new blank diagram goes into both collections so they stay mirrored.
			Diagram e = new SimulationDiagram();
			diagrams.addElement(e);
			model.addElement(e);
		}
	}

	/**
	 * Change the active diagram.
	 */
	public void changeDiagram() {
		Diagram e = (Diagram) list.getSelectedValue();
		// The value is null when nothing is selected, for example while the model is being
		// rebuilt, and the canvas then keeps its current diagram.
		if (e == null)
			return;
		canvas.setDiagram(e);
		canvas.validate();
		canvas.repaint();
	}

	/**
	 * Select all elements of the diagram.
	 */
	public void selectAllElements() {
		canvas.selectAllElements();
	}

	/**
	 * Update the shown diagram.
	 */
	@Override
	public void update() {
		// Refreshing hands the selected diagram to the canvas again and repaints it.
		changeDiagram();
	}
}
