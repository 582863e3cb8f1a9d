/*
 * Shows a vector of diagrams in a list beside a scrollable canvas made by the given factory, and
 * selecting a list entry loads that diagram into the canvas. The diagram vector is the caller's
 * own and is kept in step with the list model, so reordering moves entries in both, and an empty
 * vector gets one new diagram from the factory. Edit menu items and toolbar buttons call the same
 * methods to reorder pages, select everything on the canvas, and move by name between a process
 * node and the page named after its process; the canvas supplies the other menus and tools.
 */
package bpm.gui.view;

import bpm.drawing.Node;
import bpm.drawing.view.DrawingCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.view.DiagramFactory;

import java.awt.Dimension;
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
 * Read-only diagram browser: the diagram list on the left and the canvas of the selected diagram
 * on the right. Diagrams can be reordered and navigated, not edited.
 */
public class DrawingPanel extends JSplitPane implements Updateable {
	/**
	 * The caller's vector, not a copy: moveUp, moveDown and ensureAtLeastOne change it in place.
	 */
	protected Vector diagrams;
	/**
	 * Holds the same diagrams in the same order as diagrams; each change to one is made to the
	 * other.
	 */
	protected DefaultListModel model;
	protected JList list;
	protected DrawingCanvas canvas;
	protected DiagramFactory factory;
	protected JMenu editMenu;
	/**
	 * Buttons in display order, with null entries placed between groups of buttons.
	 */
	protected Vector editTools;

	public DrawingPanel(Vector diagrams, DiagramFactory factory) {
		super(HORIZONTAL_SPLIT);

		this.diagrams = diagrams;
		this.factory = factory;
		model = new DefaultListModel();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
			model.addElement(e.nextElement());

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		// Each selection change, including the ones made from code with setSelectedIndex or
		// setSelectedValue, reloads the canvas.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				changeDiagram();}});
		JScrollPane leftScroll = new JScrollPane(list);

		canvas = factory.createCanvas();
		JScrollPane rightScroll = new JScrollPane(canvas);
		JScrollBar vertical = rightScroll.getVerticalScrollBar();
		// One arrow click or wheel step moves the canvas by 100 pixels in either direction.
		vertical.setUnitIncrement(100);
		JScrollBar horizontal = rightScroll.getHorizontalScrollBar();
		horizontal.setUnitIncrement(100);

		// The list starts narrow, and neither side can be dragged below 75 pixels by the divider.
		leftScroll.setPreferredSize(new Dimension(100, 50));
		leftScroll.setMinimumSize(new Dimension(75, 75));
		rightScroll.setMinimumSize(new Dimension(75, 75));

		setLeftComponent(leftScroll);
		setRightComponent(rightScroll);

		// Must run before selecting index 0, since selecting on an empty list selects nothing and
		// the canvas would get no diagram.
		ensureAtLeastOne();
		list.setSelectedIndex(0);

		createEditMenu();
		createEditTools();
	}

	/**
	 * Swaps in another vector and refills the model the same way as the constructor: an empty
	 * vector gets a new diagram, then the first entry is selected and loaded.
	 */
	public void setDiagrams(Vector diagrams) {
		this.diagrams = diagrams;

		model.removeAllElements();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
			model.addElement(e.nextElement());

		ensureAtLeastOne();
		list.setSelectedIndex(0);
	}

	public DrawingCanvas getCanvas() {return canvas;}

