/*
 * Provides a fixed 2000 by 2000 Swing canvas that paints a Diagram's nodes and connections and
 * lets the user select, move and reshape them with the mouse. Mouse events are forwarded to
 * handler methods that switch on a small state machine. A press in DEFAULT chooses box selection
 * (SELECT), moving the selected nodes (DRAG) or moving a connection's selection point (RESHAPE).
 * Drag events then update the box or the positions, and release commits the gesture and returns to
 * DEFAULT. Selection is kept both in two Vectors and in each element's selected flag, and the
 * order of the diagram's own lists serves as z-order for painting and hit testing. Subclasses
 * supply the model menu and model tools, while shared menus, buttons and a popup route to analyze,
 * view, show-text and hide-text actions.
 */
package bpm.drawing.view;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public abstract class DrawingCanvas extends JPanel {
protected AppType app;
protected JMenu modelMenu;
protected JMenu drawingMenu;
protected Vector modelTools;
protected Vector drawingTools;
protected JPopupMenu popupMenu;
protected Diagram diagram;
protected Vector selectedNodes;
protected Vector selectedConnections;
/**
 * Last mouse point, used as the reference for drag deltas; during a box drag it stays at the press
 * point as the fixed corner.
 */
protected Point position;
/**
 * Connection whose selection point is being moved; it is set only on entering RESHAPE and cleared
 * on release.
 */
protected Connection reshapedConnection;
/**
 * Selection rectangle in canvas coordinates, created only when a press enters SELECT and set to
 * null when the release applies it.
 */
protected Rectangle box;
/**
 * Canvas size; mouse coordinates and dragged node bounds are clamped to 0..XMAX and 0..YMAX.
 */
protected final int XMAX = 2000;
protected final int YMAX = 2000;

private final int DEFAULT = 0;
private final int DRAG = 1;
private final int SELECT = 2;
private final int RESHAPE = 3;

/**
 * Holds one of DEFAULT, DRAG, SELECT or RESHAPE; every mouse handler switches on it, and each
 * gesture ends back in DEFAULT.
 */
protected int state;

public DrawingCanvas(AppType app) {
	super();

	this.app = app;
	setDoubleBuffered(true);
	setMinimumSize(new Dimension(XMAX, YMAX));
	setMaximumSize(new Dimension(XMAX, YMAX));
	setPreferredSize(new Dimension(XMAX, YMAX));
	selectedNodes = new Vector();
	selectedConnections = new Vector();
	setBackground(new Color(210, 210, 210));

	// Listeners only forward to the handler methods below, so overriding those methods changes the
	// mouse behaviour.
	addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			DrawingCanvas.this.mouseClicked(e);
		}

		public void mousePressed(MouseEvent e) {
			DrawingCanvas.this.mousePressed(e);
		}

		public void mouseReleased(MouseEvent e) {
			DrawingCanvas.this.mouseReleased(e);
		}
	});

	addMouseMotionListener(new MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
			DrawingCanvas.this.mouseDragged(e);
		}
	});

	// These calls run inside this constructor, before any subclass constructor body, so subclass
	// versions of the create methods cannot rely on subclass fields being set yet.
	createModelMenu();
	createDrawingMenu();
	createModelTools();
	createDrawingTools();
	createPopupMenu();
	state = DEFAULT;
}

protected abstract void createModelMenu();

protected void createDrawingMenu() {
	drawingMenu = new JMenu(Public.texts.getString("Drawing"));

	JMenuItem showItem = new JMenuItem(Public.texts.getString("ShowText"));
	showItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.showText();
		}
	});

	JMenuItem hideItem = new JMenuItem(Public.texts.getString("HideText"));
	hideItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.hideText();
		}
	});

	JMenu backgroundMenu = new JMenu(Public.texts.getString("Background"));

	JMenuItem grayItem = new JMenuItem(Public.texts.getString("Gray"));
	grayItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Background choices only change the shared Public.BACKGROUND; paint applies it to
			// this panel on the next repaint.
			Public.BACKGROUND = new Color(210, 210, 210);
			repaint();
		}
	});

	JMenuItem whiteItem = new JMenuItem(Public.texts.getString("White"));
	whiteItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Public.BACKGROUND = Color.white;
			repaint();
		}
	});

	backgroundMenu.add(grayItem);
	backgroundMenu.add(whiteItem);

	drawingMenu.add(showItem);
	drawingMenu.add(hideItem);
	drawingMenu.addSeparator();
	drawingMenu.add(backgroundMenu);
}

