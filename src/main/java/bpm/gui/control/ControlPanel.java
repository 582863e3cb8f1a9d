/*
 * Shows a list of diagrams beside a canvas that draws the selected one. The diagrams vector and
 * the list model are kept in the same order by every method that changes them. Selecting a list
 * entry calls changeDiagram, which hands that diagram to the canvas. Emerge and submerge move
 * between diagrams by matching process node names to diagram names. Submerge goes from a selected
 * process node to the diagram of the same name. Emerge goes to the diagrams holding a process node
 * named after the current diagram. The panel builds its own edit menu and tool buttons and passes
 * the model and drawing menus and tools through from the canvas.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.control.ControlDiagram;
import bpm.drawing.Node;
import bpm.drawing.control.ControlCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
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

public class ControlPanel extends JSplitPane implements Updateable {
	/**
	 * After setDiagrams this is the caller's own Vector, so moveUp, moveDown and ensureAtLeastOne
	 * change it directly.
	 */
	protected Vector diagrams;
	protected DefaultListModel model;
	protected JList list;
	protected ControlCanvas canvas;
	
	protected JMenu editMenu;
	/**
	 * Holds null entries after the select-all button and after the submerge button, so users of
	 * getEditTools must accept nulls.
	 */
	protected Vector editTools;

	public ControlPanel(AppType app) {
		super(JSplitPane.HORIZONTAL_SPLIT);
	
		diagrams = new Vector();
		
		model = new DefaultListModel();
		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				changeDiagram();
			}
		});
		JScrollPane leftScroll = new JScrollPane(list);
		
		canvas = new ControlCanvas(app, this);
		JScrollPane rightScroll = new JScrollPane(canvas);
		
		JScrollBar vertical = rightScroll.getVerticalScrollBar();
		// Each arrow step scrolls the canvas by 100 units in either direction.
		vertical.setUnitIncrement(100);
		JScrollBar horizontal = rightScroll.getHorizontalScrollBar();
		horizontal.setUnitIncrement(100);
		
		leftScroll.setPreferredSize(new Dimension(100, 50));
		leftScroll.setMinimumSize(new Dimension(75, 75));
		rightScroll.setMinimumSize(new Dimension(75, 75));
		
		setLeftComponent(leftScroll);
		setRightComponent(rightScroll);
	
		// The list is never left empty, so selecting index 0 is always valid. That selection fires
		// changeDiagram.
		ensureAtLeastOne();
		list.setSelectedIndex(0);
		
		createEditMenu();
		createEditTools();
	}
	
	/**
	 * If the given vector is empty, ensureAtLeastOne adds a new ControlDiagram to it.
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
	
	protected void createEditMenu() {
		editMenu = new JMenu(Public.texts.getString("Edit"));

		JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		selectAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllElements();
			}
		});
		
		JMenuItem moveUpItem = new JMenuItem(Public.texts.getString("MovePageUp"));
		moveUpItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
		});
		JMenuItem moveDownItem = new JMenuItem(Public.texts.getString("MovePageDown"));
		moveDownItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDown();
			}
		});
		JMenuItem emergeItem = new JMenuItem(Public.texts.getString("Emerge"));
		emergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emerge();
			}
		});
		JMenuItem submergeItem = new JMenuItem(Public.texts.getString("Submerge"));
		submergeItem.addActionListener(new ActionListener() {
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
	
	protected void createEditTools() {
		editTools = new Vector();
		
		ImageIcon icon = (ImageIcon) Public.ICONS.get("selectall");
		JButton selectAllItem = new JButton(icon);
		selectAllItem.setToolTipText(Public.texts.getString("SelectAll"));
		selectAllItem.setMargin(new Insets(1, 1, 1, 1));
		selectAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllElements();
			}
		});
		
		icon = (ImageIcon) Public.ICONS.get("moveup");
		JButton moveUpItem = new JButton(icon);
		moveUpItem.setToolTipText(Public.texts.getString("MovePageUp"));
		moveUpItem.setMargin(new Insets(1, 1, 1, 1));
		moveUpItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("movedown");
		JButton moveDownItem = new JButton(icon);
		moveDownItem.setToolTipText(Public.texts.getString("MovePageDown"));
		moveDownItem.setMargin(new Insets(1, 1, 1, 1));
		moveDownItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				moveDown();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("emerge");
		JButton emergeItem = new JButton(icon);
		emergeItem.setToolTipText(Public.texts.getString("Emerge"));
		emergeItem.setMargin(new Insets(1, 1, 1, 1));
		emergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emerge();
			}
		});
		icon = (ImageIcon) Public.ICONS.get("submerge");
		JButton submergeItem = new JButton(icon);
		submergeItem.setToolTipText(Public.texts.getString("Submerge"));
		submergeItem.setMargin(new Insets(1, 1, 1, 1));
		submergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submerge();
			}
		});
		
		editTools.addElement(moveUpItem);
		editTools.addElement(moveDownItem);
		editTools.addElement(selectAllItem);
		editTools.addElement(null);
		editTools.addElement(emergeItem);
		editTools.addElement(submergeItem);
		editTools.addElement(null);
	}
	
	public JMenu getEditMenu() {
		return editMenu;
	}
	
	public Vector getEditTools() {
		return editTools;
	}
	
	public JMenu getModelMenu() {
		return canvas.getModelMenu();
	}
	
	public JMenu getDrawingMenu() {
		return canvas.getDrawingMenu();
	}
	
	public Vector getModelTools() {
		return canvas.getModelTools();
	}
	
	public Vector getDrawingTools() {
		return canvas.getDrawingTools();
	}
	
	/**
	 * Every other diagram is scanned for a process node whose name equals the active diagram's
	 * name. The break adds each parent at most once. No parent does nothing, one parent is shown
	 * at once, and several open a popup to choose from.
	 */
	public void emerge() {
		Diagram active = (Diagram) list.getSelectedValue();
		if (active == null)
			return;
		
		Vector parents = new Vector();
		
		Enumeration ds = diagrams.elements();
		while (ds.hasMoreElements()) {
			Diagram d = (Diagram) ds.nextElement();
			if (d == active)
				continue;
			
			Enumeration ns = d.getNodes().elements();
			while (ns.hasMoreElements()) {
				Node n = (Node) ns.nextElement();
				
				if (n.getType().equals("process")) {
					BusinessProcess process = (BusinessProcess) n.getElement();
					if (process.getName().equals(active.getName())) {
						parents.addElement(d);
						break;
					}
				}
			}
		}
		
		if (parents.size() == 0)
			return;
		if (parents.size() == 1) {
			Diagram selected = (Diagram) parents.firstElement();
			// The explicit changeDiagram also covers the case where the value was already selected
			// and no selection event fires.
			list.setSelectedValue(selected, true);
			changeDiagram();
		}
		else {
			selectParent(parents);
		}
	}
	
	protected void selectParent(Vector parents) {
		JPopupMenu parentsPopup = new JPopupMenu();
		
		Enumeration ds = parents.elements();
		while (ds.hasMoreElements()) {
			final Diagram d = (Diagram) ds.nextElement();
			JMenuItem item = new JMenuItem(d.getName());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					list.setSelectedValue(d, true);
					changeDiagram();
				}
			});
			parentsPopup.add(item);
		}
		// The popup opens at a fixed offset of 50,50 inside this panel.
		parentsPopup.show(this, 50, 50);
	}
	
	/**
	 * Acts only when exactly one node is selected and it is a process. The first diagram other
	 * than the current one whose name matches the process is opened.
	 */
	public void submerge() {		
		Vector nodes = canvas.getSelectedNodes();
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
				if (diagram == active)
					continue;
				
				if (process.getName().equals(diagram.getName())) {
					selected = diagram;
					break;
				}
			}
			
			if (selected == null)
				return;			
			
			list.setSelectedValue(selected, true);
			changeDiagram();
			return;
		}
	}
	
	/**
	 * The index is read before removal and then lowered, with 0 as the floor. For example,
	 * selected index 2 is reinserted at 1, and index 0 stays at 0.
	 */
	public void moveUp() {
		Diagram e = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e == null)
			return;
		
		diagrams.removeElement(e);
		model.removeElement(e);
		
		--index;
		if (index < 0)
			index = 0;
		
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);
		list.setSelectedValue(e, true);
	}
	
	/**
	 * After removal the size is one less, so the raised index is capped at the end. For example,
	 * with 3 diagrams and index 2 selected, the size drops to 2 and index 3 is capped to 2, so the
	 * last diagram stays last.
	 */
	public void moveDown() {
		Diagram e = (Diagram) list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e == null)
			return;
		
		diagrams.removeElement(e);
		model.removeElement(e);
		
		++index;
		int size = diagrams.size();
		if (index > size)
			index = size;
		
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);
		list.setSelectedValue(e, true);
	}
	
	/**
	 * Both the vector and the model get the new diagram so their orders stay equal.
	 */
	protected void ensureAtLeastOne() {
		if (diagrams.size() == 0) {
			Diagram e = new ControlDiagram();
			diagrams.addElement(e);
			model.addElement(e);
		}
	}
	
	/**
	 * Nothing is selected while the model is being rebuilt, so a null selection is ignored.
	 */
	public void changeDiagram() {
		Diagram e = (Diagram) list.getSelectedValue();
		if (e == null)
			return;
		
		canvas.setDiagram(e);
		canvas.validate();
		canvas.repaint();
	}
	
	public void selectAllElements() {
		canvas.selectAllElements();
	}
	
	/**
	 * Redraws the currently selected diagram on the canvas.
	 */
	public void update() {
		changeDiagram();
	}
}