	protected void createEditMenu() {
		editMenu = new JMenu(Public.texts.getString("Edit"));

		JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		selectAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllElements();}});

		JMenuItem moveUpItem = new JMenuItem(Public.texts.getString("MovePageUp"));
		moveUpItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUp();}});

		JMenuItem moveDownItem = new JMenuItem(Public.texts.getString("MovePageDown"));
		moveDownItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDown();}});

		JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
		emergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emerge();}});

		JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
		submergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submerge();}});

		editMenu.add(selectAllItem);
			editMenu.addSeparator();
		editMenu.add(moveUpItem);
		editMenu.add(moveDownItem);
			editMenu.addSeparator();
		editMenu.add(emergeItem);
		editMenu.add(submergeItem);
	}

	/**
	 * Icon and tooltip are both looked up by key; the one-pixel margin keeps the button close to
	 * the icon's size.
	 */
	protected JButton createTool(String icon, String tip, ActionListener listener) {
		JButton item = new JButton((ImageIcon)Public.ICONS.get(icon));
		item.setToolTipText(Public.texts.getString(tip));
		item.setMargin(new Insets(1, 1, 1, 1));
		item.addActionListener(listener);
		return item;
	}

	protected void createEditTools() {
		editTools = new Vector();

		editTools.addElement(createTool("moveup", "MovePageUp", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUp();}}));
		editTools.addElement(createTool("movedown", "MovePageDown", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDown();}}));
		editTools.addElement(createTool("selectall", "SelectAll", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllElements();}}));
			editTools.addElement(null);
		editTools.addElement(createTool("emerge", "Emerge", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emerge();}}));
		editTools.addElement(createTool("submerge", "Submerge", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submerge();}}));
			editTools.addElement(null);
	}

	public JMenu getEditMenu() {return editMenu;}

	public Vector getEditTools() {return editTools;}

	public JMenu getModelMenu() {return canvas.getModelMenu();}

	public JMenu getDrawingMenu() {return canvas.getDrawingMenu();}

	public Vector getModelTools() {return canvas.getModelTools();}

	public Vector getDrawingTools() {return canvas.getDrawingTools();}

	/**
	 * Goes to the diagram holding a process node named like the selected diagram; several such
	 * diagrams open a choice popup.
	 */
	public void emerge() {
		// Collects every other diagram holding a process node whose process carries the selected
		// diagram's name. For example, with a page named Order selected, a page holding a process
		// node for the Order process is its only parent and is selected directly.
		Diagram active = (Diagram)list.getSelectedValue();
		if (active==null) return;

		Vector parents = new Vector();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram)ds.nextElement();
			if (d==active) continue;
			Enumeration ns = d.getNodes().elements();
			while (ns.hasMoreElements()) {
				Node n = (Node)ns.nextElement();
				// Only process nodes are checked, and their elements are cast to BusinessProcess
				// below.
				if (!n.getType().equals("process")) continue;

				BusinessProcess process = (BusinessProcess)n.getElement();
				if (process.getName().equals(active.getName())) {
					parents.addElement(d);
					// One match is enough, so a diagram holding several such nodes is added once.
					break;
				}
			}
		}
		// No parent leaves the selection unchanged.
		if (parents.size()==0) return;

		if (parents.size()==1) {
			list.setSelectedValue(parents.firstElement(), true);
			changeDiagram();
		}
		else selectParent(parents);
	}

	/**
	 * Each popup item selects its diagram and reloads the canvas; the popup opens 50 pixels into
	 * this panel, not at the mouse.
	 */
	protected void selectParent(Vector parents) {
		JPopupMenu parentsPopup = new JPopupMenu();

		Enumeration ds = parents.elements();
		while (ds.hasMoreElements()) {
			final Diagram d = (Diagram)ds.nextElement();
			JMenuItem item = new JMenuItem(d.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					list.setSelectedValue(d, true);
					changeDiagram();}});
			parentsPopup.add(item);
		}
		parentsPopup.show(this, 50, 50);
	}

	/**
	 * Goes to the diagram named after the one selected process node.
	 */
	public void submerge() {
		// Acts only when exactly one node is selected and it is a process node; anything else does
		// nothing.
		Vector nodes = canvas.getSelectedNodes();
		if (nodes.size()!=1) return;

		Node node = (Node)nodes.firstElement();
		if (!node.getType().equals("process")) return;
		BusinessProcess process = (BusinessProcess)node.getElement();

		Diagram active = (Diagram)list.getSelectedValue();
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram diagram = (Diagram)ds.nextElement();
			// Skipping the active page stops a process node from leading back to a page of the
			// same name it sits on; the first name match in list order wins.
			if (diagram!=active && process.getName().equals(diagram.getName())) {
				list.setSelectedValue(diagram, true);
				changeDiagram();
				return;
			}
		}
	}

	/**
	 * Moves the selected diagram one place up in both the vector and the model: index 2 is
	 * removed, then reinserted at 1, while index 0 is clamped and reinserted at 0, so nothing
	 * moves.
	 */
	public void moveUp() {
		Diagram e = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e==null) return;

		diagrams.removeElement(e);
		model.removeElement(e);

		index--;
		if (index<0) index=0;
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);

		list.setSelectedValue(e, true);
	}

	/**
	 * After removal the size is one less, so the last entry's next index equals the old size and
	 * is clamped: with 3 diagrams, index 2 is removed, size becomes 2, 3 is clamped to 2 and the
	 * diagram goes back at the end.
	 */
	public void moveDown() {
		Diagram e = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e==null) return;

		diagrams.removeElement(e);
		model.removeElement(e);

		index++;
		int size = diagrams.size();
		if (index>size) index=size;
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);

		list.setSelectedValue(e, true);
	}

	/**
	 * Adds one factory-made diagram to both the vector and the model when the vector is empty, so
	 * the list and canvas always have a diagram to show.
	 */
	protected void ensureAtLeastOne() {
		if (diagrams.size()==0) {
			Diagram e = factory.createDiagram();

			diagrams.addElement(e);
			model.addElement(e);
		}
	}

	/**
	 * With no selection, as while the model is cleared, the canvas keeps its last diagram.
	 */
	public void changeDiagram() {
		Diagram e = (Diagram)list.getSelectedValue();
		if (e==null) return;

		canvas.setDiagram(e);
		canvas.validate();
		canvas.repaint();
	}

	/**
	 * Reloads the selected diagram so that changes made to it elsewhere show on the canvas.
	 */
	public void update() {changeDiagram();}

	public void selectAllElements() {canvas.selectAllElements();}
}