protected abstract void createModelTools();

protected void createDrawingTools() {
	drawingTools = new Vector();
	ImageIcon icon = (ImageIcon) Public.ICONS.get("show");
	JButton showItem = new JButton(icon);
	showItem.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
	showItem.setMargin(new Insets(1, 1, 1, 1));
	showItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.showText();
		}
	});

	icon = (ImageIcon) Public.ICONS.get("hide");
	JButton hideItem = new JButton(icon);
	hideItem.setToolTipText(Public.texts.getString("HideTextOfSelected"));
	hideItem.setMargin(new Insets(1, 1, 1, 1));
	hideItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.hideText();
		}
	});

	drawingTools.addElement(showItem);
	drawingTools.addElement(hideItem);
}

protected void createPopupMenu() {
	popupMenu = new JPopupMenu();

	JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze")
			+ "...");
	analyzeItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.analyzeElement();
		}
	});

	JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
	viewItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.viewElement();
		}
	});

	JMenuItem showItem = new JMenuItem(Public.texts.getString("ShowText"));
	showItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.showText();
		}
	});

	JMenuItem hideItem = new JMenuItem(Public.texts.getString("HideText"));
	hideItem.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			DrawingCanvas.this.hideText();
		}
	});

	popupMenu.add(analyzeItem);
	popupMenu.add(viewItem);
	popupMenu.addSeparator();
	popupMenu.add(showItem);
	popupMenu.add(hideItem);
}

protected void popupMenu(MouseEvent e) {
	popupMenu.show(this, e.getX(), e.getY());
}

public JMenu getModelMenu() {
	return modelMenu;
}

public JMenu getDrawingMenu() {
	return drawingMenu;
}

public Vector getModelTools() {
	return modelTools;
}

public Vector getDrawingTools() {
	return drawingTools;
}

public Vector getSelectedNodes() {
	return selectedNodes;
}

public Vector getSelectedConnections() {
	return selectedConnections;
}

/**
 * Analyzes the first selected node even when several are selected, and does nothing when only
 * connections are selected. The frame's cursor is saved, set to wait while Analyzer runs and the
 * result view is shown, then restored.
 */
protected void analyzeElement() {
	if (selectedNodes.size() >= 1) {
		Node node = (Node) selectedNodes.firstElement();
		Cursor cursor = app.getFrame().getCursor();
		app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		Analyzer analyzer = new Analyzer(app);
		Hashtable results = analyzer.analyze(node.getElement());
		ViewAnalysis analysis = new ViewAnalysis(app, node.getElement(),
				results);
		analysis.show();
		app.getFrame().setCursor(cursor);
	}
	state = DEFAULT;
}

/**
 * A node is viewed only when exactly one node is selected, and a connection only when no node and
 * exactly one connection are selected; the selection is cleared afterwards in every case.
 */
protected void viewElement() {
	if (selectedNodes.size() == 1) {
		Node node = (Node) selectedNodes.firstElement();
		node.view(app);
	}
	if (selectedNodes.size() == 0 && selectedConnections.size() == 1) {
		Connection conn = (Connection) selectedConnections.firstElement();
		conn.view(app);
	}
	state = DEFAULT;
	deselect();
}

/**
 * With exactly one node selected, only that node changes, so connections that selectRelated added
 * along with it keep their text state; otherwise every selected node and connection is set. Both
 * branches end by clearing the selection.
 */
