/*
 * Shows a list of diagram pages on the left and the selected page on a drawing canvas on the
 * right, and keeps the list in step with the diagram vector it was given. Every page edit (insert,
 * delete, rename, reorder) changes that vector and the list model in the same order, then flags
 * the model as changed. Selecting a list entry fires changeDiagram, which loads that diagram into
 * the canvas. The edit menu and toolbar buttons route cut, copy, paste and clear to the canvas and
 * page actions to this panel. Emerge and submerge move between pages by matching a process node's
 * name with a page name.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Node;
import bpm.drawing.model.DrawingCanvas;
import bpm.drawing.model.ObjectCanvas;
import bpm.method.BusinessProcess;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.model.DiagramFactory;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.ObjectInput;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DrawingPanel extends JSplitPane implements Updateable {
	protected AppType app;
	/**
	 * The caller's vector, kept rather than copied: page edits change it directly, and
	 * insertNewDiagram and renameDiagram find which kind of diagram it holds by comparing this
	 * reference with the method's vectors.
	 */
	protected Vector diagrams;
	/**
	 * Holds the same diagrams in the same order as the diagrams vector, so a list index can be
	 * used as an index into that vector.
	 */
	protected DefaultListModel model;
	protected JList list;
	protected DrawingCanvas canvas;
	protected DiagramFactory factory;
	protected JMenu editMenu;
	/**
	 * Toolbar buttons in display order, with null entries between groups.
	 */
	protected Vector editTools;

	/**
	 * The canvas comes from the factory, so the factory decides which kind of diagram this panel
	 * edits.
	 */
	public DrawingPanel(AppType app, Vector diagrams, DiagramFactory factory) {
		super(HORIZONTAL_SPLIT);
		
		this.app = app;
		
		this.diagrams = diagrams;
		model = new DefaultListModel();
		Enumeration e = diagrams.elements();
		while (e.hasMoreElements())
			model.addElement(e.nextElement());
			
		this.factory = factory;

		list = new JList(model);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setCellRenderer(new NameCellRenderer());
		// Every selection change redraws the canvas, so setting the list selection is enough to
		// switch pages.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				changeDiagram();}});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				DrawingPanel.this.mouseClicked(e);}});
		JScrollPane leftScroll = new JScrollPane(list);
		
		canvas = factory.createCanvas();
		JScrollPane rightScroll = new JScrollPane(canvas);
		JScrollBar vertical = rightScroll.getVerticalScrollBar();
		// Each scroll-arrow click on the canvas moves it by 100 pixels.
		vertical.setUnitIncrement(100);
		JScrollBar horizontal = rightScroll.getHorizontalScrollBar();
		horizontal.setUnitIncrement(100);

		leftScroll.setPreferredSize(new Dimension(100, 50));
		leftScroll.setMinimumSize(new Dimension(75, 75));
		rightScroll.setMinimumSize(new Dimension(75, 75));
			 
		setLeftComponent(leftScroll);
		setRightComponent(rightScroll);
		
		// Adding an empty diagram when the vector has none guarantees that index 0 exists for the
		// selection below, which loads the first page into the canvas.
		ensureAtLeastOne();
		
		list.setSelectedIndex(0);
		
		createEditMenu();
		// Must run after the canvas is created, because the buttons it adds depend on the canvas
		// type.
		createEditTools();
	}
	
	/**
	 * Points the panel at a new vector and rebuilds the list from it; if the vector is empty,
	 * ensureAtLeastOne adds a new diagram to the caller's vector.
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
	
	/**
	 * Builds the Edit menu; the cut, shallow copy, paste, clear and select-all items have Ctrl+X,
	 * Ctrl+C, Ctrl+V, Delete and Ctrl+A as accelerators, and deep copy has no shortcut.
	 */
	protected void createEditMenu() {
		editMenu = new JMenu(Public.texts.getString("Edit"));
		
		JMenuItem cutItem = new JMenuItem(Public.texts.getString("Cut"));
		cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
		cutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutElements();}});
			
		JMenu copyMenu = new JMenu(Public.texts.getString("Copy"));
		
		JMenuItem shallowCopyItem = new JMenuItem(Public.texts.getString("Shallow"));
		shallowCopyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
		shallowCopyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shallowCopyOfElements();}});
			
		JMenuItem deepCopyItem = new JMenuItem(Public.texts.getString("Deep"));
		deepCopyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deepCopyOfElements();}});
			
		copyMenu.add(shallowCopyItem);
		copyMenu.add(deepCopyItem);
			
		JMenuItem pasteItem = new JMenuItem(Public.texts.getString("Paste"));
		pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteElements();}});
			
		JMenuItem clearItem = new JMenuItem(Public.texts.getString("Clear"));
		clearItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		clearItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearElements();}});
			
		JMenuItem selectAllItem = new JMenuItem(Public.texts.getString("SelectAll"));
		selectAllItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.CTRL_MASK));
		selectAllItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				selectAllElements();}});
			
		JMenuItem insertPageItem = new JMenuItem(Public.texts.getString("InsertPage"));
		insertPageItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertNewDiagram();}});
			
		JMenuItem deletePageItem = new JMenuItem(Public.texts.getString("DeletePage"));
		deletePageItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteDiagram();}});

		JMenuItem renamePageItem = new JMenuItem(Public.texts.getString("Rename")+"...");
		renamePageItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				renameDiagram();}});
		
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

		editMenu.add(cutItem);
		editMenu.add(copyMenu);
		editMenu.add(pasteItem);
			editMenu.addSeparator();
		editMenu.add(clearItem);
			editMenu.addSeparator();
		editMenu.add(selectAllItem);
			editMenu.addSeparator();
		editMenu.add(insertPageItem);
		editMenu.add(deletePageItem);
			editMenu.addSeparator();
		editMenu.add(renamePageItem);	
			editMenu.addSeparator();
		editMenu.add(moveUpItem);
		editMenu.add(moveDownItem);
			editMenu.addSeparator();
		editMenu.add(emergeItem);
		editMenu.add(submergeItem);
	}
	
	/**
	 * Builds the toolbar buttons. The copy button performs a shallow copy.
	 */
	protected void createEditTools() {
		editTools = new Vector();
		
		ImageIcon icon = (ImageIcon)Public.ICONS.get("cut");
		JButton cutItem = new JButton(icon);
		cutItem.setToolTipText(Public.texts.getString("Cut"));
		cutItem.setMargin(new Insets(1, 1, 1, 1));
		cutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cutElements();}});
			
		icon = (ImageIcon)Public.ICONS.get("copy");
		JButton copyItem = new JButton(icon);
		copyItem.setToolTipText(Public.texts.getString("Copy"));
		copyItem.setMargin(new Insets(1, 1, 1, 1));
		copyItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				shallowCopyOfElements();}});
			
		icon = (ImageIcon)Public.ICONS.get("paste");
		JButton pasteItem = new JButton(icon);
		pasteItem.setToolTipText(Public.texts.getString("Paste"));
		pasteItem.setMargin(new Insets(1, 1, 1, 1));
		pasteItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				pasteElements();}});
			
		icon = (ImageIcon)Public.ICONS.get("clear");
		JButton clearItem = new JButton(icon);
		clearItem.setToolTipText(Public.texts.getString("Clear"));
		clearItem.setMargin(new Insets(1, 1, 1, 1));
		clearItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clearElements();}});
			
		icon = (ImageIcon)Public.ICONS.get("insert");
		JButton insertItem = new JButton(icon);
		insertItem.setToolTipText(Public.texts.getString("InsertPage"));
		insertItem.setMargin(new Insets(1, 1, 1, 1));
		insertItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertNewDiagram();}});
			
		icon = (ImageIcon)Public.ICONS.get("emerge");
		JButton emergeItem = new JButton(icon);
		emergeItem.setToolTipText(Public.texts.getString("Emerge"));
		emergeItem.setMargin(new Insets(1, 1, 1, 1));
		emergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emerge();}});
			
		icon = (ImageIcon)Public.ICONS.get("submerge");
		JButton submergeItem = new JButton(icon);
		submergeItem.setToolTipText(Public.texts.getString("Submerge"));
		submergeItem.setMargin(new Insets(1, 1, 1, 1));
		submergeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				submerge();}});
			
		editTools.addElement(cutItem);
		editTools.addElement(copyItem);
		editTools.addElement(pasteItem);

		editTools.addElement(clearItem);
			editTools.addElement(null);

		editTools.addElement(insertItem);
		// The emerge and submerge buttons are left out when the canvas is an ObjectCanvas,
		// although the Edit menu items for them are always present.
		if (!(canvas instanceof ObjectCanvas)) {editTools.addElement(emergeItem); editTools.addElement(submergeItem);}

			editTools.addElement(null);
	}
	
	public JMenu getEditMenu() {return editMenu;}
	
	public Vector getEditTools() {return editTools;}
	
	public JMenu getModelMenu() {return canvas.getModelMenu();}
	
	public JMenu getDrawingMenu() {return canvas.getDrawingMenu();}
	
	public Vector getModelTools() {return canvas.getModelTools();}
	
	public Vector getDrawingTools() {return canvas.getDrawingTools();}
	
	/**
	 * Inserts a factory-made diagram just after the selected page, or at the end when nothing is
	 * selected, then gives it a unique name and selects it.
	 */
	public void insertNewDiagram() {
		// When Public.EVAL is set, insertion is refused once two or more pages exist, so at most
		// two pages can be created this way.
		if (Public.EVAL && diagrams.size()>1) {
			JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("EvaluationVersion"), Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Diagram e = factory.createDiagram();
		
		int index = list.getSelectedIndex();
		if (index < 0) {
			diagrams.addElement(e);
			model.addElement(e);
		}
		else {
			diagrams.insertElementAt(e, index+1);
			model.insertElementAt(e, index+1);
		}
		
		Method method = ((MethodType)app).getMethod();
		// Identity comparison finds which of the method's diagram groups this panel shows, so the
		// name is made unique only within that group.
		if (diagrams==method.getDiagrams("functional")) method.uniqueNameFor(e, "functional");
		if (diagrams==method.getDiagrams("object")) method.uniqueNameFor(e, "object");
		if (diagrams==method.getDiagrams("coordination")) method.uniqueNameFor(e, "coordination");
		
		// Selecting the new diagram also shows it on the canvas through the selection listener.
		list.setSelectedValue(e, true);
		
		((MethodType)app).setModelChanged(true);
	}
	
	/**
	 * Removes the selected page and selects its neighbour. Example: with three pages, deleting
	 * index 2 leaves size 2, so index 1 is selected; deleting index 0 selects the new first page.
	 */
	public void deleteDiagram() {
		// Take care, the model can be empty
		Diagram e = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e == null) return;
		
		if (diagrams.indexOf(e)==0)
			{diagrams.removeElement(e);model.removeRange(0, 0);}
		else
			{diagrams.removeElement(e);model.removeElement(e);}
		
		// Deleting the last remaining page leaves an empty vector; this refills it with one new
		// diagram, so index 0 is still valid in the next step.
		ensureAtLeastOne();
		
		if (index==diagrams.size()) list.setSelectedIndex(index-1);
		else list.setSelectedIndex(index);
		
		((MethodType)app).setModelChanged(true);
	}
	
	/**
	 * The diagram asks for its new name itself; the name is then made unique within this panel's
	 * diagram group, and the list entry is reselected and scrolled into view.
	 */
	public void renameDiagram() {
		Diagram e = (Diagram)list.getSelectedValue();
		if (e==null) return;
		
		e.rename(app);
		Method method = ((MethodType)app).getMethod();
		if (diagrams==method.getDiagrams("functional")) method.uniqueNameFor(e, "functional");
		if (diagrams==method.getDiagrams("object")) method.uniqueNameFor(e, "object");
		if (diagrams==method.getDiagrams("coordination")) method.uniqueNameFor(e, "coordination");
		
		list.setSelectedValue(e, true);
		
		((MethodType)app).setModelChanged(true);
	}
	
	/**
	 * A double click on a list entry opens the rename dialog.
	 */
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount()==2) renameDiagram();
	}
	
	/**
	 * Lets the user pick a .mdl file starting in the model home directory and reads a Method
	 * object from it. It returns null if the dialog is cancelled, the file does not exist, or
	 * reading fails, and only a successful read updates the model home directory.
	 */
	protected Method openMethod() {
		Method method = null;
		
		FileDialog fileDialog = new FileDialog(app.getFrame(), Public.texts.getString("Open"), FileDialog.LOAD);
		fileDialog.setDirectory(((MethodType)app).getModelHome());
		fileDialog.setFile("*.mdl");
		fileDialog.setLocation(app.getFrame().getLocationOnScreen().x+10, app.getFrame().getLocationOnScreen().y+10);
		fileDialog.show();
		String name = fileDialog.getFile();
		if (name==null) return method;
		
        String directory = fileDialog.getDirectory();
        File file = new File(directory, name);
		if (file.exists()) {
			Cursor cursor = app.getFrame().getCursor();
			// The frame's previous cursor is saved so that both the success path and the error
			// path can restore it.
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			
			ObjectInput input = null;
			try {
				String pathname = file.toString();
				input = Public.openFile(pathname);
				method = (Method)input.readObject();
				
				((MethodType)app).setModelHome(directory);

				app.getFrame().setCursor(cursor);
			}
			catch(Exception e) {
				app.getFrame().setCursor(cursor);
				JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ModelNotLoaded"), Public.texts.getString("Error")+"!", JOptionPane.ERROR_MESSAGE);}
			finally {
				// The empty catch also absorbs the case where input was never assigned because the
				// file could not be opened.
				try {input.close();}
				catch (Exception e) {}
			}
		}
		
		return method;
	}
	
	/**
	 * Goes to the parent page, meaning any other page that contains a process node named like the
	 * active page. With no parent nothing happens, with one parent it is selected, and with
	 * several a popup lets the user choose.
	 */
	public void emerge() {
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
				if (!n.getType().equals("process")) continue;
				
				BusinessProcess process = (BusinessProcess)n.getElement();
				if (process.getName().equals(active.getName())) {
					parents.addElement(d);
					// Stops scanning this diagram after its first match, so each parent is listed
					// once even if it holds several matching process nodes.
					break;
				}
			}
		}
		if (parents.size()==0) return;
		
		if (parents.size()==1) {
			Diagram selected = (Diagram)parents.firstElement();
			list.setSelectedValue(selected, true);
			changeDiagram();
		}
		else selectParent(parents);
	}
	
	/**
	 * Shows the popup at a fixed offset of 50,50 from this panel's corner, with one item per
	 * parent page; picking an item selects that page and redraws the canvas.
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
	 * Goes to the child page of the one selected process node: the first page other than the
	 * active one whose name equals the process name. It does nothing unless exactly one node is
	 * selected, that node is a process, and such a page exists.
	 */
	public void submerge() {
		Vector nodes = canvas.getSelectedNodes();
		if (nodes.size()!=1) return;

		BusinessProcess process = null;
		Node node = (Node)nodes.firstElement();
		if (node.getType().equals("process")) {
			process = (BusinessProcess)node.getElement();

			Diagram active = (Diagram)list.getSelectedValue();
			Diagram selected = null;
			Enumeration ds = diagrams.elements();
			while (ds.hasMoreElements()) {
				Diagram diagram = (Diagram)ds.nextElement();
				if (diagram == active) continue;
				if (process.getName().equals(diagram.getName())) {
					selected = diagram;
					break;
				}
			}
		
			if (selected==null) return;
			
			list.setSelectedValue(selected, true);
			changeDiagram();
		}
	}
	
	/**
	 * Moves the selected page one place up; the first page stays where it is because the index is
	 * clamped at 0.
	 */
	public void moveUp() {
		Diagram e = (Diagram)list.getSelectedValue();
		int index = list.getSelectedIndex();
		if (e==null) return;
		
		// Remove and reinsert in both containers at the same index keeps the vector and the list
		// model in the same order.
		diagrams.removeElement(e);
		model.removeElement(e);
		
		index--;
		if (index<0) index=0;
		diagrams.insertElementAt(e, index);
		model.insertElementAt(e, index);
		
		list.setSelectedValue(e, true);
		
		((MethodType)app).setModelChanged(true);
	}
	
	/**
	 * Moves the selected page one place down. Example: with three pages, moving index 2 removes it
	 * (size 2), computes index 3, clamps it to 2, and reinserts it at the end, so it does not
	 * move.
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
		
		((MethodType)app).setModelChanged(true);
	}
	
	/**
	 * Keeps the rule that the panel never shows an empty page list; the new diagram is added to
	 * both the vector and the list model.
	 */
	protected void ensureAtLeastOne() {
		if (diagrams.size()==0) {
			Diagram e = factory.createDiagram();
			
			diagrams.addElement(e);
			model.addElement(e);
		}
	}
	
	/**
	 * Loads the selected diagram into the canvas and lays it out again; with no selection the
	 * canvas keeps its current diagram.
	 */
	public void changeDiagram() {
		Diagram e = (Diagram)list.getSelectedValue();
		if (e==null) return;
		
		canvas.setDiagram(e);
		canvas.validate();
		canvas.repaint();
	}
	
	/**
	 * Refreshes the view when an Updateable is notified, by showing the selected diagram again.
	 */
	public void update() {changeDiagram();}
	
	/**
	 * The clipboard and selection actions work on the canvas, which owns the selected elements of
	 * the current page.
	 */
	protected void cutElements() {canvas.cutElements();}
	protected void shallowCopyOfElements() {canvas.shallowCopyOfElements();}
	protected void deepCopyOfElements() {canvas.deepCopyOfElements();}
	protected void pasteElements() {canvas.pasteElements();}
	protected void clearElements() {canvas.clearElements();}
	public void selectAllElements() {canvas.selectAllElements();}
	
	/**
	 * Prints the selected page on one print job. A null job means the user cancelled the print
	 * dialog, and then nothing is printed.
	 */
	public void printDiagram() {
		Toolkit toolkit = app.getFrame().getToolkit();
		PrintJob pjob = toolkit.getPrintJob(app.getFrame(), Public.texts.getString("Print"), null);

		if (pjob!=null) {

			Graphics g = pjob.getGraphics();

			if (g != null) {
				Cursor cursor = app.getFrame().getCursor();
				app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

				g.setColor(Color.black);

				Diagram d = (Diagram)list.getSelectedValue();
				// The graphics from a PrintJob is cast to PrintGraphics to get the page size,
				// which the canvas uses to fit the diagram on the page.
				Dimension dim = ((PrintGraphics)g).getPrintJob().getPageDimension();
				canvas.printDiagram(d.getName(), g, dim);

				// The page graphics is disposed before the job is ended, which sends the page to
				// the printer.
				g.dispose();

				app.getFrame().setCursor(cursor);
			}

			pjob.end();
		}
	}
	
	/**
	 * The preview gets this panel so it can show the same selected page through the canvas.
	 */
	public void printPreviewDiagram() {new ModelPrintPreview(app, this).show();}
}
