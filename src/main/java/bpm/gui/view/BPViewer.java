/*
 * Builds a viewer window for a process method, hosted by an applet: a JFrame whose center shows
 * one of three tabbed panes (model drawings, simulation views, element dictionaries) and whose top
 * holds a toolbar. The `state` field records which pane is shown. The Window menu's radio items
 * swap panes and refresh the newly shown content. Every tab or pane change rebuilds the menu bar
 * and toolbar from the menus and buttons the selected tab supplies, so menus follow the active
 * panel. Closing the window goes through close(), which hides and disposes the frame and reports
 * to the applet's status line.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.app.SimulationType;
import bpm.app.view.run;
import bpm.drawing.view.CoordinationCanvas;
import bpm.drawing.view.DrawingCanvas;
import bpm.drawing.view.FunctionalCanvas;
import bpm.drawing.view.ObjectCanvas;
import bpm.gui.GlassPanel;
import bpm.gui.simulation.ActivityTracePanel;
import bpm.gui.simulation.CostsPanel;
import bpm.gui.simulation.GraphPanel;
import bpm.gui.simulation.ResultsPanel;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Method;
import bpm.simulation.Simulation;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.view.DiagramFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BPViewer extends JPanel implements AppType, MethodType, SimulationType 
{	
	/**
	 * Pane identifiers stored in `state`; switch statements in the pane setters, updateMenus and
	 * updateTools branch on them.
	 */
	protected static final int MODEL = 0;
	protected static final int SIMULATION = 1;
	protected static final int DICTIONARY = 2;
	/**
	 * Starts as MODEL before any pane is added, so the constructor's setModelPane call takes the
	 * MODEL case and removes nothing.
	 */
	protected int state = MODEL;
	protected String modelHome;
	protected JApplet applet;
	protected JFrame frame;
	protected Method method;
	protected Simulation simulation;
	protected JTabbedPane modelPane;
	protected JTabbedPane simulationPane;
	protected JTabbedPane dictPane;
	protected JMenu fileMenu;
	protected JMenu editMenu;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	protected JMenu windowMenu;
	protected JMenu helpMenu;
	protected JToolBar toolBar;

	public BPViewer(JApplet applet, String title, Method method) 
	{
		// The applet must be non-null here, because its code base is read before any field is set;
		// the models directory is the code base text with "models/" appended.
		setModelHome(applet.getCodeBase().toString() + "models/");
		
		this.applet = applet;
		this.frame = new JFrame();
		// Replaces the shared icon table with a new empty one, dropping icons stored by any
		// earlier viewer; createIcons refills it next.
		Public.ICONS = new Hashtable();
		
		this.method = method;
		simulation = new Simulation();
		
		setLayout(new BorderLayout());
		// Order matters: createIcons sets the frame icon, so the frame must already exist.
		// createMenuBar must run before updateMenus, which reuses the frame's menu bar.
		// createToolBar must run before updateTools. setModelPane fixes `state` to MODEL so the
		// two update calls read the model pane.
		createIcons();
		createTabbedPanes();
		createMenuBar();
		createToolBar();
		setModelPane();
		updateMenus();
		updateTools();
		
		// Closing is routed to close() instead of a default action, so the applet status is
		// updated on every window close.
		getFrame().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getFrame().addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		getFrame().setTitle(title);
		getFrame().getContentPane().setLayout(new BorderLayout());
		getFrame().getContentPane().add("Center", this);
	}

	/**
	 * Sizes the frame to 80% of the screen and centers it with a random shift of -25 to 24 pixels
	 * per axis. For example, on a 1920x1080 screen the frame is 1536x864 and the base position is
	 * (192, 108) before the shift. The shift could push the position negative only on screens
	 * under about 250 pixels wide or high; those cases clamp to 0.
	 */
	public void show() 
	{
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		float coef = (float) 0.8;
		int w = (int) (coef * dim.width);
		int h = (int) (coef * dim.height);
		getFrame().setSize(w, h);
		int x = dim.width / 2 - w / 2;
		double r = Math.random();
		r = r * 50 - 25;
		x = x + (int) r;
		int y = dim.height / 2 - h / 2;
		r = Math.random();
		r = r * 50 - 25;
		y = y + (int) r;
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		getFrame().setLocation(x, y);
		getFrame().setGlassPane(new GlassPanel());
		// The status call below casts the applet to run, so the host applet must be of that type
		// or a ClassCastException follows.
		getFrame().show();
		
		((run)applet).setStatus(Public.texts.getString("BPViewerStarted"));
		requestDefaultFocus();
	}

	public JFrame getFrame() {return frame;}
	
	public Method getMethod(){return method;}
	
	public void setMethod(Method method) {this.method = method;}
	
	/**
	 * Change tracking is inert: the setter ignores its argument and the getter always returns
	 * false.
	 */
	public void setModelChanged(boolean changed) {}
	
	public boolean getModelChanged() {return false;}
	
	public void setModelHome(String home) {modelHome = home;}
	
	public String getModelHome() {return modelHome;}
	
	public Simulation getSimulation() {return simulation;}
	
	public void setSimulation(Simulation simulation) {this.simulation = simulation;}

	/**
	 * Tab order is relied on elsewhere. updateModel reads model tabs 0 to 2 as functional, object
	 * and coordination. updateSimulation expects tab 0 to be the SimulationPanel and tabs 1 to 5
	 * to be Updateable. updateDictionary reads tabs 0 to 3 as DictPanels in the order added here.
	 */
	protected void createTabbedPanes() 
	{
		modelPane = new JTabbedPane(JTabbedPane.BOTTOM);
		modelPane.addTab(Public.texts.getString("Functional"), 
				new DrawingPanel(method.getDiagrams("functional"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new FunctionalCanvas(BPViewer.this);
					}
				}));
		modelPane.addTab(Public.texts.getString("Object"), 
				new DrawingPanel(method.getDiagrams("object"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new ObjectCanvas(BPViewer.this);
					}
				}));
		modelPane.addTab(Public.texts.getString("Coordination"), 
				new DrawingPanel(method.getDiagrams("coordination"), new DiagramFactory() {
					public DrawingCanvas createCanvas() {
						return new CoordinationCanvas(BPViewer.this);
					}
				}));
		// The listeners are attached after their tabs are added, so adding tabs fires none of
		// them; each listener repaints toolBar, which exists only after createToolBar has run.
		modelPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateModelPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});
		
		simulationPane = new JTabbedPane(JTabbedPane.BOTTOM);
		simulationPane.addTab(Public.texts.getString("Simulation"), new SimulationPanel(this));
		simulationPane.addTab(Public.texts.getString("Graph"), new GraphPanel(this));
		simulationPane.addTab(Public.texts.getString("Activities"), new ActivityTracePanel(this));
		simulationPane.addTab(Public.texts.getString("Active"), new CostsPanel(this, "active"));
		simulationPane.addTab(Public.texts.getString("Passive"), new CostsPanel(this, "passive"));
		simulationPane.addTab(Public.texts.getString("Results"), new ResultsPanel(this));
		simulationPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateSimulationPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});

		dictPane = new JTabbedPane(JTabbedPane.BOTTOM);
		dictPane.addTab(Public.texts.getString("Processes"), 
		                    new DictPanel(this, method.getElements("processes")));
		dictPane.addTab(Public.texts.getString("Active"), 
		                    new DictPanel(this, method.getElements("active")));
		dictPane.addTab(Public.texts.getString("Passive"), 
		                    new DictPanel(this, method.getElements("passive")));
		dictPane.addTab(Public.texts.getString("Activities"), 
		                    new DictPanel(this, method.getElements("activities")));
		dictPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				updateDictionaryPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}
		});
	}

	/**
	 * BorderLayout keeps a replaced center component as a child, so the currently shown pane is
	 * removed explicitly before the new one is added. Callers must validate and repaint
	 * afterwards, as the Window menu actions do.
	 */
	protected void setModelPane() 
	{
		switch (state) {
		case MODEL:
			break;
		case SIMULATION:
			remove(simulationPane);
			break;
		case DICTIONARY:
			remove(dictPane);
		}
		add("Center", modelPane);
		state = MODEL;
	}

	protected void setSimulationPane() 
	{
		switch (state) {
		case MODEL:
			remove(modelPane);
			break;
		case SIMULATION:
			break;
		case DICTIONARY:
			remove(dictPane);
		}
		add("Center", simulationPane);
		state = SIMULATION;
	}

	protected void setDictPane() 
	{
		switch (state) {
		case MODEL:
			remove(modelPane);
			break;
		case SIMULATION:
			remove(simulationPane);
			break;
		case DICTIONARY:
			break;
		}
		add("Center", dictPane);
		state = DICTIONARY;
	}
	
	/**
	 * The menu bar is installed on the frame first because each create*Menu method appends to the
	 * frame's bar. The resulting order keeps File at index 0, which updateMenus never removes.
	 */
	protected void createMenuBar()
	{
		JMenuBar menuBar = new JMenuBar();
		getFrame().setJMenuBar(menuBar);
		
		createFileMenu();
		createEditMenu();
		createModelMenu();
		createDrawingMenu();
		createWindowMenu();
		createHelpMenu();
	}

	/**
	 * The toolbar starts empty; updateTools later fills it from the selected panel's buttons.
	 */
	protected void createToolBar() 
	{
		toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);
		createFileTools();
		
		add("North", toolBar);
	}

	protected void createFileMenu() 
	{
		fileMenu = new JMenu(Public.texts.getString("File"));

		JMenuItem exitItem = new JMenuItem(Public.texts.getString("Close"));
		exitItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		fileMenu.add(exitItem);

		getFrame().getJMenuBar().add(fileMenu);
	}

	/**
	 * Adds no buttons here.
	 */
	protected void createFileTools() {}

	/**
	 * This menu and the model and drawing menus are placeholders; updateMenus replaces them with
	 * menus owned by the selected panel during construction.
	 */
	protected void createEditMenu() 
	{
		editMenu = new JMenu(Public.texts.getString("Edit"));
		getFrame().getJMenuBar().add(editMenu);
	}

	protected void createModelMenu() 
	{
		modelMenu = new JMenu(Public.texts.getString("Model"));
		getFrame().getJMenuBar().add(modelMenu);
	}

	protected void createDrawingMenu() 
	{
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));
		getFrame().getJMenuBar().add(drawingMenu);
	}

	/**
	 * Ctrl+1, Ctrl+2 and Ctrl+3 select the three panes, and the button group keeps one radio item
	 * selected at a time. Each action returns early if its pane is already shown. Otherwise it
	 * swaps the pane, refreshes the new content, menus and tools, then validates and repaints
	 * because the children of an already visible container changed.
	 */
	protected void createWindowMenu() 
	{
		windowMenu = new JMenu(Public.texts.getString("Window"));

		JRadioButtonMenuItem modelItem = new JRadioButtonMenuItem(
				Public.texts.getString("Models"));
		modelItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
				KeyEvent.CTRL_MASK));
		modelItem.setSelected(true);
		modelItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (state == MODEL)
					return;
				setModelPane();
				updateModelPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		JRadioButtonMenuItem simulationItem = new JRadioButtonMenuItem(
				Public.texts.getString("Simulation"));
		simulationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
				KeyEvent.CTRL_MASK));
		simulationItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (state == SIMULATION)
					return;
				setSimulationPane();
				// Before the selected simulation tab is refreshed, updateSimulation pushes the
				// current method into the simulation and reloads all six tabs.
				updateSimulation();
				updateSimulationPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		JRadioButtonMenuItem dictItem = new JRadioButtonMenuItem(
				Public.texts.getString("Dictionaries"));
		dictItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
				KeyEvent.CTRL_MASK));
		dictItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (state == DICTIONARY)
					return;
				setDictPane();
				updateDictionaryPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}
		});
		
		ButtonGroup group = new ButtonGroup();
		group.add(modelItem);
		group.add(simulationItem);
		group.add(dictItem);
		windowMenu.add(modelItem);
		windowMenu.add(simulationItem);
		windowMenu.add(dictItem);

		getFrame().getJMenuBar().add(windowMenu);
	}

	/**
	 * Resources offers to run the garbage collector; About opens a dialog owned by this viewer.
	 */
	protected void createHelpMenu() 
	{
		helpMenu = new JMenu(Public.texts.getString("Help"));

		JMenuItem resourceItem = new JMenuItem(
				Public.texts.getString("Resources") + "...");
		resourceItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				confirmCollector();
			}
		});
		
		JMenuItem aboutItem = new JMenuItem(
				Public.texts.getString("About") + "...");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(BPViewer.this).show();
			}
		});

		helpMenu.add(resourceItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);

		getFrame().getJMenuBar().add(helpMenu);
	}

	/**
	 * Loads 15 classpath GIFs named "/images/<name>.gif" into the shared table, each keyed and
	 * described by the same name. The first one also becomes the frame's window icon.
	 */
	public void createIcons()
	{
		String text = "bpmodel";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		getFrame().setIconImage(((ImageIcon)Public.ICONS.get(text)).getImage());
		text = "bpmodel2x";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "selectall";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "moveup";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "movedown";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "emerge";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "submerge";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "analyze";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "view";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "show";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "hide";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "charge";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "simulate";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "step";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
		text = "reset";
		Public.ICONS.put(text, new ImageIcon(loadImage("/images/" + text + ".gif"), text));
	}

	/**
	 * Returns null for a null name. The normal path passes the resource URL to Toolkit.getImage;
	 * the leading slash makes the name resolve from the classpath root. If that throws, the bytes
	 * are read from the resource stream and decoded with createImage. Any failure in that fallback
	 * is swallowed, so the method can return null.
	 */
	protected Image loadImage(String fileName) 
	{
		if (fileName == null) return null;
		
		Image image = null;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
	    try {
	        image = toolkit.getImage(getClass().getResource(fileName));
	    } catch (Exception exc) {
	        byte[] buffer = (byte[]) null;
	        try (InputStream in = getClass().getResourceAsStream(fileName)) {
	            buffer = in.readAllBytes();
	            image = toolkit.createImage(buffer);
	        } catch (Exception e) { }
	    }
	    return image;
	}

	/**
	 * Refreshes only the selected tab, which must implement Updateable or the cast fails; the null
	 * check covers a pane with no selection.
	 */
	protected void updateModelPanes()
	{
		Updateable panel = (Updateable)modelPane.getSelectedComponent();
		if(panel != null)
			panel.update();
	}

	protected void updateSimulationPanes()
	{
		Updateable panel = (Updateable)simulationPane.getSelectedComponent();
		if(panel != null)
			panel.update();
	}

	protected void updateDictionaryPanes()
	{
		Updateable panel = (Updateable)dictPane.getSelectedComponent();
		if(panel != null)
			panel.update();
	}

	/**
	 * In MODEL state the selected tab must be a DrawingPanel, and its menus replace the menu
	 * fields. In SIMULATION state only a SimulationPanel supplies menus; any other tab disables
	 * whatever menus were current. DICTIONARY state disables them. The bar is then rebuilt with
	 * File kept.
	 */
	protected void updateMenus()
	{
		DrawingPanel dp;
		SimulationPanel sp;
		JComponent panel;
		
		switch(state) {
		case MODEL:
			dp = (DrawingPanel)modelPane.getSelectedComponent();
			editMenu = dp.getEditMenu();
			modelMenu = dp.getModelMenu();
			drawingMenu = dp.getDrawingMenu();
			editMenu.setEnabled(true);
			modelMenu.setEnabled(true);
			drawingMenu.setEnabled(true);
			break;
		case SIMULATION:
			panel = (JComponent)simulationPane.getSelectedComponent();
			if (panel instanceof SimulationPanel) {
				sp = (SimulationPanel)panel;
				editMenu = sp.getEditMenu();
				modelMenu = sp.getModelMenu();
				drawingMenu = sp.getDrawingMenu();
				editMenu.setEnabled(true);
				modelMenu.setEnabled(true);
				drawingMenu.setEnabled(true);
			}
			else {
				editMenu.setEnabled(false);
				modelMenu.setEnabled(false);
				drawingMenu.setEnabled(false);
			}
			break;
		case DICTIONARY:
			editMenu.setEnabled(false);
			modelMenu.setEnabled(false);
			drawingMenu.setEnabled(false);
		}
		
		int size = getFrame().getJMenuBar().getMenuCount();
		// Stops at index 1 so File, at index 0, survives. For example, a bar of 6 menus loses
		// indexes 5 down to 1, then the five menus are appended in a fixed order.
		for (int i = size - 1; i > 0; i--) {
			getFrame().getJMenuBar().remove(i);
		}
		getFrame().getJMenuBar().add(editMenu);
		getFrame().getJMenuBar().add(modelMenu);
		getFrame().getJMenuBar().add(drawingMenu);
		getFrame().getJMenuBar().add(windowMenu);
		getFrame().getJMenuBar().add(helpMenu);
		getFrame().getJMenuBar().validate();
		getFrame().getJMenuBar().repaint();
	}

	/**
	 * Gathers edit, model and drawing buttons from the selected panel. A null entry becomes a
	 * separator, and any other entry must be a JButton. For example, [b1, null, b2] yields b1, a
	 * separator and b2. The vectors stay empty in DICTIONARY state and on simulation tabs other
	 * than SimulationPanel and GraphPanel, leaving the toolbar empty.
	 */
	protected void updateTools()
	{
		Object item;
		DrawingPanel dp;
		SimulationPanel sp;	
		GraphPanel gp;
		Vector editTools = new Vector();
		Vector modelTools = new Vector();
		Vector drawingTools = new Vector();
		JComponent panel;
		
		switch(state) {
		case MODEL:
			dp = (DrawingPanel)modelPane.getSelectedComponent();
			editTools = dp.getEditTools();
			modelTools = dp.getModelTools();
			drawingTools = dp.getDrawingTools();
			break;
		case SIMULATION:
			panel = (JComponent)simulationPane.getSelectedComponent();
			if (panel instanceof SimulationPanel) {
				sp = (SimulationPanel)panel;
				editTools = sp.getEditTools();
				modelTools = sp.getModelTools();
				drawingTools = sp.getDrawingTools();
			}
			// A GraphPanel contributes only model tools; the edit and drawing vectors stay empty.
			if (panel instanceof GraphPanel) {
				gp = (GraphPanel) panel;
				modelTools = gp.getModelTools();
			}
		}
		
		int size = toolBar.getComponentCount();
		// Clears every component, including old separators, from the end so indexes stay valid
		// while removing.
		for (int i = size - 1; i >= 0; i--) {
			toolBar.remove(i);
		}
		for (Enumeration e = editTools.elements(); e.hasMoreElements();) {
			item = e.nextElement();
			if (item == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) item);
		}
		for (Enumeration e = modelTools.elements(); e.hasMoreElements();) {
			item = e.nextElement();
			if (item == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) item);
		}
		for (Enumeration e = drawingTools.elements(); e.hasMoreElements();) {
			item = e.nextElement();
			if (item == null)
				toolBar.addSeparator();
			else
				toolBar.add((JButton) item);
		}
		// Only validates; the tab listeners repaint the toolbar themselves afterwards.
		toolBar.validate();
	}

	/**
	 * Reloads each model tab's diagrams from the method by position, matching the tab order set in
	 * createTabbedPanes.
	 */
	protected void updateModel() 
	{
		DrawingPanel panel = (DrawingPanel)modelPane.getComponentAt(0);
		Vector elements = method.getDiagrams("functional");
		
		panel.setDiagrams(elements);
		panel = (DrawingPanel)modelPane.getComponentAt(1);
		elements = method.getDiagrams("object");
		panel.setDiagrams(elements);
		panel = (DrawingPanel)modelPane.getComponentAt(2);
		elements = method.getDiagrams("coordination");
		panel.setDiagrams(elements);
	}

	protected void updateSimulation() 
	{
		Updateable panel;

		// The method is set first so that the diagrams fetched next, and the data the other tabs
		// read when updated, reflect the current method.
		simulation.setMethod(method);

		SimulationPanel simulationPanel = (SimulationPanel)simulationPane.getComponentAt(0);
		Vector diagrams = simulation.getDiagrams();
		simulationPanel.setDiagrams(diagrams);
		
		panel = (Updateable)simulationPane.getComponentAt(1);
		panel.update();
		panel = (Updateable)simulationPane.getComponentAt(2);
		panel.update();
		panel = (Updateable)simulationPane.getComponentAt(3);
		panel.update();
		panel = (Updateable)simulationPane.getComponentAt(4);
		panel.update();
		panel = (Updateable)simulationPane.getComponentAt(5);
		panel.update();
	}

	/**
	 * Replaces each dictionary tab's elements with fresh lists from the method, by tab position.
	 */
	protected void updateDictionary() 
	{
		DictPanel panel = (DictPanel)dictPane.getComponentAt(0);
		Vector elements = method.getElements("processes");
		panel.setElements(elements);
		
		panel = (DictPanel)dictPane.getComponentAt(1);
		elements = method.getElements("active");
		panel.setElements(elements);
		
		panel = (DictPanel)dictPane.getComponentAt(2);
		elements = method.getElements("passive");
		panel.setElements(elements);
		
		panel = (DictPanel)dictPane.getComponentAt(3);
		elements = method.getElements("activities");
		panel.setElements(elements);
	}

	/**
	 * The prompt shows the localized text followed by the free heap in bytes, as reported by
	 * Runtime.freeMemory. With custom options the dialog returns the chosen index, so Yes (index
	 * 0) equals YES_OPTION and No (index 1) equals NO_OPTION. Closing the dialog returns
	 * CLOSED_OPTION, which matches no case and does nothing.
	 */
	protected void confirmCollector() 
	{
		Object[] options = new String[2];
		options[0] = Public.texts.getString("Yes");
		options[1] = Public.texts.getString("No");
		Runtime runtime = Runtime.getRuntime();
		int result = JOptionPane.showOptionDialog(getFrame(), 
			new String(Public.texts.getString("GarbageCollector") 
			+ " " + runtime.freeMemory() + ")"), 
			Public.texts.getString("Confirm") + "!", 
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
			null, options, options[0]);
		switch (result) {
		case JOptionPane.YES_OPTION:
			runtime.gc();
			break;
		case JOptionPane.NO_OPTION:
			break;
		}
	}

	/**
	 * Hides and releases the frame's native resources; the applet itself keeps running and only
	 * its status text changes.
	 */
	protected void close() 
	{
		getFrame().setVisible(false);
		getFrame().dispose();
		
		((run)applet).setStatus(Public.texts.getString("BPViewerFinished"));
	}
}
