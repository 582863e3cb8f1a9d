/*
 * Builds one editor window around a Method model: a JPanel placed in its own JFrame that swaps
 * three tabbed views (drawing diagrams, simulation panels, element dictionaries) into its centre
 * according to the state field. Whenever the view or a tab changes, updateMenus and updateTools
 * rebuild the menu bar and toolbar from the selected panel, keeping only the File menu and the
 * file buttons. File commands replace or merge this.method through object serialization or the
 * text ImportStream and ExportStream, then setToTabbedPanes rebinds the panels to the new method's
 * vectors. Open windows are registered in the shared Public.WINDOWS list, and closing the last one
 * exits the process.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.app.SimulationType;
import bpm.drawing.model.CoordinationCanvas;
import bpm.drawing.model.DrawingCanvas;
import bpm.drawing.model.FunctionalCanvas;
import bpm.drawing.model.ObjectCanvas;
import bpm.gui.GlassPanel;
import bpm.gui.simulation.ActivityTracePanel;
import bpm.gui.simulation.CostsPanel;
import bpm.gui.simulation.GraphPanel;
import bpm.gui.simulation.ResultsPanel;
import bpm.gui.simulation.SimulationPanel;
import bpm.method.Active;
import bpm.method.Activity;
import bpm.method.BusinessProcess;
import bpm.method.Method;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.simulation.Simulation;
import bpm.tool.ExportStream;
import bpm.tool.ImportStream;
import bpm.tool.Public;
import bpm.tool.Updateable;
import bpm.tool.model.DiagramFactory;
import bpm.tool.model.ElementFactory;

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
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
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
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BPModel extends JPanel
implements AppType, MethodType, SimulationType
{
  /**
   * The three values of state; each names the tabbed pane that currently sits in the centre of
   * this panel, and the switches in the pane setters, updateMenus, updateTools, print and
   * printPreview branch on them.
   */
  protected static final int MODEL = 0;
  protected static final int SIMULATION = 1;
  protected static final int DICTIONARY = 2;

  /**
   * Starts at MODEL before any pane has been added, so the constructor's call to setModelPane
   * finds nothing to remove and simply adds the model pane.
   */
  protected int state = MODEL;
  /**
   * Read by confirmDialog to decide whether to offer saving before the model is discarded; in this
   * class it is cleared after a successful open, save, import, export or new model, and set to
   * true only by addMethod.
   */
  protected boolean modelChanged = false;
  protected JFrame frame;
  protected String modelHome;
  protected Method method;
  protected Simulation simulation;
  /**
   * Full path of the last opened or saved file; the literal noname.mdl marks a model that has
   * never been saved, which makes saveMethod go through the Save As dialog instead of overwriting.
   */
  protected String filename;

  // the panels
  protected JTabbedPane modelPane;
  protected JTabbedPane simulationPane;
  protected JTabbedPane dictPane;

  // the menus
  protected JMenu fileMenu;
  /**
   * These three start as empty placeholder menus; updateMenus replaces the references with menus
   * obtained from the selected drawing or simulation panel, and later disables whichever ones were
   * installed last.
   */
  protected JMenu editMenu;
  protected JMenu modelMenu;
  protected JMenu drawingMenu;
  protected JMenu windowMenu;
  protected JMenu helpMenu;

  // the tools
  protected JToolBar toolBar;


  public BPModel()
  {
    // set the model home directory
    String dir = System.getProperty("user.dir");
    String sep = System.getProperty("file.separator");
    // Default folder offered by every file dialog: a models subfolder of the working directory.
    // Opening, adding, importing and saving later move it to the folder last used.
    this.setModelHome(dir + sep + "models");

    this.frame = new JFrame();
    this.filename = "noname.mdl";
    // create the icon table
    Public.ICONS = new Hashtable();
    this.method = new Method();
    this.simulation = new Simulation();
    this.frame.setGlassPane(new GlassPanel());

    this.setLayout(new BorderLayout());
    // The order of these calls matters: Public.ICONS has just been replaced by an empty table, so
    // icons must be loaded before createToolBar reads them; the menu bar must exist before the
    // menus add themselves to it; and setModelPane must install the model pane before updateMenus
    // and updateTools read its selected DrawingPanel.
    this.createIcons();
    this.createTabbedPanes();
    this.createMenuBar();
    this.createToolBar();
    this.setModelPane();
    this.updateMenus();
    this.updateTools();

    // frame
    this.frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    // Closing the window is routed through close(), and the default close operation is DO_NOTHING
    // so that choosing Cancel in the save prompt keeps the window open.
    this.frame.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        close();
      }
    });
  
    this.frame.setTitle(this.filename);
    this.frame.getContentPane().setLayout(new BorderLayout());
    this.frame.getContentPane().add("Center", this);
  }


  /**
   * Sizes the frame to 80 % of the screen and centres it with a random shift, so successive
   * windows do not stack exactly. On a 1920x1080 screen the frame is 1536x864 and x starts at 960
   * - 768 = 192, then moves by (int)(random * 50 - 25), which truncates toward zero and so lies
   * between -24 and 24.
   */
  public void show()
  {
    // initiate
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    float scale = 0.8f;
    int width = (int) (scale * (float) screenSize.width);
    int height = (int) (scale * (float) screenSize.height);
    this.getFrame().setSize(width, height);

    int x = screenSize.width/2 - width/2;
    double delta = Math.random();
    delta = delta * 50 - 25;
    x += (int) delta;

    int y = screenSize.height/2 - height/2;
    delta = Math.random();
    delta = delta * 50 - 25;
    y += (int) delta;

    // Clamp to zero in case the shift makes a coordinate negative, keeping the frame's top-left
    // corner on screen.
    if (x < 0)
    {
      x = 0;
    }
    if (y < 0)
    {
      y = 0;
    }
    this.getFrame().setLocation(x, y);
    // The window joins Public.WINDOWS only after it is shown; close() removes it again and ends
    // the process when the list becomes empty.
    this.getFrame().show();
    this.requestDefaultFocus();
    // manage windows
    synchronized (Public.WINDOWS)
    {
      // adding at the end
      Public.WINDOWS.addElement(this);
    }
  }


  public JFrame getFrame()
  {
    return(this.frame);
  }


  public Method getMethod()
  {
    return(this.method);
  }


  public void setMethod(Method method)
  {
    this.method = method;
  }


  public void setModelChanged(boolean flag)
  {
    this.modelChanged = flag;
  }


  public boolean getModelChanged()
  {
    return(this.modelChanged);
  }


  public void setModelHome(String home)
  {
    this.modelHome = home;
  }


  public String getModelHome()
  {
    return(this.modelHome);
  }


  public Simulation getSimulation()
  {
    return(this.simulation);
  }


  public void setSimulation(Simulation simulation)
  {
    this.simulation = simulation;
  }


  /**
   * Each drawing tab gets the method's diagram vector for its kind plus a factory whose canvases
   * are bound back to this BPModel; each dictionary tab gets an element vector and a factory that
   * makes a new element of its type. Tab positions are fixed here, and updateModel,
   * updateSimulation and updateDictionary fetch panels by these same indices, so reordering tabs
   * means changing those methods too.
   */
  protected void createTabbedPanes()
  {
    // model panes
    this.modelPane = new JTabbedPane(SwingConstants.BOTTOM);
    this.modelPane.addTab(Public.texts.getString("Functional"),
      new DrawingPanel(this,
        this.method.getDiagrams("functional"),
        new DiagramFactory()
        {
          public DrawingCanvas createCanvas()
          {
            return(new FunctionalCanvas(
              BPModel.this));
          }
        }));

    this.modelPane.addTab(Public.texts.getString("Object"),
      new DrawingPanel(this,
        this.method.getDiagrams("object"),
        new DiagramFactory()
        {
          public DrawingCanvas createCanvas()
          {
            return(new ObjectCanvas(
              BPModel.this));
          }
        }));
  
    this.modelPane.addTab(Public.texts.getString("Coordination"),
      new DrawingPanel(this,
        this.method.getDiagrams("coordination"),
        new DiagramFactory()
        {
          public DrawingCanvas createCanvas()
          {
            return(new CoordinationCanvas(
              BPModel.this));
          }
        }));

    // A tab change refreshes the newly selected panel, then rebuilds menus and tools from it
    // because every drawing panel supplies its own; the toolbar is repainted so removed buttons
    // disappear at once.
    this.modelPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        updateModelPanes();
        updateMenus();
        updateTools();
        toolBar.repaint();
      }
    });


    // simulation panes
    simulationPane = new JTabbedPane(SwingConstants.BOTTOM);

    simulationPane.addTab(Public.texts.getString("Simulation"),
      new SimulationPanel(this));

    simulationPane.addTab(Public.texts.getString("Graph"),
      new GraphPanel(this));

    simulationPane.addTab(Public.texts.getString("Activities"),
      new ActivityTracePanel(this));

    // Both cost tabs use the same panel class, distinguished only by the active or passive key
    // passed in.
    simulationPane.addTab(Public.texts.getString("Active"),
      new CostsPanel(this, "active"));

    simulationPane.addTab(Public.texts.getString("Passive"),
      new CostsPanel(this, "passive"));

    simulationPane.addTab(Public.texts.getString("Results"),
      new ResultsPanel(this));

    // Same refresh as for the model tabs; only the Simulation and Graph tabs contribute menus or
    // tools, as updateMenus and updateTools show.
    simulationPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        updateSimulationPanes();
        updateMenus();
        updateTools();
        toolBar.repaint();
      }
    });


    // dictionary panes
    this.dictPane = new JTabbedPane(SwingConstants.BOTTOM);

    this.dictPane.addTab(Public.texts.getString("Processes"),
      new DictPanel(this,
        this.method.getElements("processes"),
        new ElementFactory()
        {
          public ProcessElement createProcessElement()
          {
            return(new BusinessProcess());
          }
        }));

    this.dictPane.addTab(Public.texts.getString("Active"),
      new DictPanel(this,
        this.method.getElements("active"),
        new ElementFactory()
        {
          public ProcessElement createProcessElement()
          {
            return(new Active());
          }
        }));

    this.dictPane.addTab(Public.texts.getString("Passive"),
      new DictPanel(this,
        this.method.getElements("passive"),
        new ElementFactory()
        {
          public ProcessElement createProcessElement()
          {
            return(new Passive());
          }
        }));

    this.dictPane.addTab(Public.texts.getString("Activities"),
      new DictPanel(this,
        this.method.getElements("activities"),
        new ElementFactory()
        {
          public ProcessElement createProcessElement()
          {
            return(new Activity());
          }
        }));

    // Dictionary tabs supply no menus or tools, so besides refreshing the panel this greys out the
    // shared menus and leaves only the file buttons.
    this.dictPane.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        updateDictionaryPanes();
        updateMenus();
        updateTools();
        toolBar.repaint();
      }
    });
  }


  /**
   * Removes whichever pane the current state says is showing and installs the model pane; the two
   * setters below follow the same pattern for their panes. Once the window is visible, callers
   * validate and repaint afterwards, as the Window menu handlers do, because the layout has
   * changed.
   */
  protected void setModelPane()
  {
    switch (this.state)
    {
      case MODEL:
      break;
      case SIMULATION:
        this.remove(this.simulationPane);
      break;
      case DICTIONARY:
        this.remove(this.dictPane);
      break;
    }
    this.add("Center", this.modelPane);
    this.state = MODEL;
  }


  protected void setSimulationPane()
  {
    switch (this.state)
    {
      case MODEL:
        this.remove(this.modelPane);
      break;
      case SIMULATION:
      break;
      case DICTIONARY:
        this.remove(this.dictPane);
      break;
    }
    this.add("Center", this.simulationPane);
    this.state = SIMULATION;
  }


  protected void setDictPane()
  {
    switch (this.state)
    {
      case MODEL:
        this.remove(this.modelPane);
      break;
      case SIMULATION:
        this.remove(this.simulationPane);
      break;
      case DICTIONARY:
      break;
    }
    this.add("Center", this.dictPane);
    this.state = DICTIONARY;
  }


  /**
   * The menu bar is attached to the frame first because each create*Menu method adds itself
   * through frame.getJMenuBar(); File ends up at index 0, which updateMenus relies on when it
   * rebuilds everything after it.
   */
  protected void createMenuBar()
  {
      
    // menu bar
    JMenuBar menuBar = new JMenuBar();
    this.frame.setJMenuBar(menuBar);
  
    // menus
    this.createFileMenu();
    this.createEditMenu();
    this.createModelMenu();
    this.createDrawingMenu();
    this.createWindowMenu();
    this.createHelpMenu();
  }


  /**
   * createFileTools adds exactly five components, four buttons and one separator, which is the
   * number updateTools keeps when it strips the panel-specific tools.
   */
  protected void createToolBar()
  {
    this.toolBar = new JToolBar();
    this.toolBar.setFloatable(false);
    this.toolBar.setBorderPainted(false);
    this.createFileTools();
    this.add("North", this.toolBar);
  }



  /**
   * New > Window opens a separate BPModel (Ctrl+N) while New > Model clears this window's model;
   * Ctrl+O, Ctrl+S and Ctrl+P reach open, save and print. Add merges a file into the current model
   * rather than replacing it.
   */
  protected void createFileMenu()
  {
      this.fileMenu = new JMenu(Public.texts.getString("File"));

      // New
      JMenu newMenu = new JMenu(Public.texts.getString("New"));

      JMenuItem newWindowItem = new JMenuItem(Public.texts.getString("Window"));
      newWindowItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
        java.awt.Event.CTRL_MASK));
      newWindowItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          newWindow();
        }
      });

      JMenuItem newModelItem = new JMenuItem(Public.texts.getString("Model"));
      newModelItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          newMethod();
        }
      });

      newMenu.add(newModelItem);
      newMenu.add(newWindowItem);


      // other
      JMenuItem openItem = new JMenuItem(Public.texts.getString("Open")
        + "...");
      openItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
        java.awt.Event.CTRL_MASK));
      openItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          openMethod();
        }
      });
      JMenuItem addItem = new JMenuItem(Public.texts.getString("Add")
        + "...");
      addItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          addMethod();
        }
      });
      JMenuItem saveItem = new JMenuItem(Public.texts.getString("Save"));
      saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        java.awt.Event.CTRL_MASK));
      saveItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          saveMethod();
        }
      });
      JMenuItem saveAsItem = new JMenuItem(Public.texts.getString("SaveAs")
        + "...");
      saveAsItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          saveAsMethod();
        }
      });
      JMenuItem printItem = new JMenuItem(Public.texts.getString("Print") + "...");
      printItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
        java.awt.Event.CTRL_MASK));
      printItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          print();
        }
      });
      JMenuItem printPreviewItem = new JMenuItem(Public.texts.getString("PrintPreview")
        + "...");
      printPreviewItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          printPreview();
        }
      });

      // external
      JMenu externalMenu = new JMenu(Public.texts.getString("External"));

      JMenuItem exportItem = new JMenuItem(Public.texts.getString("Export"));
      exportItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          exportMethod();
        }
      });

      JMenuItem importItem = new JMenuItem(Public.texts.getString("Import"));
      importItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          importMethod();
        }
      });

      externalMenu.add(exportItem);
      externalMenu.add(importItem);


      JMenuItem closeItem = new JMenuItem(Public.texts.getString("Close"));
      closeItem.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          close();
        }
      });

      this.fileMenu.add(newMenu);
      this.fileMenu.add(openItem);
      this.fileMenu.add(addItem);
      this.fileMenu.addSeparator();
      this.fileMenu.add(saveItem);
      this.fileMenu.add(saveAsItem);
      this.fileMenu.addSeparator();
      this.fileMenu.add(externalMenu);
      this.fileMenu.addSeparator();
      this.fileMenu.add(printItem);
      this.fileMenu.add(printPreviewItem);
      this.fileMenu.addSeparator();
      this.fileMenu.add(closeItem);
      this.frame.getJMenuBar().add(this.fileMenu);
    }
  

  /**
   * The toolbar's New button calls newMethod, replacing the model in this window, unlike the
   * Ctrl+N menu item, which opens another window. Each icon is looked up in Public.ICONS, filled
   * by createIcons earlier in the constructor; a missing key would give a null icon.
   */
  protected void createFileTools()
  {
    // new button
    ImageIcon icon = (ImageIcon) Public.ICONS.get("new");
    JButton newItem = new JButton(icon);
    newItem.setToolTipText(Public.texts.getString("NewModel"));
    newItem.setMargin(new Insets(1,1,1,1));
    newItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        newMethod();
      }
    });
    
    // open button
    icon = (ImageIcon) Public.ICONS.get("open");
    JButton openItem = new JButton(icon);
    openItem.setToolTipText(Public.texts.getString("Open"));
    openItem.setMargin(new Insets(1,1,1,1));
    openItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        openMethod();
      }
    });
    
    // save button
    icon = (ImageIcon) Public.ICONS.get("save");
    JButton saveItem = new JButton(icon);
    saveItem.setToolTipText(Public.texts.getString("Save"));
    saveItem.setMargin(new Insets(1,1,1,1));
    saveItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        saveMethod();
      }
    });
    
    // print button
    icon = (ImageIcon) Public.ICONS.get("print");
    JButton printItem = new JButton(icon);
    printItem.setToolTipText(Public.texts.getString("Print"));
    printItem.setMargin(new Insets(1,1,1,1));
    printItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        print();
      }
    });
    
    this.toolBar.add(newItem);
    this.toolBar.add(openItem);
    this.toolBar.add(saveItem);
    this.toolBar.add(printItem);
    this.toolBar.addSeparator();
  }


  /**
   * Edit, Model and Drawing start empty here; updateMenus swaps in the selected panel's own menus.
   */
  protected void createEditMenu()
  {
    this.editMenu = new JMenu(Public.texts.getString("Edit"));
    this.frame.getJMenuBar().add(this.editMenu);
  }


  protected void createModelMenu()
  {
    this.modelMenu = new JMenu(Public.texts.getString("Model"));
    this.frame.getJMenuBar().add(this.modelMenu);
  }


  protected void createDrawingMenu()
  {
    this.drawingMenu = new JMenu(Public.texts.getString("Drawing"));
    this.frame.getJMenuBar().add(this.drawingMenu);
  }


  /**
   * Three radio items switch the centre view; the ButtonGroup keeps exactly one selected, and
   * Models starts selected to match the initial state. Each handler returns early when that view
   * is already showing, otherwise swaps the pane, refreshes the selected tab, rebuilds menus and
   * tools and re-lays out the panel.
   */
  protected void createWindowMenu()
  {
    this.windowMenu = new JMenu(Public.texts.getString("Window"));

    JRadioButtonMenuItem modelItem =
      new JRadioButtonMenuItem(Public.texts.getString("Models"));
    modelItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_1,
      java.awt.Event.CTRL_MASK));
    modelItem.setSelected(true);
    modelItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (state == MODEL)
        {
          return;
        }
        setModelPane();
        updateModelPanes();
        updateMenus();
        updateTools();
        validate();
        repaint();
      }
    });

    JRadioButtonMenuItem simulationItem =
      new JRadioButtonMenuItem(Public.texts.getString("Simulation"));
    simulationItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_2,
      java.awt.Event.CTRL_MASK));
    simulationItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (state == SIMULATION)
        {
          return;
        }
        setSimulationPane();
        // Switching to simulation first hands the current method to the simulation, because file
        // commands rebind the simulation panels only while this view is already showing.
        updateSimulation();
        updateSimulationPanes();
        updateMenus();
        updateTools();
        validate();
        repaint();
      }
    });

    JRadioButtonMenuItem dictItem =
      new JRadioButtonMenuItem(Public.texts.getString("Dictionaries"));
    dictItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_3,
      java.awt.Event.CTRL_MASK));
    dictItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (state == DICTIONARY)
        {
          return;
        }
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
    this.windowMenu.add(modelItem);
    this.windowMenu.add(simulationItem);
    this.windowMenu.add(dictItem);
    frame.getJMenuBar().add(this.windowMenu);
  }


  /**
   * Resources shows the free heap and offers a garbage collection through confirmCollector; About
   * opens a dialog owned by this window.
   */
  protected void createHelpMenu()
  {
    // Help
    this.helpMenu = new JMenu(Public.texts.getString("Help"));

    // Resources
    JMenuItem resourceItem =
      new JMenuItem(Public.texts.getString("Resources") + "...");
    resourceItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        confirmCollector();
      }
    });

    // about
    JMenuItem aboutItem =
      new JMenuItem(Public.texts.getString("About") + "...");
    aboutItem.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        new AboutDialog(BPModel.this).show();
      }
    });

    this.helpMenu.add(resourceItem);
    this.helpMenu.addSeparator();
    this.helpMenu.add(aboutItem);
    this.frame.getJMenuBar().add(this.helpMenu);
  }


  /**
   * Loads every image from the classpath folder /images into the shared Public.ICONS table, keyed
   * by the same word as the file name, which also serves as the icon description. The bpmodel icon
   * also becomes the frame icon; createFileTools reads the new, open, save and print keys, and the
   * remaining keys are for lookups outside this class.
   */
  public void createIcons()
  {
    String text = "bpmodel";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/bpmodel.gif"), text));
    this.frame.setIconImage(((ImageIcon)Public.ICONS.get(text)).getImage());

    text = "bpmodel2x";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/bpmodel2x.gif"), text));

    text = "new";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/new.gif"), text));
    text = "open";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/open.gif"), text));
    text = "save";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/save.gif"), text));
    text = "print";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/print.gif"), text));
    text = "cut";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/cut.gif"), text));
    text = "copy";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/copy.gif"), text));
    text = "paste";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/paste.gif"), text));
    text = "clear";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/clear.gif"), text));
    text = "insert";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/insert.gif"), text));

    text = "active";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/active.gif"), text));
    text = "activity";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/activity.gif"), text));
    text = "association";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/association.gif"), text));
    text = "collaboration";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/collaboration.gif"), text));
    text = "composition";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/composition.gif"), text));
    text = "customer";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/customer.gif"), text));
    text = "containment";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/containment.gif"), text));
    text = "flow";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/flow.gif"), text));
    text = "responsibility";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/responsibility.gif"), text));
    text = "inhibition";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/inhibition.gif"), text));
    text = "generalization";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/generalization.gif"), text));
    text = "owner";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/owner.gif"), text));
    text = "passive";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/passive.gif"), text));
    text = "process";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/process.gif"), text));
    text = "product";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/product.gif"), text));
    text = "role";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/role.gif"), text));

    text = "analyze";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/analyze.gif"), text));
    text = "view";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/view.gif"), text));
    text = "show";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/show.gif"), text));
    text = "hide";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/hide.gif"), text));
    text = "moveup";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/moveup.gif"), text));
    text = "movedown";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/movedown.gif"), text));
    text = "emerge";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/emerge.gif"), text));
    text = "submerge";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/submerge.gif"), text));
    text = "selectall";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/selectall.gif"), text));

    text = "charge";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/charge.gif"), text));
    text = "simulate";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/simulate.gif"), text));
    text = "step";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/step.gif"), text));
    text = "reset";
    Public.ICONS.put(text, new ImageIcon(
      loadImage("/images/reset.gif"), text));
  }


  /**
   * Returns null for a null name. Normally it asks the toolkit for an image at the resource URL;
   * only if that call throws does it read the resource's bytes and build the image from them, and
   * a failure there as well leaves the result null.
   */
  protected Image loadImage(String fileName)
  {
    if (fileName == null)
    {
      return(null);
    }
    Image image = null;
    byte[] buffer = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();
    try
    {
      image = toolkit.getImage(getClass().getResource(fileName));
    }
    catch (Exception exc)
    {
      // fall back to reading the resource bytes directly
      image = null;
      try (InputStream in = getClass().getResourceAsStream(fileName))
      {
        buffer = in.readAllBytes();
        image = toolkit.createImage(buffer);
      }
      catch (Exception e)
      {
      }
    }
    return(image);
  }


  /**
   * Refreshes only the selected tab of the model pane, which must implement Updateable for the
   * cast to hold. saveMethod and exportMethod call this whichever view is showing; the two methods
   * below do the same for the other panes.
   */
  protected void updateModelPanes()
  {
    Updateable panel = (Updateable) this.modelPane.getSelectedComponent();
    if (panel != null)
    {
      panel.update();
    }
  }


  protected void updateSimulationPanes()
  {
    Updateable panel =
      (Updateable) this.simulationPane.getSelectedComponent();
    if (panel != null)
    {
      panel.update();
    }
  }


  protected void updateDictionaryPanes()
  {
    Updateable panel =
      (Updateable) this.dictPane.getSelectedComponent();
    if (panel != null)
    {
      panel.update();
    }
  }


  /**
   * Chooses the Edit, Model and Drawing menus for the current view and then rebuilds the menu bar
   * after File. In the model view they come from the selected DrawingPanel and in the simulation
   * view from the Simulation tab only; for other simulation tabs and in the dictionary view the
   * menus installed last are kept but disabled.
   */
  protected void updateMenus()
  {
    switch (this.state)
    {
      case MODEL:
      {
        // Every model tab is a DrawingPanel, so this cast holds for whichever tab is selected.
        DrawingPanel dp = (DrawingPanel) this.modelPane.getSelectedComponent();
        this.editMenu = dp.getEditMenu();
        this.modelMenu = dp.getModelMenu();
        this.drawingMenu = dp.getDrawingMenu();
        this.editMenu.setEnabled(true);
        this.modelMenu.setEnabled(true);
        this.drawingMenu.setEnabled(true);
      }
      break;
      case SIMULATION:
      {
        JComponent panel =
          (JComponent) this.simulationPane.getSelectedComponent();
        if (panel instanceof SimulationPanel)
        {
          SimulationPanel sp = (SimulationPanel) panel;
          this.editMenu = sp.getEditMenu();
          this.modelMenu = sp.getModelMenu();
          this.drawingMenu = sp.getDrawingMenu();
          this.editMenu.setEnabled(true);
          this.modelMenu.setEnabled(true);
          this.drawingMenu.setEnabled(true);
        }
        else
        {
          this.editMenu.setEnabled(false);
          this.modelMenu.setEnabled(false);
          this.drawingMenu.setEnabled(false);
        }
      }
      break;
      case DICTIONARY:
      {
        this.editMenu.setEnabled(false);
        this.modelMenu.setEnabled(false);
        this.drawingMenu.setEnabled(false);
      }
      break;
    }
    // keep the file menu, rebuild the rest
    int size = this.frame.getJMenuBar().getMenuCount();
    // Removes from the right end down to index 1 so removals do not shift indices still to be
    // visited and File at index 0 stays; with six menus it removes indices 5, 4, 3, 2 and 1, then
    // re-adds five menus in fixed order.
    for (int i = size - 1; i > 0; --i)
    {
      this.frame.getJMenuBar().remove(i);
    }
    this.frame.getJMenuBar().add(this.editMenu);
    this.frame.getJMenuBar().add(this.modelMenu);
    this.frame.getJMenuBar().add(this.drawingMenu);
    this.frame.getJMenuBar().add(this.windowMenu);
    this.frame.getJMenuBar().add(this.helpMenu);
    this.frame.getJMenuBar().validate();
    this.frame.getJMenuBar().repaint();
  }


  /**
   * Collects the selected panel's tool lists: all three from a DrawingPanel or SimulationPanel,
   * only model tools from a GraphPanel, and none for the other simulation tabs or the dictionary
   * view, where the empty vectors leave just the file tools.
   */
  protected void updateTools()
  {
    Vector editTools = new Vector();
    Vector modelTools = new Vector();
    Vector drawingTools = new Vector();
    switch (this.state)
    {
      case MODEL:
      {
        DrawingPanel dp = (DrawingPanel) this.modelPane.getSelectedComponent();
        editTools = dp.getEditTools();
        modelTools = dp.getModelTools();
        drawingTools = dp.getDrawingTools();
      }
      break;
      case SIMULATION:
      {
        JComponent panel =
          (JComponent) this.simulationPane.getSelectedComponent();
        if (panel instanceof SimulationPanel)
        {
          SimulationPanel sp = (SimulationPanel) panel;
          editTools = sp.getEditTools();
          modelTools = sp.getModelTools();
          drawingTools = sp.getDrawingTools();
        }
        if (panel instanceof GraphPanel)
        {
          GraphPanel gp = (GraphPanel) panel;
          modelTools = gp.getModelTools();
        }
      }
      break;
      case DICTIONARY:
      break;
    }
    //  Now place the toolList, keeping the file tools...
    int size = this.toolBar.getComponentCount();
    // Components 0 to 4 are the four file buttons and their separator from createFileTools;
    // everything after them goes, removed from the end so indices stay valid. With 12 components,
    // indices 11 down to 5 are removed.
    for (int i = size - 1; i > 4; --i)
    {
      this.toolBar.remove(i);
    }
    Enumeration e = editTools.elements();
    while (e.hasMoreElements())
    {
      Object item = e.nextElement();
      // A null entry in a tool list becomes a separator between button groups; the same rule holds
      // in the two loops below.
      if (item == null)
      {
        this.toolBar.addSeparator();
      }
      else
      {
        this.toolBar.add((JButton) item);
      }
    }
    Enumeration e1 = modelTools.elements();
    while (e1.hasMoreElements())
    {
      Object item = e1.nextElement();
      if (item == null)
      {
        this.toolBar.addSeparator();
      }
      else
      {
        this.toolBar.add((JButton) item);
      }
    }
    Enumeration e2 = drawingTools.elements();
    while (e2.hasMoreElements())
    {
      Object item = e2.nextElement();
      if (item == null)
      {
        this.toolBar.addSeparator();
      }
      else
      {
        this.toolBar.add((JButton) item);
      }
    }
    this.toolBar.validate();
  }


  /**
   * The new window has its own frame, Method and Simulation; show() sizes it and registers it in
   * Public.WINDOWS.
   */
  protected void newWindow()
  {
    BPModel app = new BPModel();
    app.show();
  }


  /**
   * Asks to save pending changes first and stops on Cancel. The fresh Method is pushed into the
   * drawing and dictionary panels; the simulation panels are rebound only when visible, otherwise
   * the Window menu rebinds them on the next switch. The filename returns to the placeholder so
   * the next save asks for a name.
   */
  protected void newMethod()
  {
    boolean result = this.confirmDialog();
    if (result == false)
    {
      return;
    }
    this.method = new Method();

    this.setToTabbedPanes();
    if (this.state == SIMULATION)
    {
      this.updateSimulation();
    }
    this.filename = "noname.mdl";
    this.frame.setTitle(this.filename);
    this.setModelChanged(false);
    this.repaint();
  }


  /**
   * Deserializes a Method from the chosen file after the save prompt. Cancelling the prompt or the
   * dialog does nothing. A read or cast failure happens before this.method is assigned, so the
   * current model stays and the user sees ModelNotLoaded.
   */
  protected void openMethod()
  {
    boolean result = this.confirmDialog();
    if (result == false)
    {
      return;
    }
    FileDialog fileDialog =
      new FileDialog(this.getFrame(), Public.texts.getString("Open"),
      FileDialog.LOAD);
    fileDialog.setDirectory(this.getModelHome());
    fileDialog.setFile("*.mdl");
    // Places the dialog 10 pixels right of and below the frame's top-left corner;
    // getLocationOnScreen needs the frame to be showing.
    fileDialog.setLocation(this.frame.getLocationOnScreen().x + 10,
      this.frame.getLocationOnScreen().y + 10);
    fileDialog.show();
    String name = fileDialog.getFile();
    if (name == null)
    {
      return;
    }
    String directory = fileDialog.getDirectory();
    File file = new File(directory, name);
    // A typed name for a file that does not exist ends the command silently, with no message.
    if (file.exists() == false)
    {
      return;
    }

    // The wait cursor is restored on both the success path and the error path.
    Cursor cursor = this.getFrame().getCursor();
    this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    ObjectInput input = null;
    try
    {
      String pathname = file.toString();
      input = Public.openFile(pathname);

      this.method = (Method) input.readObject();

      this.setToTabbedPanes();
      if (this.state == SIMULATION)
      {
        this.updateSimulation();
      }
      this.repaint();
      
      this.filename = pathname;
      // The folder of the opened file becomes the default for later dialogs, and the title shows
      // the full path.
      this.setModelHome(directory);
      this.frame.setTitle(this.filename);
      this.getFrame().setCursor(cursor);
      this.setModelChanged(false);
    }
    catch (Exception e)
    {
      this.getFrame().setCursor(cursor);
      JOptionPane.showMessageDialog(this.getFrame(),
        Public.texts.getString("ModelNotLoaded"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    finally
    {
      try
      {
        input.close();
      }
      catch (Exception e1)
      {
      }
    }
  }


  /**
   * Merges a second model file into the current Method instead of replacing it, so nothing is
   * discarded and there is no save prompt beforehand. Filename and title stay as they were, and
   * the merged model is marked changed so that closing offers to save it.
   */
  protected void addMethod()
  {
    FileDialog fileDialog =
      new FileDialog(this.getFrame(), Public.texts.getString("Add"),
      FileDialog.LOAD);
    fileDialog.setDirectory(this.getModelHome());
    fileDialog.setFile("*.mdl");
    fileDialog.setLocation(this.frame.getLocationOnScreen().x + 10,
      this.frame.getLocationOnScreen().y + 10);
    fileDialog.show();
    String name = fileDialog.getFile();
    if (name == null)
    {
      return;
    }
    String directory = fileDialog.getDirectory();
    File file = new File(directory, name);
    if (file.exists() == false)
    {
      return;
    }

    Cursor cursor = this.getFrame().getCursor();
    this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    ObjectInput input = null;
    try
    {
      String pathname = file.toString();
      input = Public.openFile(pathname);

      Method method = (Method) input.readObject();

      this.setModelHome(directory);

      this.method.add(method);

      this.setToTabbedPanes();
      if (this.state == SIMULATION)
      {
        this.updateSimulation();
      }
      this.repaint();
      
      this.getFrame().setCursor(cursor);
      this.setModelChanged(true);
    }
    catch (Exception e)
    {
      this.getFrame().setCursor(cursor);
      JOptionPane.showMessageDialog(this.getFrame(),
        Public.texts.getString("ModelNotLoaded"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    finally
    {
      try
      {
        input.close();
      }
      catch (Exception e1)
      {
      }
    }
  }

  
  /**
   * A never-saved model, recognised by the placeholder name, goes through Save As; otherwise it is
   * written over the current file without asking.
   */
  protected void saveMethod()
  {
    if (this.filename.equals("noname.mdl") == true)
    {
      this.saveAsMethod();
    }
    else
    {
      this.saveMethod(this.filename);
    }
  }


  /**
   * Suggests the current file's base name and adds the .mdl suffix when the chosen name lacks it,
   * so proc becomes proc.mdl. Cancelling the dialog leaves modelChanged set, which is how
   * confirmDialog detects a save that did not happen.
   */
  protected void saveAsMethod()
  {
    FileDialog fileDialog = new FileDialog(this.getFrame(),
      Public.texts.getString("Save"), FileDialog.SAVE);
    fileDialog.setDirectory(this.getModelHome());
    fileDialog.setFile((new File(this.filename)).getName());
    fileDialog.setLocation(this.frame.getLocationOnScreen().x + 10,
      this.frame.getLocationOnScreen().y + 10);
    fileDialog.show();
    String name = fileDialog.getFile();
    if (name == null)
    {
      return;
    }
    if (name.endsWith(".mdl") == false)
    {
      name = name + ".mdl";
    }
    String directory = fileDialog.getDirectory();
    File file = new File(directory, name);
    String pathname = file.toString();
    this.saveMethod(pathname);
  }


  /**
   * Writes this.method as one serialized object to the given path, overwriting any existing file.
   * Only after writeObject returns are filename, modelHome and title switched to that path and the
   * changed flag cleared; on IOException they keep their old values and ModelNotSaved is shown.
   */
  protected void saveMethod(String filename)
  {
    Cursor cursor = this.getFrame().getCursor();
    this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.updateModelPanes();
    ObjectOutput output = null;
    try
    {
      output =
        new ObjectOutputStream(new FileOutputStream(filename));
      output.writeObject(this.method);

      this.filename = filename;
      // getParent of the full path gives its folder, so /m/proc.mdl makes /m the new default
      // folder.
      this.setModelHome((new File(this.filename)).getParent());
      this.frame.setTitle(this.filename);
      this.getFrame().setCursor(cursor);
      this.setModelChanged(false);
    }
    catch (IOException e)
    {
      this.getFrame().setCursor(cursor);
      JOptionPane.showMessageDialog(this.getFrame(),
        Public.texts.getString("ModelNotSaved"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      // If the FileOutputStream could not be opened, output is still null and the exception thrown
      // by close is absorbed here.
      try
      {
        output.close();
      }
      catch (Exception e)
      {
      }
    }
  }


  /**
   * Reads a Method from a text file through ImportStream under the method key, the counterpart of
   * exportMethod, after the same save prompt as opening. The imported model gets the placeholder
   * filename, so a later Save asks where to write the .mdl file, and it starts unmodified.
   */
  protected void importMethod()
  {
    boolean result = this.confirmDialog();
    if (result == false)
    {
      return;
    }
    FileDialog fileDialog =
      new FileDialog(this.getFrame(), Public.texts.getString("Import"),
      FileDialog.LOAD);
    fileDialog.setDirectory(this.getModelHome());
    fileDialog.setFile("*.txt");
    fileDialog.setLocation(this.frame.getLocationOnScreen().x + 10,
      this.frame.getLocationOnScreen().y + 10);
    fileDialog.show();
    String name = fileDialog.getFile();
    if (name == null)
    {
      return;
    }
    String directory = fileDialog.getDirectory();
    File file = new File(directory, name);
    if (file.exists() == false)
    {
      return;
    }

    Cursor cursor = this.getFrame().getCursor();
    this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    ImportStream input = null;
    try
    {
      String pathname = file.toString();
      input = new ImportStream(new FileInputStream(pathname));
      this.method = (Method) input.importExternal("method");

      this.setToTabbedPanes();
      if (this.state == SIMULATION)
      {
        this.updateSimulation();
      }
      this.repaint();
      
      this.filename = "noname.mdl";
      this.frame.setTitle(this.filename);
      this.getFrame().setCursor(cursor);
      this.setModelChanged(false);
    }
    catch (Exception e)
    {
      this.getFrame().setCursor(cursor);
      JOptionPane.showMessageDialog(this.getFrame(),
        Public.texts.getString("ModelNotLoaded"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE);
      return;
    }
    finally
    {
      try
      {
        input.close();
      }
      catch (Exception e1)
      {
      }
    }
  }


  /**
   * Writes the current Method as text under the method key; .txt is appended when missing, so proc
   * becomes proc.txt. Unlike saving, it leaves filename, title and modelHome unchanged.
   */
  protected void exportMethod()
  {
    FileDialog fileDialog = new FileDialog(this.getFrame(),
      Public.texts.getString("Export"), FileDialog.SAVE);
    fileDialog.setDirectory(this.getModelHome());
    fileDialog.setFile("noname.txt");
    fileDialog.setLocation(this.frame.getLocationOnScreen().x + 10,
      this.frame.getLocationOnScreen().y + 10);
    fileDialog.show();
    String name = fileDialog.getFile();
    if (name == null)
    {
      return;
    }
    if (name.endsWith(".txt") == false)
    {
      name = name + ".txt";
    }
    String directory = fileDialog.getDirectory();
    File file = new File(directory, name);
    String pathname = file.toString();

    Cursor cursor = this.getFrame().getCursor();
    this.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    this.updateModelPanes();
    ExportStream output = null;
    try
    {
      output =
        new ExportStream(new FileOutputStream(pathname));
      output.exportExternal("method", this.method);

      this.getFrame().setCursor(cursor);
      this.setModelChanged(false);
    }
    catch (IOException e)
    {
      this.getFrame().setCursor(cursor);
      JOptionPane.showMessageDialog(this.getFrame(),
        Public.texts.getString("ModelNotSaved"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE);
    }
    finally
    {
      try
      {
        output.close();
      }
      catch (Exception e)
      {
      }
    }
  }


  /**
   * Rebinds the drawing and dictionary panels to the vectors of the current this.method; needed
   * after every replacement or merge because the panels were built with the vectors of the Method
   * that existed at construction. The simulation view is rebound separately by updateSimulation.
   */
  protected void setToTabbedPanes()
  {
    this.updateModel();
    this.updateDictionary();
  }


  /**
   * Indices 0, 1 and 2 are the functional, object and coordination tabs, in the order
   * createTabbedPanes adds them.
   */
  protected void updateModel()
  {
    DrawingPanel panel;
    Vector elements;
    panel = (DrawingPanel) this.modelPane.getComponentAt(0);
    elements = this.method.getDiagrams("functional");
    panel.setDiagrams(elements);
    
    panel = (DrawingPanel) this.modelPane.getComponentAt(1);
    elements = this.method.getDiagrams("object");
    panel.setDiagrams(elements);

    panel = (DrawingPanel) this.modelPane.getComponentAt(2);
    elements = this.method.getDiagrams("coordination");
    panel.setDiagrams(elements);
  }


  /**
   * Hands the current method to the simulation, gives the Simulation tab the simulation's diagrams
   * and then refreshes the other five tabs (graph, activity trace, both cost panels, results) by
   * index, so each of them must implement Updateable.
   */
  protected void updateSimulation()
  {
    Vector diagrams;
    Updateable panel;
    this.simulation.setMethod(this.method);
    SimulationPanel simulationPanel =
      (SimulationPanel) this.simulationPane.getComponentAt(0);
    diagrams = this.simulation.getDiagrams();
    simulationPanel.setDiagrams(diagrams);

    panel = (Updateable) this.simulationPane.getComponentAt(1);
    panel.update();

    panel = (Updateable) this.simulationPane.getComponentAt(2);
    panel.update();

    panel = (Updateable) this.simulationPane.getComponentAt(3);
    panel.update();

    panel = (Updateable) this.simulationPane.getComponentAt(4);
    panel.update();

    panel = (Updateable) this.simulationPane.getComponentAt(5);
    panel.update();
  }


  /**
   * Indices 0 to 3 are the processes, active, passive and activities tabs, matching the order in
   * createTabbedPanes.
   */
  protected void updateDictionary()
  {
    DictPanel panel;
    Vector elements;
    panel = (DictPanel) this.dictPane.getComponentAt(0);
    elements = this.method.getElements("processes");
    panel.setElements(elements);

    panel = (DictPanel) this.dictPane.getComponentAt(1);
    elements = this.method.getElements("active");
    panel.setElements(elements);
    
    panel = (DictPanel) this.dictPane.getComponentAt(2);
    elements = this.method.getElements("passive");
    panel.setElements(elements);

    panel = (DictPanel) this.dictPane.getComponentAt(3);
    elements = this.method.getElements("activities");
    panel.setElements(elements);
  }


  /**
   * Only a diagram tab in the model view or the Graph tab in the simulation view can print; every
   * other simulation tab and the whole dictionary view show PrintingNotAvailable.
   */
  protected void print()
  {
    if (this.state == MODEL)
    {
      DrawingPanel dp = (DrawingPanel) this.modelPane.getSelectedComponent();
      dp.printDiagram();
      return;
    }
    if (this.state == SIMULATION)
    {
      Component panel = this.simulationPane.getSelectedComponent();
      if (panel instanceof GraphPanel)
      {
        ((GraphPanel) panel).printDiagram();
        return;
      }
    }
    JOptionPane.showMessageDialog(this.getFrame(),
      Public.texts.getString("PrintingNotAvailable"),
      Public.texts.getString("Error") + "!",
      JOptionPane.ERROR_MESSAGE);
  }


  /**
   * Same choice of panel as print, calling the preview variants instead.
   */
  protected void printPreview()
  {
    if (this.state == MODEL)
    {
      DrawingPanel dp = (DrawingPanel) this.modelPane.getSelectedComponent();
      dp.printPreviewDiagram();
      return;
    }
    if (this.state == SIMULATION)
    {
      Component panel = this.simulationPane.getSelectedComponent();
      if (panel instanceof GraphPanel)
      {
        ((GraphPanel) panel).printPreviewDiagram();
        return;
      }
    }
    JOptionPane.showMessageDialog(this.getFrame(),
      Public.texts.getString("PrintingNotAvailable"),
      Public.texts.getString("Error") + "!",
      JOptionPane.ERROR_MESSAGE);
  }


  /**
   * Returns true when the caller may discard the current model, and asks nothing if there are no
   * unsaved changes. Yes saves, possibly through Save As; No lets the caller go ahead; Cancel
   * returns false at once.
   */
  protected boolean confirmDialog()
  {
    if (this.getModelChanged() == false)
    {
      return(true);
    }
    Object[] options = new String[3];
    options[0] = Public.texts.getString("Yes");
    options[1] = Public.texts.getString("No");
    options[2] = Public.texts.getString("Cancel");
    int result = JOptionPane.showOptionDialog(this.getFrame(),
      Public.texts.getString("DoYouWantToSaveChanges"),
      Public.texts.getString("Warning") + "!",
      JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.WARNING_MESSAGE,
      null,
      options,
      options[0]);
    // Worked cases: Yes followed by a completed save clears modelChanged and gives true; Yes
    // followed by cancelling Save As gives false; closing the dialog yields CLOSED_OPTION, which
    // matches no case and gives false while the flag is still set.
    switch(result)
    {
      case JOptionPane.YES_OPTION:
        this.saveMethod();
      break;
      case JOptionPane.NO_OPTION:
      {
      }
      break;
      case JOptionPane.CANCEL_OPTION:
      {
        return(false);
      }
    }
    // A save that was cancelled or failed, or a dialog closed without an answer, goes no further.
    return(result == JOptionPane.NO_OPTION || this.getModelChanged() == false);
  }


  /**
   * Shows the JVM's free heap in bytes, from Runtime.freeMemory, inside the localized message and
   * runs a garbage collection only on Yes; No or closing the dialog does nothing.
   */
  protected void confirmCollector()
  {
    Object[] options = new String[2];
    options[0] = Public.texts.getString("Yes");
    options[1] = Public.texts.getString("No");
    Runtime runtime = Runtime.getRuntime();
    int result = JOptionPane.showOptionDialog(this.getFrame(),
      new String(Public.texts.getString("GarbageCollector")
        + " "
        + runtime.freeMemory()
        + ")"),
      Public.texts.getString("Confirm") + "!",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      options,
      options[0]);
    switch(result)
    {
      case JOptionPane.YES_OPTION:
      {
        runtime.gc();
      }
      break;
    }
  }


  /**
   * Disposes this frame only when confirmDialog allows it, then removes the window from
   * Public.WINDOWS; the empty check and System.exit run under the same lock, so the process ends
   * as the last registered window closes.
   */
  protected void close()
  {
    boolean result = this.confirmDialog();
    if (result == true)
    {
      this.getFrame().dispose();

      // manage windows
      synchronized(Public.WINDOWS)
      {
        Public.WINDOWS.removeElement(this);
        if (Public.WINDOWS.isEmpty() == true)
        {
          System.exit(0);
        }
      }

    }
  }


}
