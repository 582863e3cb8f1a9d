/*
 * Draws a simulation diagram on a fixed 2000 by 2000 panel, turns mouse input into selection,
 * group dragging and connection reshaping, and routes menu, toolbar and popup commands to the
 * simulation. The state field holds a state machine that mouse presses open, drags advance and
 * releases close, with position as the point each drag step measures from. All handlers share the
 * selectedNodes and selectedConnections vectors, and selecting a node also selects its
 * connections. During a node drag the selected connections leave the diagram and are put back and
 * rebuilt when the drag ends.
 */
package bpm.drawing.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.simulation.SimulatedObject;
import bpm.simulation.Simulation;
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

/**
 * This represents the drawing canvas.
 */

public class SimulationCanvas extends JPanel
{
	/**
	 * The application
	 */

	protected AppType app;

	/**
	 * The top-level container
	 */

	protected SimulationPanel owner;

	/**
	 * Model menu
	 */

	protected JMenu modelMenu;

	/**
	 * Drawing menu
	 */

	protected JMenu drawingMenu;

	/**
	 * Model tools
	 */

	protected Vector modelTools;

	/**
	 * Drawing tools
	 */

	protected Vector drawingTools;

	/**
	 * Popup menu
	 */

	protected JPopupMenu popupMenu;

	/**
	 * The diagram
	 */

	protected Diagram diagram;

	/**
	 * Selected nodes (Node)
	 */

	protected Vector selectedNodes;

	/**
	 * Selected connections (Connection)
	 */

	protected Vector selectedConnections;

	/**
	 * The position of the cursor
	 */

	protected Point position;

	/**
	 * The connection that's reshaped
	 */

	protected Connection reshapedConnection;

	/**
	 * The selection box
	 */

	protected Rectangle box;

	/**
	 * Maximal dimensions
	 */

	protected final int XMAX = 2000;

	/**
	 * Both limits size the panel and clamp every cursor point and dragged group into the range 0
	 * to 2000.
	 */
	protected final int YMAX = 2000;

	/**
	 * Canvas states
	 */

	private final int DEFAULT = 0;

	/**
	 * Set while selected nodes follow the mouse; the selected connections are out of the diagram
	 * for as long as this state lasts.
	 */
	private final int DRAG = 1;

	/**
	 * Set while a rubber-band box is drawn from position; the box field is only meaningful in this
	 * state.
	 */
	private final int SELECT = 2;

	/**
	 * Set while the selection point of reshapedConnection follows the mouse.
	 */
	private final int RESHAPE = 3;

	/**
	 * The current state of the canvas
	 */

	protected int state;

	/**
	 * Constructor with the application and top-level container.
	 */

	public SimulationCanvas(AppType app, SimulationPanel owner)
	{
		this.app = app;
		this.owner = owner;
		setDoubleBuffered(true);
		// All three sizes match so the panel always asks for the full XMAX by YMAX area.
		setMinimumSize(new Dimension(XMAX, YMAX));
		setMaximumSize(new Dimension(XMAX, YMAX));
		setPreferredSize(new Dimension(XMAX, YMAX));
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		setBackground(new Color(210, 210, 210));
		// Mouse events are forwarded to the public handlers below, which read and change state;
		// among motion events only dragging is listened to, so plain moves do not update position.
		addMouseListener(new MouseAdapter()
					{
						public void mouseClicked(MouseEvent e) { SimulationCanvas.this.mouseClicked(e); }
						public void mousePressed(MouseEvent e) { SimulationCanvas.this.mousePressed(e); }
						public void mouseReleased(MouseEvent e) { SimulationCanvas.this.mouseReleased(e); }
					});
		addMouseMotionListener(new MouseMotionAdapter() { public void mouseDragged(MouseEvent e) { SimulationCanvas.this.mouseDragged(e); } });
		// The menus, tool buttons and popup are built once here; the getters hand out these same
		// objects, so whoever shows them gets controls wired to this canvas.
		createModelMenu();
		createModelTools();
		createDrawingMenu();
		createDrawingTools();
		createPopupMenu();
		state = DEFAULT;
	}

	/**
	 * Creates the model menu.
	 */