protected void showText() {
	// Show text of selected nodes and connections
	if (selectedNodes.size() == 1) {
		((Node) selectedNodes.firstElement()).setVisibility(true);
		state = DEFAULT;
		deselect();
	} else {
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements()) {
			Node node = (Node) e.nextElement();
			node.setVisibility(true);
		}
		e = selectedConnections.elements();
		while (e.hasMoreElements()) {
			Connection conn = (Connection) e.nextElement();
			conn.setVisibility(true);
		}
		state = DEFAULT;
		deselect();
	}
}

/**
 * Mirrors showText with visibility false, including the single-node case that leaves its
 * connections alone.
 */
protected void hideText() {
	// Hide text of selected nodes and connections
	if (selectedNodes.size() == 1) {
		((Node) selectedNodes.firstElement()).setVisibility(false);
		state = DEFAULT;
		deselect();
	} else {
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements()) {
			Node node = (Node) e.nextElement();
			node.setVisibility(false);
		}
		e = selectedConnections.elements();
		while (e.hasMoreElements()) {
			Connection conn = (Connection) e.nextElement();
			conn.setVisibility(false);
		}
		state = DEFAULT;
		deselect();
	}
}

/**
 * Clears the selection first so the old diagram's elements lose their selected flag before the
 * reference is replaced.
 */
public void setDiagram(Diagram diagram) {
	deselect();
	this.diagram = diagram;
	state = DEFAULT;
	repaint();
}

public Diagram getDiagram() {
	return diagram;
}

/**
 * Paints in list order, so later elements cover earlier ones and all connections are painted over
 * all nodes. Connections taken out of the list during a drag are not painted until they are added
 * back.
 */
protected void drawDiagram(Graphics g) {
	// Draw diagram
	Enumeration e = diagram.getNodes().elements();
	while (e.hasMoreElements()) {
		GraphicElement element = (GraphicElement) e.nextElement();
		element.draw(g);
	}
	e = diagram.getConnections().elements();
	while (e.hasMoreElements()) {
		GraphicElement element = (GraphicElement) e.nextElement();
		element.draw(g);
	}
}

protected void drawSelectionBox(Graphics g) {
	// box is non-null only in SELECT, which is why drawing is limited to that state.
	if (state == SELECT)
		g.drawRect(box.x, box.y, box.width, box.height);
}

public void paint(Graphics g) {
	// Picks up a background chosen through the Drawing menu before the panel fills itself.
	if (!getBackground().equals(Public.BACKGROUND))
		setBackground(Public.BACKGROUND);

	super.paint(g);
	drawDiagram(g);
	drawSelectionBox(g);
}

/**
 * Replaces both selection lists and flags every element, so the selection takes the diagram's
 * current order.
 */
public void selectAllElements() {
	// Select all nodes
	selectedNodes = new Vector();
	selectedConnections = new Vector();
	Enumeration e = diagram.getNodes().elements();
	while (e.hasMoreElements()) {
		Node n = (Node) e.nextElement();
		n.setSelected(true);
		selectedNodes.addElement(n);
	}
	e = diagram.getConnections().elements();
	while (e.hasMoreElements()) {
		Connection c = (Connection) e.nextElement();
		c.setSelected(true);
		selectedConnections.addElement(c);
	}
	state = DEFAULT;
	repaint();
}

public void mouseClicked(MouseEvent e) {
	if (SwingUtilities.isRightMouseButton(e))
		return;

	// Click events follow the release, so a finished drag has already returned the state to
	// DEFAULT here. A double-click opens the view of an already selected node or connection under
	// the pointer, and the first click's press will normally have selected it.
	switch (state) {
	case DEFAULT:
		if (e.getClickCount() == 2) {
			Enumeration enm = selectedNodes.elements();
			while (enm.hasMoreElements()) {
				Node n = (Node) enm.nextElement();
				if (n.contains(e.getPoint())) {
					n.view(app);
					if (state == DRAG) {
						addSelectedConnections();
						state = DEFAULT;
					}
					deselect();
					return;
				}
			}

			enm = selectedConnections.elements();
			while (enm.hasMoreElements()) {
				Connection c = (Connection) enm.nextElement();
				if (c.contains(e.getPoint())) {
					c.view(app);
					if (state == DRAG) {
						addSelectedConnections();
						state = DEFAULT;
					}
					deselect();
					return;
				}
			}
		}
		break;
	// Reached only if a click arrives while a drag is still open; the drag is committed the same
	// way as on release.
	case DRAG:
		addSelectedConnections();
		state = DEFAULT;
		repaint();
		break;
	}
}

