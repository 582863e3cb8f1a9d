/*
 * Builds and runs one main window of the process-control application. It is a panel in its own
 * frame that swaps among three tabbed views: process control, object instances and model diagrams.
 * The menu bar and toolbar are rebuilt from whichever tab is shown. The window holds a Control, a
 * Method and a Manager, and the file commands replace or serialize them together, writing Control,
 * Method and Manager in that order and reading them back in the same order. Most state-changing
 * commands first take the manager's lock and return at once when it is refused. Each shown window
 * registers in a shared window list, and closing the last one ends the program.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.control.ActiveInstance;
import bpm.control.ActorActivity;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.control.Manager;
import bpm.control.PassiveInstance;
import bpm.drawing.view.CoordinationCanvas;
import bpm.drawing.view.DrawingCanvas;
import bpm.drawing.view.FunctionalCanvas;
import bpm.drawing.view.ObjectCanvas;
import bpm.gui.GlassPanel;
import bpm.gui.view.DrawingPanel;
import bpm.method.Method;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.control.InstanceFactory;
import bpm.tool.view.DiagramFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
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

/**
 *
 * BPControl manages and controls business process executions
 * according to process model definitions.
 *
 */
public class BPControl extends JPanel
                       implements AppType,
			                      MethodType,
                                  ControlType {

	// Panes (tabbed)
	protected final static int CONTROL = 0;
	protected final static int OBJECTS = 1;
	protected final static int MODEL = 2;
	/**
	 * Which of the three panes sits in the center. Every pane switch reads it to know which
	 * component to remove before adding the new one, and updateMenus and updateTools pick their
	 * source panel from it.
	 */
	protected int state = CONTROL;

	// Main frame
	protected JFrame frame;

	// Business method
	protected Method method;

	// Model control
	protected Control control;

	// Processes (project) manager
	protected Manager manager;
	/**
	 * True when the process has unsaved changes. confirmSave asks the user only when this is set,
	 * and each successful new process, process load, model load or save clears it.
	 */
	protected boolean controlChanged = false;
	protected String modelHome = "";
	protected String controlHome = "";
    /**
     * Path of the current process file. The literal noname.pro marks a process that has no file
     * yet, which sends saveProcess to Save As.
     */
    protected String filename;

	// Panes (tabbed)
	protected JTabbedPane controlPane;
	protected JTabbedPane objPane;
	protected JTabbedPane instPane;
	protected JTabbedPane modelPane;

	// Menubar
	protected JMenu fileMenu;
	/**
	 * The edit, model and drawing menus start empty, but updateMenus replaces these three fields
	 * with the menus of the selected control or drawing panel. After that they point at whichever
	 * such panel was shown last.
	 */
	protected JMenu editMenu;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	protected JMenu windowMenu;
	protected JMenu helpMenu;

	// Toolbar
	protected JToolBar toolBar;

	/**
	 * Build order matters here. The manager must exist before setControlPane unlocks it, and the
	 * method before the tabbed panes read its elements and diagrams. The icons must be loaded
	 * before the toolbar looks them up, and the panes, menus and toolbar must exist before
	 * updateMenus and updateTools read them. The frame is built here but not shown until show is
	 * called.
	 */
	public BPControl() {

		// Handling of fatal errors
		fatalError();

		// Environment
		String dir = System.getProperty("user.dir");
		// Models and processes default to subfolders of the working directory; a working directory
		// of /work gives /work/models and /work/processes where the separator is a slash. They are
		// only the starting folders of the file dialogs.
		String sep = System.getProperty("file.separator");
		this.setModelHome(dir + sep + "models");
		this.setControlHome(dir + sep + "processes");

		// Main frame
		frame = new JFrame();

		// Filename and title
		filename = "noname.pro";

		// Icons
		Public.ICONS = new Hashtable();

		// Model - begin
		method = new Method();

		// Model control - begin
		control = new Control();
		// Connection with application component
		control.setApplication(this);

		// Glass pane
		frame.setGlassPane(new GlassPanel());

		/* Graphical user interface */
		setLayout(new BorderLayout());
		// Icons
		createIcons();
		// Panes
		createTabbedPanes();
		// Menus
		createMenuBar();
		// Tool buttons
		createToolBar();
		// Start layout
		setControlPane();

		// Update toolbar and menu
		updateMenus();
		updateTools();

		// Window
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		// The frame's own close operation does nothing, so the title-bar close goes through close,
		// which handles unsaved changes and connected actors before disposing the frame.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}});
		frame.setTitle(filename);
		frame.getContentPane().setLayout(new BorderLayout());
		// This panel fills the frame's content pane; the menu bar was already attached to the
		// frame by createMenuBar.
		frame.getContentPane().add("Center", this);

	}

	/**
	 * Creates the manager and links it back to this window. If that throws, the user sees an error
	 * and the whole program exits, since nearly every command here goes through the manager.
	 */
	protected void fatalError() {
		try {
			manager = new Manager();
			// Connection with application component
			manager.setApplication(this);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
			Public.texts.getString("FatalErrorWhileLoadingApplication"),
			Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * Sizes the frame to 80 percent of the screen and centers it with a random shift of at most 24
	 * pixels either way, so windows opened in a row do not sit exactly on top of each other. A
	 * 1920 by 1080 screen gives a 1536 by 864 frame whose left edge lands within 24 pixels of 192.
	 * Negative coordinates are clamped to zero.
	 */
	public void show() {

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		float coeff = 0.8f;
		int width = (int)(coeff * dim.width);
		int height = (int)(coeff * dim.height);
		getFrame().setSize(width, height);
		// Disperse window position
		int x = dim.width / 2 - width / 2;
		double rnd = Math.random();
		rnd = rnd * 50 - 25;
		x += (int)rnd;
		int y = dim.height / 2 - height / 2;
		rnd = Math.random();
		rnd = rnd * 50 - 25;
		y += (int)rnd;
		if (x < 0) x = 0;
		if (y < 0) y = 0;
		getFrame().setLocation(x, y);

		getFrame().show();

		// Let the default component get focus
		requestDefaultFocus();

		// Register window
		synchronized (Public.WINDOWS) {
			// close counts on this registration to tell when the last window is gone. The list is
			// shared by all windows, so it is changed only while holding its lock.
			Public.WINDOWS.addElement(this);
		}
	}

	public JFrame getFrame() {
		return frame;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setModelChanged(boolean flg) {
		// Not implemented yet
	}

	public boolean getModelChanged() {
		// Not implemented yet
		return false;
	}

	public void setModelHome(String modelHome) {
		this.modelHome = modelHome;
	}

	public String getModelHome() {
		return this.modelHome;
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
	}

	public Manager getManager() {
		return manager;
	}

	public void setManager(Manager manager) {
		this.manager = manager;
	}

	public void setControlHome(String controlHome) {
		this.controlHome = controlHome;
	}

	public String getControlHome() {
		return this.controlHome;
	}

	public void setControlChanged(boolean flg) {
		controlChanged = flg;
	}

	public boolean getControlChanged() {
		return controlChanged;
	}

	/**
	 * Builds the three tabbed panes with their tabs in a fixed order. updateControl, updateObjects
	 * and updateModel later fetch panels by tab index, so reordering tabs here must be matched
	 * there. Each pane's change listener refreshes the newly selected tab and then rebuilds the
	 * menus and toolbar, because both depend on which tab is selected.
	 */
	protected void createTabbedPanes() {

		// Control
		controlPane = new JTabbedPane(JTabbedPane.BOTTOM);
		controlPane.addTab(
			Public.texts.getString("Control"),
			new ControlPanel(this));
		controlPane.addTab(
			Public.texts.getString("Graph"),
			new GraphPanel(this));
		controlPane.addTab(
			Public.texts.getString("Activities"),
			new ActivityTracePanel(this));
		controlPane.addTab(
			Public.texts.getString("Active"),
			new CostsPanel(this, "active"));
		controlPane.addTab(
			Public.texts.getString("Passive"),
			new CostsPanel(this, "passive"));
		controlPane.addTab(
			Public.texts.getString("Results"),
			new ResultsPanel(this));
		controlPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				updateControlPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}});

		// Objects
		objPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// Each object tab gets the method's element list of its kind and a factory that creates
		// the matching instance type, active or passive.
		objPane.addTab(
			Public.texts.getString("Active"),
			new ObjectPanel(this,
				method.getElements("active"), new InstanceFactory() {
					public Instance createInstance() {
						return new ActiveInstance();
					}}));
		objPane.addTab(
			Public.texts.getString("Passive"),
			new ObjectPanel(this,
				method.getElements("passive"), new InstanceFactory() {
					public Instance createInstance() {
						return new PassiveInstance();
					}}));
		objPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				updateObjPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}});

		// Model
		modelPane = new JTabbedPane(JTabbedPane.BOTTOM);
		// Each model tab gets the method's diagram list of its kind and a factory producing the
		// canvas for that kind, bound to this window.
		modelPane
			.addTab(Public.texts.getString("Functional"),
				new DrawingPanel(
					method.getDiagrams("functional"),
					new DiagramFactory() {
						public DrawingCanvas createCanvas() {
							return new FunctionalCanvas(BPControl.this);
						}
					}));
		modelPane
			.addTab(Public.texts.getString("Object"),
				new DrawingPanel(
					method.getDiagrams("object"),
					new DiagramFactory() {
						public DrawingCanvas createCanvas() {
							return new ObjectCanvas(BPControl.this);
						}
					}));
		modelPane
			.addTab(Public.texts.getString("Coordination"),
				new DrawingPanel(
					method.getDiagrams("coordination"),
					new DiagramFactory() {
						public DrawingCanvas createCanvas() {
							return new CoordinationCanvas(BPControl.this);
						}
					}));
		modelPane.addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				updateModelPanes();
				updateMenus();
				updateTools();
				toolBar.repaint();
			}});
	}

	/**
	 * Releases the manager lock that setObjPane takes, then removes whatever pane is in the
	 * center. On the first call from the constructor the state is already CONTROL, so nothing is
	 * removed.
	 */
	protected void setControlPane() {
				
		// Control view
		manager.unlock();
		switch ( state ) {
			case OBJECTS:
				remove(objPane);
				break;
			case MODEL:
				remove(modelPane);
				break;
		}
		add("Center", controlPane);
		state = CONTROL;
	}

	/**
	 * The objects view can only be entered while the manager grants its lock, which stays held
	 * until another view is chosen. When the lock is refused, the radio item just clicked is
	 * already selected, so the item of the current view is selected again. Index 0 is control and
	 * 2 is model, matching the order in createWindowMenu.
	 */
	protected void setObjPane() {

		if (!manager.lock()) {
			// Actors are working
			switch ( state ) {
				case CONTROL:
					windowMenu.getItem(0).setSelected(true);
					break;
				case MODEL:
					windowMenu.getItem(2).setSelected(true);
					break;
			}
			return;
		}
				
		// Objects view
		switch ( state ) {
			case CONTROL:
				remove(controlPane);
				break;
			case MODEL:
				remove(modelPane);
				break;
		}
		add("Center", objPane);
		state = OBJECTS;
	}

	/**
	 * Releases the manager lock the same way as setControlPane before swapping the model pane into
	 * the center.
	 */
	protected void setModelPane() {
				
		// Model view
		manager.unlock();
		switch ( state ) {
			case CONTROL:
				remove(controlPane);
				break;
			case OBJECTS:
				remove(objPane);
				break;
		}
		add("Center", modelPane);
		state = MODEL;
	}

	/**
	 * Create menubar
	 */
	protected void createMenuBar() {

		// Create menubar
		JMenuBar menuBar = new JMenuBar();
		// The menu bar is attached first because every create method below adds its menu through
		// frame.getJMenuBar(). The resulting order puts File at index 0, which is the menu
		// updateMenus keeps.
		frame.setJMenuBar(menuBar);

		// MenuBar components
		createFileMenu();
		createEditMenu();
		createModelMenu();
		createDrawingMenu();
		createWindowMenu();
		createHelpMenu();
	}

	/**
	 * Create toolbar
	 */
	protected void createToolBar() {

		// Create toolbar
		toolBar = new JToolBar();
		// createFileTools adds exactly seven components, five buttons and two separators, which
		// updateTools keeps as a fixed prefix of the toolbar.
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(false);
		// Tool buttons
		createFileTools();
		// Add toolbar
		add("North", toolBar);
	}

	/**
	 * Create File Menu
	 */
	protected void createFileMenu() {

		// Create 'File' menu
		fileMenu = new JMenu(Public.texts.getString("File"));

		// Create submenu
		// 'New' submenu
		JMenu newMenu = new JMenu(Public.texts.getString("New"));
		// Create 'New' submenu items
		// Window
		JMenuItem newWindowItem = new JMenuItem(Public.texts.getString("Window"));
		// Ctrl+N opens a separate window rather than a new process; the new-process item has no
		// shortcut of its own.
		newWindowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
			InputEvent.CTRL_MASK));
		newWindowItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				newWindow();
			}
		});
		// Process
		JMenuItem newProcessItem = new JMenuItem(Public.texts.getString("Process"));
		newProcessItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				newProcess();
			}
		});
		// Add submenu items
		newMenu.add(newProcessItem);
		newMenu.add(newWindowItem);

		// Open
		JMenuItem openItem = new JMenuItem(Public.texts.getString("Open") + "...");
		openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
			InputEvent.CTRL_MASK));
		openItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				openProcess();
			}
		});

		// Save
		JMenuItem saveItem = new JMenuItem(Public.texts.getString("Save"));
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
			InputEvent.CTRL_MASK));
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveProcess();
			}
		});

		// Save As
		JMenuItem saveAsItem = new JMenuItem(Public.texts.getString("SaveAs") + "...");
		saveAsItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveAsProcess();
			}
		});

		// Open Model
		JMenuItem openMethodItem = new JMenuItem(Public.texts.getString("Model") + "...");
		openMethodItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				openMethod();
			}
		});

		// Print...
		JMenuItem printItem = new JMenuItem(Public.texts.getString("Print") + "...");
		printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
			InputEvent.CTRL_MASK));
		printItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				print();
			}
		});

		// Preview...
		JMenuItem printPreviewItem = new JMenuItem(Public.texts.getString("PrintPreview") + "...");
		printPreviewItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				printPreview();
			}
		});

		// Set Connectivity...
		JMenuItem connectItem = new JMenuItem(Public.texts.getString("Connectivity") + "...");
		connectItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				connectivity();
			}
		});

		// Close
		JMenuItem closeItem = new JMenuItem(Public.texts.getString("Close"));
		closeItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				close();
			}
		});

		// Add submenu items
		fileMenu.add(newMenu);
		fileMenu.add(openItem);
		fileMenu.addSeparator();
		fileMenu.add(saveItem);
		fileMenu.add(saveAsItem);
		fileMenu.addSeparator();
		fileMenu.add(openMethodItem);
		fileMenu.addSeparator();
		fileMenu.add(connectItem);
		fileMenu.addSeparator();
		fileMenu.add(printItem);
		fileMenu.add(printPreviewItem);
		fileMenu.addSeparator();
		fileMenu.add(closeItem);

		// Add to menu bar
		frame.getJMenuBar().add(fileMenu);
	}

	/**
	 * Create File Tools
	 */
	protected void createFileTools() {

		ImageIcon icon;

		// Create 'New' button
		icon = (ImageIcon)Public.ICONS.get("new");
		// Icons come from the shared table filled by createIcons. A missing key gives a null icon
		// and so a button without an image.
		JButton newItem = new JButton(icon);
		newItem.setToolTipText(Public.texts.getString("NewProcess"));
		newItem.setMargin(new Insets(1, 1, 1, 1));
		newItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				newProcess();
			}
		});

		// Open
		icon = (ImageIcon)Public.ICONS.get("open");
		JButton openItem = new JButton(icon);
		openItem.setToolTipText(Public.texts.getString("Open"));
		openItem.setMargin(new Insets(1, 1, 1, 1));
		openItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				openProcess();
			}
		});

		// Save
		icon = (ImageIcon)Public.ICONS.get("save");
		JButton saveItem = new JButton(icon);
		saveItem.setToolTipText(Public.texts.getString("Save"));
		saveItem.setMargin(new Insets(1, 1, 1, 1));
		saveItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				saveProcess();
			}
		});

		// Print...
		icon = (ImageIcon)Public.ICONS.get("print");
		JButton printItem = new JButton(icon);
		printItem.setToolTipText(Public.texts.getString("Print"));
		printItem.setMargin(new Insets(1, 1, 1, 1));
		printItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				print();
			}
		});

		// 'Connectivity' button
		icon = (ImageIcon)Public.ICONS.get("connect");
		JButton connectItem = new JButton(icon);
		connectItem.setToolTipText(Public.texts.getString("Connectivity"));
		connectItem.setMargin(new Insets(1, 1, 1, 1));
		connectItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				connectivity();
			}
		});

		// Add components to toolbar
		toolBar.add(newItem);
		toolBar.add(openItem);
		toolBar.add(saveItem);
		toolBar.add(printItem);
		toolBar.addSeparator();
		toolBar.add(connectItem);
		toolBar.addSeparator();
	}

	/**
	 * Create 'Edit' menu
	 */
	protected void createEditMenu() {

		// Create 'Edit' menu
		editMenu = new JMenu(Public.texts.getString("Edit"));

		// Add to menu bar
		frame.getJMenuBar().add(editMenu);
	}

	/**
	 * Create 'Model' menu
	 */
	protected void createModelMenu() {

		// Create 'Model' menu
		modelMenu = new JMenu(Public.texts.getString("Model"));

		// Add to menu bar
		frame.getJMenuBar().add(modelMenu);
	}

	/**
	 * Create 'Drawing' menu
	 */
	protected void createDrawingMenu() {

		// Create 'Drawing' menu
		drawingMenu = new JMenu(Public.texts.getString("Drawing"));

		// Add to menu bar
		frame.getJMenuBar().add(drawingMenu);
	}

	/**
	 * Create Window Menu
	 */
	protected void createWindowMenu() {

		// Create 'Window' menu
		windowMenu = new JMenu(Public.texts.getString("Window"));
		// Create 'Control' item
		JRadioButtonMenuItem controlItem = new JRadioButtonMenuItem(Public.texts.getString("Control"));
		// Ctrl+1, Ctrl+2 and Ctrl+3 switch views. The items are added to the menu in that order,
		// so their indices 0, 1 and 2 line up with the getItem calls in setObjPane.
		controlItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
			InputEvent.CTRL_MASK));
		controlItem.setSelected(true);
		controlItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Choosing the view already shown does nothing. Otherwise the pane is swapped, the
				// shown tab, menus and toolbar are refreshed, and validate plus repaint lay out
				// the new center component.
				if ( state == CONTROL ) {
					// Item already selected
					return;
				} else {
					setControlPane();
				}
				updateControlPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}});
		// Create 'Objects' item
		JRadioButtonMenuItem objItem = new JRadioButtonMenuItem(Public.texts.getString("Objects"));
		objItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
			InputEvent.CTRL_MASK));
		objItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				if ( state == OBJECTS ) {
					// Item already selected
					return;
				} else {
					setObjPane();
				}
				updateObjPanes();
				updateMenus();
				updateTools();
				validate();
				repaint();
			}});
    	// Create 'Models' item
		JRadioButtonMenuItem modelItem = new JRadioButtonMenuItem(Public.texts.getString("Models"));
		modelItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
			InputEvent.CTRL_MASK));
		modelItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
   				if ( state == MODEL ) {
   					// Item already selected
   					return;
   				} else {
					setModelPane();
				}
   				updateModelPanes();
   				updateMenus();
   				updateTools();
   				validate();
   				repaint();
   			}});
   	
	 	// Group Items
		ButtonGroup group = new ButtonGroup();
		// The button group keeps at most one view item selected at a time, so choosing one clears
		// the others.
		group.add(controlItem);
		group.add(objItem);
		group.add(modelItem);

		// Add all Menu Items to 'Window' menu
		windowMenu.add(controlItem);
		windowMenu.add(objItem);
		windowMenu.add(modelItem);

    	// Add to menu bar
		frame.getJMenuBar().add(windowMenu);
	}

	/**
	 * Create 'Help' menu
	 */
	protected void createHelpMenu() {

		// Create 'Help' menu
		helpMenu = new JMenu(Public.texts.getString("Help"));

		// Resources
		JMenuItem resourceItem = new JMenuItem(Public.texts.getString("Resources") + "...");
		resourceItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The Resources item shows the free memory and offers to run the garbage
				// collector.
				confirmCollector();
			}
		});

		// About
		JMenuItem aboutItem = new JMenuItem(Public.texts.getString("About") + "...");
		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				new AboutDialog(BPControl.this).show();
			}
		});

		// Add submenu items
		helpMenu.add(resourceItem);
		helpMenu.addSeparator();
		helpMenu.add(aboutItem);

		// Add to menu bar
		frame.getJMenuBar().add(helpMenu);
	}

	/**
	 * Create icons
	 */
	public void createIcons() {

		String text;

		// BPControl icon
		text = "bpcontrol";
		// Each icon is stored under its own name and loaded from /images/name.gif on the class
		// path. This first one also becomes the frame icon, so it must be stored before the frame
		// reads it back. The table is shared, and each new window refills it.
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Set icon to frame
		frame.setIconImage(
			((ImageIcon)Public.ICONS.get(text)).getImage());

		// BPControl 2x icon
		text = "bpcontrol2x";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// New
		text = "new";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Open
		text = "open";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Save
		text = "save";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Print
		text = "print";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Connect
		text = "connect";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Analyze
		text = "analyze";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// View
		text = "view";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Show
		text = "show";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Hide
		text = "hide";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Move Up
		text = "moveup";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Move Down
		text = "movedown";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Emerge
		text = "emerge";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Submerge
		text = "submerge";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Select All
		text = "selectall";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Charge
		text = "charge";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Execute
		text = "execute";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Step
		text = "step";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

        // Reset
        text = "reset";
        Public.ICONS.put(text, 
            new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Start
		text = "start";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Finish
		text = "finish";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));

		// Stop
		text = "stop";
		Public.ICONS.put(text,
			new ImageIcon(loadImage("/images/" + text + ".gif"), text));
	}

    /**
     * Load image.
     */
    protected Image loadImage(String fileName) {
	// Returns null for a null name. The first attempt asks the toolkit for an image at the
	// resource URL. Only if that call throws are the resource's bytes read and turned into an
	// image, and if that also fails the result stays null.
	if (fileName == null) return null;

	Image image = null;
	Toolkit toolkit = Toolkit.getDefaultToolkit();

	// Creating image
	try {
	    // First loading attempt
	    image = toolkit.getImage(getClass().getResource(fileName));
	} catch (Exception exc) {
	    // loading attempt unsuccessful
	    // using the second opportunity
	    byte[] buffer = null;
	    try (InputStream in = getClass().getResourceAsStream(fileName)) {
		buffer = in.readAllBytes();
		image = toolkit.createImage(buffer);
	    } catch (Exception e) {}
	}
	return image;
    }

	/**
	 * Update control panes
	 */
	public void updateControlPanes() {

    	// Update current panel
    	Updateable panel =
    		(Updateable)controlPane.getSelectedComponent();
    	// The selected tab is cast to Updateable, so every tab added to this pane must implement
    	// it; with no tab selected there is nothing to refresh.
    	if ( panel != null )
    		panel.update();
    }

	/**
	 * Update objects panes
	 */
	protected void updateObjPanes() {

    	// Update current panel
    	Updateable panel =
    		(Updateable)objPane.getSelectedComponent();
    	if ( panel != null )
    		panel.update();
    }

	/**
	 * Update model panes
	 */
	protected void updateModelPanes() {

    	// Update current panel
    	Updateable panel =
    		(Updateable)modelPane.getSelectedComponent();
    	if ( panel != null )
    		panel.update();
    }

	/**
	 * Refreshes only the selected tab of each of the three panes, not every tab.
	 */
	public void update() {
		updateControlPanes();
		updateObjPanes();
		updateModelPanes();
	}

	/**
	 * Update Menu
	 */
	protected void updateMenus() {

		// In the control view only a ControlPanel tab has menus of its own. On any other control
		// tab, and in the objects view, the menus last stored in the fields are kept but disabled.
		// The model view always takes the menus of the selected drawing panel.
		switch ( state ) {
			case CONTROL:
				JComponent controlDialog = (JComponent)controlPane.getSelectedComponent();
				if ( controlDialog instanceof ControlPanel ) {
					ControlPanel cdlg = (ControlPanel) controlDialog;
					editMenu = cdlg.getEditMenu();
					modelMenu = cdlg.getModelMenu();
					drawingMenu = cdlg.getDrawingMenu();
					// Enable
					editMenu.setEnabled(true);
					modelMenu.setEnabled(true);
					drawingMenu.setEnabled(true);
				} else {
					// Disable
					editMenu.setEnabled(false);
					modelMenu.setEnabled(false);
					drawingMenu.setEnabled(false);
				}
				break;
			case OBJECTS:
				// Disable
				editMenu.setEnabled(false);
				modelMenu.setEnabled(false);
				drawingMenu.setEnabled(false);
				break;
			case MODEL:
				// Every model tab is a DrawingPanel, so this cast holds for any selected tab.
				DrawingPanel dlg = (DrawingPanel)modelPane.getSelectedComponent();
				editMenu = dlg.getEditMenu();
				modelMenu = dlg.getModelMenu();
				drawingMenu = dlg.getDrawingMenu();
				// Enable
				editMenu.setEnabled(true);
				modelMenu.setEnabled(true);
				drawingMenu.setEnabled(true);
				break;
		}

		// Correct menubar components
		int size = frame.getJMenuBar().getMenuCount();
		// Removes every menu except index 0, the File menu, counting down so a removal never
		// shifts an index still to be visited; with six menus, indices 5 to 1 go. The other five
		// are then appended in their usual order.
		for (int i = size-1; i > 0 ; i--) {
			frame.getJMenuBar().remove(i);
		}
		frame.getJMenuBar().add(editMenu);
		frame.getJMenuBar().add(modelMenu);
		frame.getJMenuBar().add(drawingMenu);
		frame.getJMenuBar().add(windowMenu);
		frame.getJMenuBar().add(helpMenu);
		frame.getJMenuBar().validate();
		frame.getJMenuBar().repaint();
	}

	/**
	 * Update toolbar
	 */
	protected void updateTools() {

		// Empty lists are the default, so a view or tab that supplies no tools adds nothing after
		// the fixed file tools.
		Vector editTools = new Vector();
		Vector modelTools = new Vector();
		Vector drawingTools = new Vector();

		switch ( state ) {
			case CONTROL:
				JComponent controlDialog = (JComponent)controlPane.getSelectedComponent();
				if ( controlDialog instanceof ControlPanel ) {
					ControlPanel cdlg = (ControlPanel) controlDialog;
					editTools = cdlg.getEditTools();
					modelTools = cdlg.getModelTools();
					drawingTools = cdlg.getDrawingTools();
				}
				// Graph and cost tabs contribute only model tools. Other control tabs and the
				// objects view contribute none.
				if ( controlDialog instanceof GraphPanel ) {
					GraphPanel gdlg = (GraphPanel) controlDialog;
					modelTools = gdlg.getModelTools();
				}
				if ( controlDialog instanceof CostsPanel ) {
					CostsPanel cdlg = (CostsPanel) controlDialog;
					modelTools = cdlg.getModelTools();
				}
				break;
			case OBJECTS:
				break;
			case MODEL:
				DrawingPanel dlg = (DrawingPanel)modelPane.getSelectedComponent();
				editTools = dlg.getEditTools();
				modelTools = dlg.getModelTools();
				drawingTools = dlg.getDrawingTools();
				break;
		}

		// Correct toolbar components
		int size = toolBar.getComponentCount();
		// Counting down from the last component, everything past index 6 is removed, leaving the
		// seven file tools; with 12 components, indices 11 to 7 go.
		for (int i = size-1; i > 6; i--)
			toolBar.remove(i);

		// Edit tools
		Enumeration e = editTools.elements();
		while (e.hasMoreElements()) {
			Object item = e.nextElement();
			// A null entry in a tool list becomes a separator. Every other entry must be a JButton
			// or the cast fails.
			if ( item == null ) {
				// add separator
				toolBar.addSeparator();
			} else {
				toolBar.add((JButton)item);
			}
		}

		// Model tools
		Enumeration e1 = modelTools.elements();
		while (e1.hasMoreElements()) {
			Object item = e1.nextElement();
			if ( item == null ) {
				// add separator
				toolBar.addSeparator();
			} else {
				toolBar.add((JButton)item);
			}
		}

		// Drawing tools
		Enumeration e2 = drawingTools.elements();
		while (e2.hasMoreElements()) {
			Object item = e2.nextElement();
			if ( item == null ) {
				// add separator
				toolBar.addSeparator();
			} else {
				toolBar.add((JButton)item);
			}
		}

		// Lays the toolbar out again after its buttons changed.
		toolBar.validate();
	}

	protected void newWindow() {

		// Create a new application
		BPControl app = new BPControl();
		app.show();
	}

	protected void newProcess() {

		// Refused while the manager lock cannot be taken. Each later exit path releases the lock
		// taken here.
		if (!manager.lock()) {
			// Actors are working
			return;
		}

		// Save control if changed
		boolean result = confirmSave();
		if (!result) {
			manager.unlock();
			return;
		}
		// The current control is stopped before it is replaced by a fresh one linked to this
		// window.
		control.stop();

		// Control - new object
		control = new Control();
		control.setApplication(this);
		// Model method - new object
		method = new Method();
		// Manager - new activities
		manager.setActivities(new Vector());
		// The manager gets an empty activity list and distributes it; setToTabbedPanes then points
		// every tab at the new control and method.
		manager.distributeActivities();
		// Update tabbed panes
		setToTabbedPanes();
		// Set new filename and title
		filename = "noname.pro";
		// The title returns to noname.pro, so the next Save goes through Save As.
		frame.setTitle(filename);
		// Reset control changed flag
		setControlChanged(false);
		// Draw layout
		repaint();

		manager.unlock();
	}

	protected void openProcess() {
		
		// Reads a .pro file as written by saveProcess(String): a Control, a Method and a Manager
		// in that order. Reading them in any other order fails the casts.
		if (!manager.lock()) {
			// Actors are working
			return;
		}
		
		// Save control if changed
		boolean result = confirmSave();
		if (!result) {
			manager.unlock();
			return;
		}
		
		// Choose process file
		FileDialog fileDialog =
			new FileDialog(getFrame(), Public.texts.getString("Open"), FileDialog.LOAD);
		fileDialog.setDirectory(getControlHome());
		// The file field is preset to the *.pro pattern, and the dialog opens 10 pixels right of
		// and below the frame's corner.
		fileDialog.setFile("*.pro");
		fileDialog.setLocation(frame.getLocationOnScreen().x + 10,
			frame.getLocationOnScreen().y + 10);
		fileDialog.show();
		String name = fileDialog.getFile();
		// A cancelled dialog or a file that does not exist releases the lock and returns without
		// touching the current process.
		if (name == null) {
			manager.unlock();
			return;
		}
		String directory = fileDialog.getDirectory();
		File file = new File(directory, name);
		if (!file.exists()) {
			manager.unlock();
			return;
		}
		
		// Change the cursor
		Cursor cursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		ObjectInput input = null;
		
		// Control - save
		control.stop();
		// The current control, method and activities are kept so that a failure while reading can
		// put them back.
		Control oldControl = control;
		Method oldMethod = method;
		Vector oldActivities = manager.getActivities();
		
		try {
			// prepare input stream
			String pathname = file.toString();
			input = Public.openFile(pathname);
			
			// Control - new object
			control = (Control)input.readObject();
			// Set connection with application component
			control.setApplication(this);
			// Model method - new object
			method = (Method)input.readObject();
			// Manager activities
			Manager m = (Manager)input.readObject();
			// Only the activities of the stored manager are used. Each one is linked to this
			// window and handed to the live manager, which stays the same object.
			Enumeration enm = m.getActivities().elements();
			while (enm.hasMoreElements()) {
				((ActorActivity)enm.nextElement()).setApp(this);
			}
			manager.setActivities(m.getActivities());
			manager.distributeActivities();
			// Update tabbed panes
			setToTabbedPanes();
			repaint();
			// Set filename and title
			filename = pathname;
			// The chosen folder becomes the starting folder of later process dialogs.
			setControlHome(directory);
			frame.setTitle(filename);
			// Change cursor
			getFrame().setCursor(cursor);
			// Reset control changed flag
			setControlChanged(false);
		} catch (Exception e) {
			// Change cursor
			getFrame().setCursor(cursor);
			JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("ProcessNotLoaded"),
				Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
			// Recover previous state
			control = oldControl;
			method = oldMethod;
			manager.setActivities(oldActivities);
		} finally {
			// Once a file has been chosen, the stream is closed and the lock released on the
			// success path and the failure path alike.
			try {
				if (input != null)
					input.close();
				manager.unlock();
			} catch ( Exception e ) {}
		}
	}

	/**
	 * Loads a .mdl file holding a single Method object and hands it to the existing control
	 * instead of creating a new control. Activities are cleared and the file name is reset to
	 * noname.pro, so the next save asks for a name.
	 */
	protected void openMethod() {
		
		if (!manager.lock()) {
			// Actors are working
			return;
		}
		
		// Save control if changed
		boolean result = confirmSave();
		if (!result) {
			manager.unlock();
			return;
		}
		
		// Choose model file
		FileDialog fileDialog =
			new FileDialog(getFrame(), Public.texts.getString("Open"), FileDialog.LOAD);
		fileDialog.setDirectory(getModelHome());
		fileDialog.setFile("*.mdl");
		fileDialog.setLocation(frame.getLocationOnScreen().x + 10,
			frame.getLocationOnScreen().y + 10);
		fileDialog.show();
		String name = fileDialog.getFile();
		if (name == null) {
			manager.unlock();
			return;
		}
		String directory = fileDialog.getDirectory();
		File file = new File(directory, name);
		if (!file.exists()) {
			manager.unlock();
			return;
		}
		
		// Change the cursor
		Cursor cursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		ObjectInput input = null;
		
		// Control - stop
		control.stop();
		
		try {
			// prepare input stream
			String pathname = file.toString();
			input = Public.openFile(pathname);
			
			// Model method - new object
			method = (Method)input.readObject();
			// The existing control stays in use and is only given the new method.
			control.setMethod(method);
			// Manager - new activities
			manager.setActivities(new Vector());
			manager.distributeActivities();
			// Update tabbed panes
			setToTabbedPanes();
			repaint();
			// Set filename and title
			filename = "noname.pro";
			frame.setTitle(filename);
			// Change cursor
			getFrame().setCursor(cursor);
			// Reset control changed flag
			setControlChanged(false);
		} catch (Exception e) {
			// Change cursor
			getFrame().setCursor(cursor);
			JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("ModelNotLoaded"),
				Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				if (input != null)
					input.close();
				manager.unlock();
			} catch ( Exception e ) {}
		}
	}

	protected void saveProcess() {

		// The noname.pro name means there is no file yet, so a name is asked for first.
		if ( filename.equals("noname.pro") )
			saveAsProcess();
		else
			saveProcess(filename);
	}

	protected void saveAsProcess() {

		// Choose process file
		FileDialog fileDialog =
			new FileDialog(getFrame(), Public.texts.getString("Save"), FileDialog.SAVE);
		fileDialog.setDirectory(getControlHome());
		// The dialog is seeded with the base name of the current file, such as noname.pro for a
		// process never saved.
		fileDialog.setFile(new File(filename).getName());
		fileDialog.setLocation(frame.getLocationOnScreen().x + 10,
			frame.getLocationOnScreen().y + 10);
		fileDialog.show();
		String name = fileDialog.getFile();
		// Cancelling the dialog saves nothing.
		if (name == null)
			return;
		// A name typed without the extension gets .pro appended; order becomes order.pro.
		if (!name.endsWith(".pro"))
			name += ".pro";
		String directory = fileDialog.getDirectory();
		File file = new File(directory, name);
		String pathname = file.toString();

		saveProcess(pathname);
	}

	protected void saveProcess(String filename) {

		// Refused without the manager lock. The selected control and model tabs are refreshed
		// before anything is written.
		if (!manager.lock()) {
			// Actors are working
			return;
		}

		// Change the cursor
		Cursor cursor = getFrame().getCursor();
		getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
		
		// Updates
		updateControlPanes();
		updateModelPanes();
		
		ObjectOutput output = null;

		try {
			// prepare output stream
			output = new ObjectOutputStream(new FileOutputStream(filename));
			// Control
			output.writeObject(control);
			// Model method
			output.writeObject(method);
			// Manager
			output.writeObject(manager);
			// Set filename and title
			this.filename = filename;
			// Only after all three writes succeed do the file name, starting folder and title
			// change and the changed flag clear. confirmSave relies on that flag to tell whether a
			// save went through.
			setControlHome(new File(filename).getParent());
			frame.setTitle(filename);
			// Change cursor
			getFrame().setCursor(cursor);
			// Reset control changed flag
			setControlChanged(false);
		} catch (IOException e) {
			// Change cursor
			getFrame().setCursor(cursor);
			JOptionPane.showMessageDialog(getFrame(),
				Public.texts.getString("ProcessNotSaved"),
				Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
		} finally {
			try {
				if (output != null)
					output.close();
				manager.unlock();
			} catch ( Exception e ) {}
		}
	}

	/**
	 * Pushes the current control and method into every tab. It is called after the control or
	 * method objects are replaced, because the tabs were given the lists of the previous objects.
	 */
	protected void setToTabbedPanes() {
		updateControl();
		updateObjects();
		updateModel();
	}

	/**
	 * Tab indices 0 to 5 follow the order in createTabbedPanes. The control panel gets the
	 * control's diagrams, and the other five tabs only refresh themselves.
	 */
	protected void updateControl() {
		// Control panel
		ControlPanel controlPanel = (ControlPanel)controlPane.getComponentAt(0);
		// Control - diagrams
		Vector diagrams = control.getDiagrams();
		controlPanel.setDiagrams(diagrams);
		// Graph panel
		Updateable panel = (Updateable)controlPane.getComponentAt(1);
		panel.update();
		// Activity trace panel
		panel = (Updateable)controlPane.getComponentAt(2);
		panel.update();
		// Active costs panel
		panel = (Updateable)controlPane.getComponentAt(3);
		panel.update();
		// Passive costs panel
		panel = (Updateable)controlPane.getComponentAt(4);
		panel.update();
		// Results panel
		panel = (Updateable)controlPane.getComponentAt(5);
		panel.update();
	}

	/**
	 * Index 0 is the active-object tab and index 1 the passive one, each given the method's
	 * elements of that kind.
	 */
	protected void updateObjects() {
		// Active objects
		ObjectPanel panel = (ObjectPanel)objPane.getComponentAt(0);
		// Objects - elements
		Vector objects = method.getElements("active");
		panel.setObjects(objects);
		// Passive objects
		panel = (ObjectPanel)objPane.getComponentAt(1);
		// Objects - elements
		objects = method.getElements("passive");
		panel.setObjects(objects);
	}

	/**
	 * Indices 0, 1 and 2 are the functional, object and coordination tabs, each given the method's
	 * diagrams of that kind.
	 */
	protected void updateModel() {
		// Functional
		DrawingPanel panel = (DrawingPanel)modelPane.getComponentAt(0);
		// Diagrams
		Vector elements = method.getDiagrams("functional");
		panel.setDiagrams(elements);
		// Object
		panel = (DrawingPanel)modelPane.getComponentAt(1);
		// Diagrams
		elements = method.getDiagrams("object");
		panel.setDiagrams(elements);
		// Coordination
		panel = (DrawingPanel)modelPane.getComponentAt(2);
		// Diagrams
		elements = method.getDiagrams("coordination");
		panel.setDiagrams(elements);
	}
	
	/**
	 * Printing works only for the graph tab of the control view; anywhere else a not-available
	 * message is shown.
	 */
	protected void print() {
		if ( state == CONTROL ) {
			Component panel = controlPane.getSelectedComponent();
			if ( panel instanceof GraphPanel ) {
				((GraphPanel)panel).printDiagram();
				return;
			}
		}
		JOptionPane.showMessageDialog(getFrame(),
	    	Public.texts.getString("PrintingNotAvailable"),
			Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Preview follows the same rule as print, supported only by the graph tab of the control view.
	 */
	protected void printPreview() {
		if ( state == CONTROL ) {
			Component panel = controlPane.getSelectedComponent();
			if ( panel instanceof GraphPanel ) {
				((GraphPanel)panel).printPreview();
				return;
			}
		}
		JOptionPane.showMessageDialog(getFrame(),
			Public.texts.getString("PrintingNotAvailable"),
			Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns true when the caller may go on and discard the current process. Without unsaved
	 * changes it returns at once. Otherwise Yes saves, through Save As for a new process, No
	 * allows discarding, and Cancel stops the caller.
	 */
	protected boolean confirmSave() {

		if (!this.getControlChanged())
			return true;

		// showOptionDialog returns the index of the chosen option, so Yes, No and Cancel come back
		// as 0, 1 and 2. These are the values of YES_OPTION, NO_OPTION and CANCEL_OPTION; closing
		// the dialog gives CLOSED_OPTION, -1.
		Object[] options = new String[3];
		options[0] = Public.texts.getString("Yes");
		options[1] = Public.texts.getString("No");
		options[2] = Public.texts.getString("Cancel");
		int result = JOptionPane.showOptionDialog(getFrame(),
			Public.texts.getString("DoYouWantToSaveChanges"),
			Public.texts.getString("Warning") + "!",
			JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
			null, options, options[0]);

		switch (result) {
			case JOptionPane.YES_OPTION :
				saveProcess();
				break;
			case JOptionPane.NO_OPTION :
				break;
			case JOptionPane.CANCEL_OPTION :
				return false;
		}
		// A save that was cancelled or failed, or a dialog closed without an answer, goes no further.
		return result == JOptionPane.NO_OPTION || !getControlChanged();
	}
	
	/**
	 * With no employees connected it returns true without asking. Otherwise Yes disconnects them
	 * all and lets the caller go on, while No stops it.
	 */
	protected boolean confirmDisconnection() {

		if ( manager.getEmployees().size() == 0 )
			// No actors connected
			return true;

		Object[] options = new String[2];
		options[0] = Public.texts.getString("Yes");
		options[1] = Public.texts.getString("No");
		Runtime r = Runtime.getRuntime();
		int result = JOptionPane.showOptionDialog(getFrame(),
			Public.texts.getString("ActorsConnected"),
			Public.texts.getString("Confirm") + "!",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[0]);

		switch (result) {
			case JOptionPane.YES_OPTION :
				// Disconnect all actors
				manager.disconnect();
				break;
			case JOptionPane.NO_OPTION :
				return false;
		}
		return true;
	}
	
	/**
	 * The question shows the runtime's free heap memory in bytes, and Yes asks the JVM to run
	 * garbage collection.
	 */
	protected void confirmCollector() {

		Object[] options = new String[2];
		options[0] = Public.texts.getString("Yes");
		options[1] = Public.texts.getString("No");
		Runtime r = Runtime.getRuntime();
		int result = JOptionPane.showOptionDialog(getFrame(),
			new String(Public.texts.getString("GarbageCollector") + " " +
							r.freeMemory() + ")"),
			Public.texts.getString("Confirm") + "!",
			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
			null, options, options[0]);

		switch (result) {
			case JOptionPane.YES_OPTION :
				r.gc();
				break;
		}
	}
	
	protected void connectivity() {

		// Opens the connectivity dialog for this window.
		new ConnectivityDialog(BPControl.this).show();
	}

	/**
	 * Closing needs the manager lock, unsaved changes handled and consent to drop connected
	 * actors. Only then is the control stopped, the actors disconnected, the frame disposed and
	 * the window removed from the shared list.
	 */
	protected void close() {

		if (!manager.lock()) {
			// Actors are working - do not close
			return;
		}

		// Save control if changed
		boolean result = confirmSave();
		if (result) {
			// Disconnect all actors
			result = confirmDisconnection();
			if (result) {

				// Control - stop
				control.stop();
				
				manager.unlock();
				manager.disconnect();

				// Close window
				getFrame().dispose();

				// Unregister window
				synchronized (Public.WINDOWS) {
					// The removal and the empty check run under the list's lock, so two windows
					// closing at once cannot both miss the empty state. The last window to close
					// ends the program.
					Public.WINDOWS.removeElement(this);
					
					// Exit the application if no window
					if ( Public.WINDOWS.isEmpty() )
						System.exit(0);
				}
			}
		}
		manager.unlock();
	}
}