	protected void createModelMenu()
	{
		modelMenu = new JMenu(Public.texts.getString("Model"));
		JMenuItem chargeItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
		// Charge, simulate, step, reset, analyze and view here call the same methods as the tool
		// buttons and the popup menu, so all three entry points behave alike.
		chargeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chargeElement(); } });
		JMenuItem simulateItem = new JMenuItem(Public.texts.getString("Simulate"));
		simulateItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { simulate(); } });
		JMenuItem stepItem = new JMenuItem(Public.texts.getString("Step"));
		stepItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { step(); } });
		JMenuItem resetItem = new JMenuItem(Public.texts.getString("Reset"));
		resetItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { reset(); } });
		JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
		analyzeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { analyzeElement(); } });
		JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
		viewItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { viewElement(); } });
		modelMenu.add(chargeItem);
		modelMenu.addSeparator();
		modelMenu.add(simulateItem);
		modelMenu.add(stepItem);
		modelMenu.add(resetItem);
		modelMenu.addSeparator();
		modelMenu.add(analyzeItem);
		modelMenu.add(viewItem);
	}

	/**
	 * Creates the drawing menu.
	 */

	protected void createDrawingMenu()
	{
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));
		JMenuItem showItem = new JMenuItem(Public.texts.getString("ShowText"));
		showItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { showText(); } });
		JMenuItem hideItem = new JMenuItem(Public.texts.getString("HideText"));
		hideItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { hideText(); } });
		JMenu backgroundMenu = new JMenu(Public.texts.getString("Background"));
		JMenuItem grayItem = new JMenuItem(Public.texts.getString("Gray"));
		// Public.BACKGROUND is shared static state; paint copies it into this panel on the
		// repaint, and any other code reading Public.BACKGROUND sees the change too.
		grayItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { Public.BACKGROUND = new Color(210, 210, 210); repaint(); } });
		JMenuItem whiteItem = new JMenuItem(Public.texts.getString("White"));
		whiteItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { Public.BACKGROUND = Color.white; repaint(); } });
		backgroundMenu.add(grayItem);
		backgroundMenu.add(whiteItem);
		drawingMenu.add(showItem);
		drawingMenu.add(hideItem);
		drawingMenu.addSeparator();
		drawingMenu.add(backgroundMenu);
	}

	/**
	 * Creates the model tools.
	 */

	protected void createModelTools()
	{
		modelTools = new Vector();
		// Each button uses an icon looked up by key in Public.ICONS and a one-pixel margin to keep
		// the toolbar compact.
		ImageIcon icon = (ImageIcon) Public.ICONS.get("charge");
		JButton chargeItem = new JButton(icon);
		chargeItem.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
		chargeItem.setMargin(new Insets(1, 1, 1, 1));
		chargeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chargeElement(); } });
		icon = (ImageIcon) Public.ICONS.get("simulate");
		JButton simulateItem = new JButton(icon);
		simulateItem.setToolTipText(Public.texts.getString("Simulate"));
		simulateItem.setMargin(new Insets(1, 1, 1, 1));
		simulateItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { simulate(); } });
		icon = (ImageIcon) Public.ICONS.get("step");
		JButton stepItem = new JButton(icon);
		stepItem.setToolTipText(Public.texts.getString("Step"));
		stepItem.setMargin(new Insets(1, 1, 1, 1));
		stepItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { step(); } });
		icon = (ImageIcon) Public.ICONS.get("reset");
		JButton resetItem = new JButton(icon);
		resetItem.setToolTipText(Public.texts.getString("Reset"));
		resetItem.setMargin(new Insets(1, 1, 1, 1));
		resetItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { reset(); } });
		icon = (ImageIcon) Public.ICONS.get("view");
		JButton viewItem = new JButton(icon);
		viewItem.setToolTipText(Public.texts.getString("ViewSelected"));
		viewItem.setMargin(new Insets(1, 1, 1, 1));
		viewItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { viewElement(); } });
		icon = (ImageIcon) Public.ICONS.get("analyze");
		JButton analyzeItem = new JButton(icon);
		analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyzeItem.setMargin(new Insets(1, 1, 1, 1));
		analyzeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { analyzeElement(); } });
		modelTools.addElement(chargeItem);
		modelTools.addElement(simulateItem);
		modelTools.addElement(stepItem);
		modelTools.addElement(resetItem);
		// The vector holds null after the reset button and after the view button; code that reads
		// getModelTools must allow for these null entries.
		modelTools.addElement(null);
		modelTools.addElement(analyzeItem);
		modelTools.addElement(viewItem);
		modelTools.addElement(null);
	}

	/**
	 * Creates the drawing tools.
	 */

	protected void createDrawingTools()
	{
		// Show and hide act on the current selection, as the matching drawing menu items do.
		drawingTools = new Vector();
		ImageIcon icon = (ImageIcon) Public.ICONS.get("show");
		JButton showItem = new JButton(icon);
		showItem.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
		showItem.setMargin(new Insets(1, 1, 1, 1));
		showItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { showText(); } });
		icon = (ImageIcon) Public.ICONS.get("hide");
		JButton hideItem = new JButton(icon);
		hideItem.setToolTipText(Public.texts.getString("HideTextOfSelected"));
		hideItem.setMargin(new Insets(1, 1, 1, 1));
		hideItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { hideText(); } });
		drawingTools.addElement(showItem);
		drawingTools.addElement(hideItem);
	}

	/**
	 * Creates the popup menu.
	 */

	protected void createPopupMenu()
	{
		// The popup offers the same commands as the model menu; mouseReleased opens it on a
		// right-button release.
		popupMenu = new JPopupMenu();
		JMenuItem chargeItem = new JMenuItem(Public.texts.getString("ChargeDischarge"));
		chargeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { chargeElement(); } });
		JMenuItem simulateItem = new JMenuItem(Public.texts.getString("Simulate"));
		simulateItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { simulate(); } });
		JMenuItem stepItem = new JMenuItem(Public.texts.getString("Step"));
		stepItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { step(); } });
		JMenuItem resetItem = new JMenuItem(Public.texts.getString("Reset"));
		resetItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { reset(); } });
		JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
		analyzeItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { analyzeElement(); } });
		JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
		viewItem.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { viewElement(); } });
		popupMenu.add(chargeItem);
		popupMenu.addSeparator();
		popupMenu.add(simulateItem);
		popupMenu.add(stepItem);
		popupMenu.add(resetItem);
		popupMenu.addSeparator();
		popupMenu.add(analyzeItem);
		popupMenu.add(viewItem);
	}

	/**
	 * Displays the popup menu.
	 */

	protected void popupMenu(MouseEvent e)
	{
		// The menu appears at the cursor, in this panel's coordinates.
		popupMenu.show(this, e.getX(), e.getY());
	}