public void mousePressed(MouseEvent e) {
	if (SwingUtilities.isRightMouseButton(e))
		return;

	switch (state) {
	case DEFAULT:
		// The press point becomes the reference for drag deltas and the fixed corner of any
		// selection box.
		position = e.getPoint();
		GraphicElement element = getAtPosition();
		if (element == null) {
			// the user has clicked on empty space
			// start dragging a box
			if (!e.isControlDown())
				deselect();
			box = new Rectangle(position.x, position.y, 0, 0);
			state = SELECT;
			repaint();
		} else {
			// the user has clicked over an element
			selectElement(element, e);
			// A connection that reports a selection point after being hit switches to RESHAPE
			// instead of moving nodes.
			if (element instanceof Connection
					&& ((Connection) element).getSelectionPoint() != null) {
				reshapedConnection = (Connection) element;
				state = RESHAPE;
				repaint();
			} else {
				// With no node selected (for example a connection clicked alone) or with Ctrl
				// held, the press starts a box, because DRAG moves only selected nodes.
				if (selectedNodes.isEmpty() || e.isControlDown()) {
					// start dragging a box
					box = new Rectangle(position.x, position.y, 0, 0);
					state = SELECT;
					repaint();
				} else {
					// start dragging elements
					state = DRAG;
					repaint();
				}
			}
		}
		break;
	case DRAG:
		addSelectedConnections();
		state = DEFAULT;
		repaint();
		break;
	}
}

public void mouseReleased(MouseEvent event) {
	switch (state) {
	case DRAG:
		addSelectedConnections();
		state = DEFAULT;
		repaint();
		break;
	case SELECT:
		// Iterates over copies because zOrdering removes and re-adds elements in the diagram's own
		// lists during the loop. An element is taken only when both its top-left and bottom-right
		// corners lie inside the box, so partly covered elements are skipped.
		Vector connections = (Vector) diagram.getConnections().clone();
		Enumeration e = connections.elements();
		while (e.hasMoreElements()) {
			Connection c = (Connection) e.nextElement();
			Rectangle rect = c.getBox();
			if (box.contains(rect.x, rect.y)
					&& box.contains(rect.x + rect.width, rect.y + rect.height)
					&& !selectedConnections.contains(c)) {
				c.setSelected(true);
				selectedConnections.addElement(c);
				zOrdering(c);
			}
		}

		Vector nodes = (Vector) diagram.getNodes().clone();
		Enumeration e1 = nodes.elements();
		while (e1.hasMoreElements()) {
			Node n = (Node) e1.nextElement();
			Rectangle rect = n.getBox();
			if (box.contains(rect.x, rect.y)
					&& box.contains(rect.x + rect.width, rect.y + rect.height)
					&& !selectedNodes.contains(n)) {
				n.setSelected(true);
				selectedNodes.addElement(n);
				selectRelated(n);
				zOrdering(n);
			}
		}
		box = null;
		state = DEFAULT;
		repaint();
		break;
	case RESHAPE:
		reshapedConnection = null;
		state = DEFAULT;
		repaint();
		break;
	}

	// The popup opens after any pending gesture is finished; right-button presses are ignored, so
	// the state is normally DEFAULT here.
	if (SwingUtilities.isRightMouseButton(event)) {
		popupMenu(event);
		return;
	}
}

public void mouseDragged(MouseEvent event) {
	if (SwingUtilities.isRightMouseButton(event))
		return;

	switch (state) {
	case DRAG:
		int x = event.getX();
		int y = event.getY();

		// Clamps the pointer to the canvas, e.g. x 2100 becomes 2000 and -5 becomes 0.
		x = Math.max(Math.min(x, XMAX), 0);
		y = Math.max(Math.min(y, YMAX), 0);

		Point delta = new Point(x - position.x, y - position.y);
		if (delta.equals(new Point(0, 0)))
			return;

		position = new Point(x, y);
		// Selected connections leave the diagram's list while nodes move; addSelectedConnections
		// puts them back and calls create() on each when the drag ends.
		removeSelectedConnections();
		// surrounding needs at least one selected node, which the press checks before entering
		// DRAG.
		Rectangle rect = surrounding();
		// Do not allow elements to be dragged off the canvas
		x = Math.max(Math.min(rect.x + delta.x, XMAX - rect.width), 0);
		y = Math.max(Math.min(rect.y + delta.y, YMAX - rect.height), 0);

		// Recomputes delta from the clamped bounds: with bounds x 1800, width 150 and a pointer
		// move of 100, x is limited to 2000 - 150 = 1850, so delta.x becomes 50.
		delta = new Point(x - rect.x, y - rect.y);

		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements()) {
			Node n = (Node) e.nextElement();
			Point origin = n.getOrigin();
			origin.translate(delta.x, delta.y);
			n.setOrigin(origin);
		}
		repaint();
		return;
	case RESHAPE:
		x = event.getX();
		y = event.getY();
		x = Math.max(Math.min(x, XMAX), 0);
		y = Math.max(Math.min(y, YMAX), 0);
		delta = new Point(x - position.x, y - position.y);
		if (delta.equals(new Point(0, 0)))
			return;
		position = new Point(x, y);
		// Moves the connection's selection point by the clamped delta, then calls create() on it,
		// as is done for connections after a node drag.
		reshapedConnection.getSelectionPoint().translate(delta.x, delta.y);
		reshapedConnection.create();
		repaint();
		return;
	case SELECT:
		x = event.getX();
		y = event.getY();
		// The box spans from the press point to the clamped pointer in either direction: press
		// (100,100) and pointer (40,160) give x 40, y 100, width 60, height 60.
		int xLoc = Math.max(Math.min(x, XMAX), 0);
		int yLoc = Math.max(Math.min(y, YMAX), 0);
		int width = Math.abs(position.x - xLoc);
		int height = Math.abs(position.y - yLoc);
		if (xLoc < position.x) {
			box.x = xLoc;
		} else
			box.x = position.x;
		if (yLoc < position.y) {
			box.y = yLoc;
		} else
			box.y = position.y;
		box.width = width;
		box.height = height;
		repaint();
		return;
	}
}

/**
 * Searches from the end of each list because zOrdering moves recently selected elements last, and
 * those are painted on top. Nodes are found before connections at the same point, and null means
 * empty space.
 */
protected GraphicElement getAtPosition() {
	// Node selection
	// Nodes are checked before connections
	for (int i = diagram.getNodes().size() - 1; i >= 0; i--) {
		Node n = (Node) diagram.getNodes().elementAt(i);
		if (n.contains(position))
			return n;
	}

	// Connection selection
	for (int i = diagram.getConnections().size() - 1; i >= 0; i--) {
		Connection c = (Connection) diagram.getConnections().elementAt(i);
		if (c.contains(position))
			return c;
	}
	return null;
}

/**
 * A plain click on an unselected element replaces the selection, Ctrl-click adds it, and
 * Ctrl-click on a selected element removes it. A plain click on a selected element leaves the
 * selection as it is, so a group can be dragged. Selecting a node also selects its related
 * connections.
 */