/***********************************************************************************************************************************
******************************************************EXTERNAL INTERFACE************************************************************
***********************************************************************************************************************************/

	/**
	 * Returns the model menu.
	 */

	public JMenu getModelMenu()
	{
		return modelMenu;
	}

	/**
	 * Returns the drawing menu.
	 */

	public JMenu getDrawingMenu()
	{
		return drawingMenu;
	}

	/**
	 * Returns the model tools.
	 */

	public Vector getModelTools()
	{
		return modelTools;
	}

	/**
	 * Returns the drawing tools.
	 */

	public Vector getDrawingTools()
	{
		return drawingTools;
	}

	/**
	 * Returns the selected nodes.
	 */

	public Vector getSelectedNodes()
	{
		// The vector returned is the live one, but deselect and selectAllElements replace it with
		// a new vector, so a caller holding an earlier reference keeps a stale list.
		return selectedNodes;
	}

	/**
	 * Returns the selected connections.
	 */

	public Vector getSelectedConnections()
	{
		return selectedConnections;
	}

	/**
	 * Analyzes the first selected element.
	 */

	protected void analyzeElement()
	{
		// Only the first selected node is analyzed and selected connections are ignored; with no
		// node selected nothing runs, but the state is still reset.
		if (selectedNodes.size() >= 1)
		{
			Node node = (Node) selectedNodes.firstElement();
			// The frame's cursor is saved, switched to a wait cursor while Analyzer runs, and
			// restored after the result window is shown.
			Cursor cursor = app.getFrame().getCursor();
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Analyzer analyzer = new Analyzer(app);
			Hashtable results = analyzer.analyze(node.getElement());
			ViewAnalysis analysis = new ViewAnalysis(app, node.getElement(), results);
			analysis.show();
			app.getFrame().setCursor(cursor);
		}
		state = DEFAULT;
	}

	/**
	 * Views the selected element.
	 */

	protected void viewElement()
	{
		// With exactly one node selected that node is viewed, even if its connections were
		// selected with it; a connection is viewed only when it is the sole selection and no node
		// is selected.
		if (selectedNodes.size() == 1)
			((Node) selectedNodes.firstElement()).view(app);
		if (selectedNodes.size() == 0 && selectedConnections.size() == 1)
			((Connection) selectedConnections.firstElement()).view(app);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Charges or discharges the selected element.
	 */

	protected void chargeElement()
	{
		// Nodes here must be SimulatedNode instances, and every node whose type is neither process
		// nor activity must be a SimulatedObjectNode, since the casts below assume it.
		if (selectedNodes.size() == 1)
		{
			SimulatedNode node = (SimulatedNode) selectedNodes.firstElement();
			// A process node hands control to the owner panel instead of being charged.
			if (node.getType().equals("process"))
				owner.submerge();
			else if (!node.getType().equals("activity"))
			{
				((SimulatedObjectNode) node).charge(app);
				// After an object node is charged, the associates that the simulation finds for it
				// in this diagram are set to the same instance count as the charged node.
				Vector associates = new Vector();
				Simulation simulation = ((SimulationType) app).getSimulation();
				simulation.searchForAssociates((SimulatedObjectNode) node, diagram, associates);
				Enumeration nodes = associates.elements();
				while (nodes.hasMoreElements())
				{
					SimulatedObjectNode n = (SimulatedObjectNode) nodes.nextElement();
					((SimulatedObject) n.getSimulated()).setInstances(((SimulatedObject) node.getSimulated()).getInstances());
				}
			}
			else
				node.charge(app);
		}
		// If nodes are mid-drag their connections are outside the diagram, so they are put back
		// and rebuilt before the selection is cleared.
		if (state == DRAG)
		{
			addSelectedConnections();
			state = DEFAULT;
		}
		deselect();
	}

	/**
	 * Simulates the diagram.
	 */

	protected void simulate()
	{
		((SimulationType) app).getSimulation().simulate();
		// Each simulation command changes the shared simulation from the application, then
		// repaints so the canvas redraws after the change.
		repaint();
	}

	/**
	 * Makes one step in the simulation of the diagram.
	 */

	protected void step()
	{
		((SimulationType) app).getSimulation().step();
		repaint();
	}

	/**
	 * Resets simulation.
	 */

	protected void reset()
	{
		((SimulationType) app).getSimulation().reset();
		repaint();
	}

	/**
	 * Shows the text of selected elements.
	 */

	protected void showText()
	{
		// A single selected node shows only its own text, even though its connections were
		// selected along with it; with any other selection every selected node and connection
		// changes.
		if (selectedNodes.size() == 1)
		{
			((Node) selectedNodes.firstElement()).setVisibility(true);
			state = DEFAULT;
			deselect();
			return;
		}
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements())
			((Node) e.nextElement()).setVisibility(true);
		Enumeration e1 = selectedConnections.elements();
		while (e1.hasMoreElements())
			((Connection) e1.nextElement()).setVisibility(true);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Hides the text of selected elements.
	 */

	protected void hideText()
	{
		// Mirrors showText: one selected node hides only its own text, any other selection hides
		// the text of every selected element.
		if (selectedNodes.size() == 1)
		{
			((Node) selectedNodes.firstElement()).setVisibility(false);
			state = DEFAULT;
			deselect();
			return;
		}
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements())
			((Node) e.nextElement()).setVisibility(false);
		Enumeration e1 = selectedConnections.elements();
		while (e1.hasMoreElements())
			((Connection) e1.nextElement()).setVisibility(false);
		state = DEFAULT;
		deselect();
	}

	/**
	 * Sets the diagram to be drawn.
	 */

	public void setDiagram(Diagram diagram)
	{
		// The old selection is cleared before the diagram is swapped, so the previous diagram's
		// elements lose their selected flags and none stays in the selection vectors.
		deselect();
		this.diagram = diagram;
		state = DEFAULT;
		repaint();
	}

	/**
	 * Returns the diagram that's drawn.
	 */

	public Diagram getDiagram()
	{
		return diagram;
	}

	/**
	 * Draws the diagram.
	 */

	protected void drawDiagram(Graphics g)
	{
		// Nodes are drawn first and connections after, so connections appear over nodes; within
		// each vector later elements are drawn over earlier ones, which is the order zOrdering
		// keeps. A diagram must be set before painting.
		Enumeration e = diagram.getNodes().elements();
		while (e.hasMoreElements())
		{
			GraphicElement element = (GraphicElement) e.nextElement();
			element.draw(g);
		}
		Enumeration e1 = diagram.getConnections().elements();
		while (e1.hasMoreElements())
		{
			GraphicElement element = (GraphicElement) e1.nextElement();
			element.draw(g);
		}
	}

	/**
	 * Draws the selection box.
	 */

	protected void drawSelectionBox(Graphics g)
	{
		// The box is drawn only in SELECT, the state that mousePressed enters right after creating
		// box.
		if (state == SELECT)
			g.drawRect(box.x, box.y, box.width, box.height);
	}

	/**
	 * Paints the canvas.
	 */

	public void paint(Graphics g)
	{
		// Public.BACKGROUND can change from the background menu, so it is copied here before
		// super.paint fills the panel; the diagram and the box are then drawn over that fill.
		if (!getBackground().equals(Public.BACKGROUND))
			setBackground(Public.BACKGROUND);
		super.paint(g);
		drawDiagram(g);
		drawSelectionBox(g);
	}

	/**
	 * Selects all elements of the diagram.
	 */

	public void selectAllElements()
	{
		// New vectors replace the old ones without deselecting first; every element is flagged
		// selected anyway, so no element keeps a stale flag.
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		Enumeration e = diagram.getNodes().elements();
		while (e.hasMoreElements())
		{
			Node n = (Node) e.nextElement();
			n.setSelected(true);
			selectedNodes.addElement(n);
		}
		Enumeration e1 = diagram.getConnections().elements();
		while (e1.hasMoreElements())
		{
			Connection c = (Connection) e1.nextElement();
			c.setSelected(true);
			selectedConnections.addElement(c);
		}
		state = DEFAULT;
		repaint();
	}

	/**
	 * This method is invoked when the mouse is clicked.
	 */

	public void mouseClicked(MouseEvent e)
	{
		// Right clicks are left to mouseReleased, which opens the popup.
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{
			case DEFAULT:
				// A double click in DEFAULT charges or discharges; the first press of that click
				// has already selected the element under the cursor.
				if (e.getClickCount() == 2)
					chargeElement();
				break;
			case DRAG:
				// A click that ends a drag puts the connections back into the diagram and rebuilds
				// them.
				addSelectedConnections();
				state = DEFAULT;
				repaint();
				break;
		}
	}

	/**
	 * This method is invoked when a mouse button is pressed.
	 */

	public void mousePressed(MouseEvent e)
	{
		// Right presses neither select anything nor start any mode.
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{
			case DEFAULT:
				// The press point is kept as the origin for the rubber-band box and for every drag
				// delta.
				position = e.getPoint();
				GraphicElement element = getAtPosition();
				if (element == null)
				{
					// Pressing on empty space with Ctrl keeps the selection, so the box adds to
					// it.
					if (!e.isControlDown())
						deselect();
					box = new Rectangle(position.x, position.y, 0, 0);
					state = SELECT;
					repaint();
				}
				else
				{
					selectElement(element, e);
					// A connection press enters RESHAPE only when getSelectionPoint is not null
					// after the hit test; otherwise, if nodes are selected and Ctrl is up, the
					// press starts a drag, and in any other case it starts a box selection.
					if (element instanceof Connection && ((Connection) element).getSelectionPoint() != null)
					{
						reshapedConnection = (Connection) element;
						state = RESHAPE;
						repaint();
					}
					else if (!selectedNodes.isEmpty() && !e.isControlDown())
					{
						state = DRAG;
						repaint();
					}
					else
					{
						box = new Rectangle(position.x, position.y, 0, 0);
						state = SELECT;
						repaint();
					}
				}
				break;
			case DRAG:
				// A press that finds DRAG still set closes the drag the same way a release does.
				addSelectedConnections();
				state = DEFAULT;
				repaint();
				break;
		}
	}

	/**
	 * This method is invoked when a mouse button is released.
	 */

	public void mouseReleased(MouseEvent e)
	{
		switch (state)
		{
			case RESHAPE:
				// Releasing ends a reshape; the connection was already rebuilt on each drag step.
				reshapedConnection = null;
				state = DEFAULT;
				repaint();
				break;
			case DRAG:
				addSelectedConnections();
				state = DEFAULT;
				repaint();
				break;
			case SELECT:
				// Copies are iterated because zOrdering removes and re-adds elements in the
				// diagram's own vectors during the loop.
				Vector connections = (Vector) diagram.getConnections().clone();
				Enumeration e1 = connections.elements();
				while (e1.hasMoreElements())
				{
					Connection c = (Connection) e1.nextElement();
					Rectangle rect = c.getBox();
					// An element is taken only if its whole box lies inside the selection box;
					// Rectangle.contains excludes the right and bottom edges, so a corner lying
					// exactly on them does not count. Already selected elements are skipped, so a
					// Ctrl box adds without duplicates.
					if (box.contains(rect.x, rect.y) && box.contains(rect.x + rect.width, rect.y + rect.height) && !selectedConnections.contains(c))
					{
						c.setSelected(true);
						selectedConnections.addElement(c);
						zOrdering(c);
					}
				}
				// Nodes are handled after connections, and each newly boxed node also pulls in its
				// connections through selectRelated.
				Vector nodes = (Vector) diagram.getNodes().clone();
				Enumeration e2 = nodes.elements();
				while (e2.hasMoreElements())
				{
					Node n = (Node) e2.nextElement();
					Rectangle rect = n.getBox();
					if (box.contains(rect.x, rect.y) && box.contains(rect.x + rect.width, rect.y + rect.height) && !selectedNodes.contains(n))
					{
						n.setSelected(true);
						selectedNodes.addElement(n);
						selectRelated(n);
						zOrdering(n);
					}
				}
				// Clearing box and returning to DEFAULT ends the rubber band, so drawSelectionBox
				// stops drawing it.
				box = null;
				state = DEFAULT;
				repaint();
				break;
		}
		// The popup opens on release, after any open mode has been closed above; right presses and
		// drags start no mode.
		if (SwingUtilities.isRightMouseButton(e))
		{
			popupMenu(e);
			return;
		}
	}

	/**
	 * This method is invoked when the mouse is dragged.
	 */

	public void mouseDragged(MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{
			case SELECT:
				int x = e.getX();
				int y = e.getY();
				// The cursor is clamped to 0..XMAX and 0..YMAX, and the box spans from the press
				// point to the clamped point in either direction: from a press at (100,100) to
				// (40,150) it becomes x 40, y 100, width 60, height 50.
				int xLoc = Math.max(Math.min(x, XMAX), 0);
				int yLoc = Math.max(Math.min(y, YMAX), 0);
				int width = Math.abs(position.x - xLoc);
				int height = Math.abs(position.y - yLoc);
				if (xLoc < position.x)
					box.x = xLoc;
				else
					box.x = position.x;
				if (yLoc < position.y)
					box.y = yLoc;
				else
					box.y = position.y;
				box.width = width;
				box.height = height;
				repaint();
				break;
			case DRAG:
				int x1 = e.getX();
				int y1 = e.getY();
				int xLoc1 = Math.max(Math.min(x1, XMAX), 0);
				int yLoc1 = Math.max(Math.min(y1, YMAX), 0);
				// The step is measured from the last handled point; a zero step returns early, so
				// nothing is removed or repainted.
				Point delta = new Point(xLoc1 - position.x, yLoc1 - position.y);
				if (delta.equals(new Point(0, 0)))
					return;
				// position moves on with the cursor, so each step adds only the new movement.
				position = new Point(xLoc1, yLoc1);
				// Connections are taken out while dragging; removeElement ignores ones already
				// gone, so repeating this on every step has no further effect.
				removeSelectedConnections();
				// The step is clamped so the box around all selected nodes stays on the canvas: a
				// group box at x 10, width 50, moved by -30 gives xNew = max(min(-20, 1950), 0) =
				// 0, so the step shrinks to -10 and all nodes move together without changing their
				// spacing.
				Rectangle rect = surrounding();
				int xNew = Math.max(Math.min(rect.x + delta.x, XMAX - rect.width), 0);
				int yNew = Math.max(Math.min(rect.y + delta.y, YMAX - rect.height), 0);
				delta = new Point(xNew - rect.x, yNew - rect.y);
				Enumeration e1 = selectedNodes.elements();
				while (e1.hasMoreElements())
				{
					Node n = (Node) e1.nextElement();
					// The origin is translated and handed back through setOrigin, so each node
					// receives its new position through its own setter.
					Point origin = n.getOrigin();
					origin.translate(delta.x, delta.y);
					n.setOrigin(origin);
				}
				repaint();
				break;
			case RESHAPE:
				int x2 = e.getX();
				int y2 = e.getY();
				int xLoc2 = Math.max(Math.min(x2, XMAX), 0);
				int yLoc2 = Math.max(Math.min(y2, YMAX), 0);
				// The selection point moves by the same step-wise delta as a drag, then create
				// rebuilds the connection from it.
				Point delta1 = new Point(xLoc2 - position.x, yLoc2 - position.y);
				if (delta1.equals(new Point(0, 0)))
					return;
				position = new Point(xLoc2, yLoc2);
				reshapedConnection.getSelectionPoint().translate(delta1.x, delta1.y);
				reshapedConnection.create();
				repaint();
				break;
		}
	}

	/**
	 * Returns the element at the given position.
	 */

	protected GraphicElement getAtPosition()
	{
		// Both vectors are scanned from the end so the topmost element wins; nodes are tried
		// before any connection, even though connections are drawn over nodes.
		for (int i = diagram.getNodes().size() - 1; i >= 0; i--) 
		{
			Node n = (Node) diagram.getNodes().elementAt(i);
			if (n.contains(position))
				return n;
		}
		for (int i = diagram.getConnections().size() - 1; i >= 0; i--) 
		{
			Connection c = (Connection) diagram.getConnections().elementAt(i);
			if (c.contains(position))
				return c;
		}
		return null;
	}

	/**
	 * Selects the given element.
	 */

	protected void selectElement(GraphicElement element, MouseEvent e)
	{
		if (element instanceof Node)
		{
			Node n = (Node) element;
			// With nothing selected, or with Ctrl down and the node unselected, the node is added;
			// Ctrl on a selected node removes it; a plain press on an unselected node replaces the
			// selection. A plain press on an already selected node keeps the selection, so the
			// whole group can be dragged.
			if (selectedNodes.isEmpty())
			{
				n.setSelected(true);
				selectedNodes.addElement(n);
				selectRelated(n);
				zOrdering(n);
			}
			else if (selectedNodes.contains(n))
			{
				if (e.isControlDown())
				{
					// Removing a node leaves its connections selected; only the node itself is
					// unflagged.
					n.setSelected(false);
					selectedNodes.removeElement(n);
					zOrdering(n);
				}
			}
			else if (e.isControlDown())
			{
				n.setSelected(true);
				selectedNodes.addElement(n);
				selectRelated(n);
				zOrdering(n);
			}
			else
			{
				deselect();
				n.setSelected(true);
				selectedNodes.addElement(n);
				selectRelated(n);
				zOrdering(n);
			}
		}
		if (element instanceof Connection)
		{
			Connection c = (Connection) element;
			// Connections follow the same rules as nodes, with one extra check when Ctrl
			// deselects.
			if (selectedConnections.isEmpty())
			{
				c.setSelected(true);
				selectedConnections.addElement(c);
				zOrdering(c);
			}
			else if (selectedConnections.contains(c))
			{
				if (e.isControlDown())
				{
					// Ctrl cannot deselect a connection while either end is a selected node, so a
					// selected node's connections stay selected and are moved out and back with it
					// during a drag.
					Enumeration e1 = selectedNodes.elements();
					while (e1.hasMoreElements())
					{
						Node n = (Node) e1.nextElement();
						if (c.getFrom() == n || c.getTo() == n)
							return;
					}
					c.setSelected(false);
					selectedConnections.removeElement(c);
					zOrdering(c);
				}
			}
			else if (e.isControlDown())
			{
				c.setSelected(true);
				selectedConnections.addElement(c);
				zOrdering(c);
			}
			else
			{
				deselect();
				c.setSelected(true);
				selectedConnections.addElement(c);
				zOrdering(c);
			}
		}
	}

	/**
	 * Auxiliary method for selecting all connection of the node.
	 */

	protected void selectRelated(Node node)
	{
		// Every related connection is flagged, but only new ones are added and reordered, so the
		// vector holds no duplicates.
		Vector related = diagram.relatedConnections(node);
		Enumeration e = related.elements();
		while (e.hasMoreElements())
		{
			Connection c = (Connection) e.nextElement();
			c.setSelected(true);
			if (!selectedConnections.contains(c))
			{
				selectedConnections.addElement(c);
				zOrdering(c);
			}
		}
	}

	/**
	 * Removes the selected connections from the diagram.
	 */

	protected void removeSelectedConnections()
	{
		// Connections are removed by equality from the diagram's live vector; the selection vector
		// itself is unchanged, so addSelectedConnections can restore them.
		Enumeration e = selectedConnections.elements();
		while (e.hasMoreElements())
			diagram.getConnections().removeElement(e.nextElement());
	}

	/**
	 * Adds the selected connections to the diagram.
	 */

	protected void addSelectedConnections()
	{
		Enumeration e = selectedConnections.elements();
		while (e.hasMoreElements())
		{
			Connection c = (Connection) e.nextElement();
			// The contains check keeps repeated calls from adding a connection twice, and create
			// runs for each selected connection to rebuild it after its nodes have moved.
			if (!diagram.getConnections().contains(c))
				diagram.getConnections().addElement(c);
			c.create();
		}
	}

	/**
	 * Node z-ordering.
	 */

	protected void zOrdering(Node node)
	{
		// Removing then appending moves the node to the end of the vector, which draws it last and
		// makes it the first hit in getAtPosition.
		diagram.getNodes().removeElement(node);
		diagram.getNodes().addElement(node);
	}

	/**
	 * Connection z-ordering.
	 */

	protected void zOrdering(Connection connection)
	{
		diagram.getConnections().removeElement(connection);
		diagram.getConnections().addElement(connection);
	}

	/**
	 * Deselects all elements.
	 */

	public void deselect()
	{
		// Flags are cleared on the old elements before the vectors are replaced, so no element
		// stays marked selected.
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements())
			((Node) e.nextElement()).setSelected(false);
		Enumeration e1 = selectedConnections.elements();
		while (e1.hasMoreElements())
			((Connection) e1.nextElement()).setSelected(false);
		selectedNodes = new Vector();
		selectedConnections = new Vector();
		repaint();
	}

	/**
	 * Returns the minimal rectangle containing all selected nodes.
	 */

	protected Rectangle surrounding()
	{
		// Requires at least one selected node, since firstElement throws on an empty vector;
		// mousePressed only enters DRAG with nodes selected. The union grows from the first node's
		// box over every selected node's box.
		Rectangle rect = ((Node) selectedNodes.firstElement()).getBox();
		Enumeration e = selectedNodes.elements();
		while (e.hasMoreElements())
			rect = rect.union(((Node) e.nextElement()).getBox());
		return rect;
	}
}