protected void selectElement(GraphicElement element, MouseEvent event) {
	// Node selection
	if (element instanceof Node) {
		Node n = (Node) element;
		if (selectedNodes.isEmpty()) {
			n.setSelected(true);
			selectedNodes.addElement(n);
			selectRelated(n);
			zOrdering(n);
		} else {
			if (selectedNodes.contains(n)) {
				if (event.isControlDown()) {
					// deselect node
					n.setSelected(false);
					selectedNodes.removeElement(n);
					zOrdering(n);
				}
			} else {
				if (event.isControlDown()) {
					n.setSelected(true);
					selectedNodes.addElement(n);
					selectRelated(n);
					zOrdering(n);
				} else {
					deselect();
					n.setSelected(true);
					selectedNodes.addElement(n);
					selectRelated(n);
					zOrdering(n);
				}
			}
		}
	}

	// Connection selection
	if (element instanceof Connection) {
		Connection c = (Connection) element;
		if (selectedConnections.isEmpty()) {
			c.setSelected(true);
			selectedConnections.addElement(c);
			zOrdering(c);
		} else {
			if (selectedConnections.contains(c)) {
				if (event.isControlDown()) {
					// deselect connection
					Enumeration e = selectedNodes.elements();
					while (e.hasMoreElements()) {
						Node n = (Node) e.nextElement();
						if (c.getFrom() == n || c.getTo() == n)
							return;
					}

					c.setSelected(false);
					selectedConnections.removeElement(c);
					zOrdering(c);
				}
			} else {
				if (event.isControlDown()) {
					c.setSelected(true);
					selectedConnections.addElement(c);
					zOrdering(c);
				} else {
					deselect();
					c.setSelected(true);
					selectedConnections.addElement(c);
					zOrdering(c);
				}
			}
		}
	}
}

/**
 * Related connections already in the list still get their flag set, but they are not added twice
 * or moved in z-order.
 */
protected void selectRelated(Node node) {
	Vector related = diagram.relatedConnections(node);
	Enumeration e = related.elements();
	while (e.hasMoreElements()) {
		Connection c = (Connection) e.nextElement();
		c.setSelected(true);
		if (!selectedConnections.contains(c)) {
			selectedConnections.addElement(c);
			zOrdering(c);
		}
	}
}

protected void removeSelectedConnections() {
	// Remove selected connections
	Enumeration e = selectedConnections.elements();
	while (e.hasMoreElements()) {
		Connection c = (Connection) e.nextElement();
		// Removes from the diagram only; the connections stay in selectedConnections so
		// addSelectedConnections can restore them.
		diagram.getConnections().removeElement(c);
	}
}

protected void addSelectedConnections() {
	// Add selected connections
	Enumeration e = selectedConnections.elements();
	while (e.hasMoreElements()) {
		Connection c = (Connection) e.nextElement();
		// The contains check prevents duplicates, since this also runs for connections never
		// removed, e.g. when a drag ends without any movement.
		if (!diagram.getConnections().contains(c))
			diagram.getConnections().addElement(c);
		c.create();
	}
}

protected void zOrdering(Node node) {
	// The node given as argument is put last in z-order
	diagram.getNodes().removeElement(node);
	diagram.getNodes().addElement(node);
}

protected void zOrdering(Connection connection) {
	// The connection given as argument is put last in z-order
	diagram.getConnections().removeElement(connection);
	diagram.getConnections().addElement(connection);
}

/**
 * Clears the flags before replacing the lists with new Vectors; a Vector obtained earlier from
 * getSelectedNodes or getSelectedConnections keeps its old contents.
 */
public void deselect() {
	// Nodes
	Enumeration e = selectedNodes.elements();
	while (e.hasMoreElements()) {
		Node n = (Node) e.nextElement();
		n.setSelected(false);
	}
	// Connections
	e = selectedConnections.elements();
	while (e.hasMoreElements()) {
		Connection c = (Connection) e.nextElement();
		c.setSelected(false);
	}
	selectedNodes = new Vector();
	selectedConnections = new Vector();
	repaint();
}

/**
 * Returns the union of all selected node boxes; firstElement throws NoSuchElementException when no
 * node is selected. The first node is unioned with itself, which leaves the result unchanged.
 */
protected Rectangle surrounding() {
	Node node = (Node) selectedNodes.firstElement();
	Rectangle rect = node.getBox();
	Enumeration e = selectedNodes.elements();
	while (e.hasMoreElements()) {
		node = (Node) e.nextElement();
		rect = rect.union(node.getBox());
	}
	return rect;
}
}
