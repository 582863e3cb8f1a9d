/*
 * Builds and runs one top-level actor window: a JFrame holding this panel, with an activity panel
 * in the centre, a toolbar on top and File, Model and Help menus. The constructor first obtains an
 * Employee and exits if that fails, then loads the shared icons, the panel, the menus and the
 * toolbar in that order. Menu items and toolbar buttons call small handlers that delegate to the
 * activity panel or open dialogs. Open windows are tracked in the shared Public.WINDOWS vector:
 * show() adds this window, and close() disconnects the employee, removes the window and ends the
 * process when none remain.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.GlassPanel;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Interface do balconista.
 */
public class BPActor extends JPanel implements AppType, ActorType {
  /**
   * Owning window, created in the constructor; createIcons and the menu builders use it, so it
   * must exist before they run.
   */
  protected JFrame         frame;
  protected ActivityPanel  panel;
  /**
   * Set by fatalError() before any other part of the window is built; close() disconnects it.
   */
  protected Employee       employee;
  protected JMenu          fileMenu;
  protected JMenu          modelMenu;
  protected JMenu          helpMenu;
  protected JToolBar       toolBar;

  public
  BPActor() {
    // Runs first so that the application exits before any window is built if the Employee cannot
    // be created.
    fatalError();

    frame = new JFrame();
    frame.setGlassPane(new GlassPanel());
    setLayout(new BorderLayout());

    // Icons must be registered before createToolBar, whose buttons fetch the connect and charge
    // icons from Public.ICONS.
    createIcons();
    createTable();
    createMenuBar();
    createToolBar();

    // Closing goes through the listener below to close(), so the employee is disconnected and the
    // window list stays current instead of the frame just disappearing.
    frame.setDefaultCloseOperation(
      WindowConstants.DO_NOTHING_ON_CLOSE
    );

    frame.addWindowListener(
      new WindowAdapter() {
        public void
        windowClosing(WindowEvent e) {
          close();
        }
      }
    );

    frame.setTitle(Public.texts.getString("Actor"));
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add("Center", this);

  }

  protected void
  fatalError() {

    // Any exception from the Employee constructor is fatal: the user sees a localized error dialog
    // with no parent, and then the process ends with status 0.
    try {
      employee = new Employee(this);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(
        null,
        Public.texts.getString("FatalErrorWhileLoadingApplication"),
        Public.texts.getString("Error") + "!",
        JOptionPane.ERROR_MESSAGE
      );
      System.exit(0);
    }
  }

  /**
   * Sizes the frame to half the screen, centres it with a small random offset, refreshes the
   * panel, shows the frame and registers this window.
   */
  public void
  show() {
    double width;
    double height;
    Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

    float DEFAULT_SIZE_FACTOR = (float)0.50;
    width = DEFAULT_SIZE_FACTOR * size.width;
    height = DEFAULT_SIZE_FACTOR * size.height;
    getFrame().setSize((int)width, (int)height);

    // Worked example on a 1920x1080 screen: width 960 and height 540, so x starts at 960 - 480 =
    // 480 and y at 540 - 270 = 270. Each is then moved by (int)(random*50 - 25), roughly -25 to
    // +24 pixels, so successive windows do not land exactly on top of each other.
    int x = size.width / 2 - (int)width / 2;
    double delta = Math.random();
    int MAX_DELTA = 50;
    delta *= MAX_DELTA;
    x += (int)(delta - (MAX_DELTA / 2));
    int y = size.height / 2 - (int)height / 2;
    delta = Math.random();
    delta *= MAX_DELTA;
    y += (int)(delta - (MAX_DELTA / 2));

    // A negative jitter on a very small screen could push the window past the top-left edge, so
    // both coordinates are clamped to zero.
    if (x < 0) {
      x = 0;
    }
    if (y < 0) {
      y = 0;
    }

    getFrame().setLocation(x, y);
    panel.update();
    getFrame().show();
    requestDefaultFocus();

    // Public.WINDOWS is shared by every BPActor in the process, so both this addition and the
    // removal in close() synchronize on it.
    synchronized (Public.WINDOWS) {
      Public.WINDOWS.addElement(this);
    }

  }

  public JFrame
  getFrame() {
    return frame;
  }

  public ActivityPanel
  getPanel() {
    return panel;
  }

  public Employee
  getEmployee() {
    return employee;
  }

  public void
  setEmployee(Employee employee) {
    this.employee = employee;
  }

  /**
   * Despite its name, this builds the ActivityPanel and places it in the centre of this panel.
   */
  protected void
  createTable() {
    panel = new ActivityPanel(this);
    add("Center", panel);
  }

  protected void
  createMenuBar() {
    // The menu bar must be installed on the frame first, because each create*Menu method appends
    // itself through frame.getJMenuBar().
    JMenuBar menuBar = new JMenuBar();
    frame.setJMenuBar(menuBar);
    createFileMenu();
    createModelMenu();
    createHelpMenu();
  }

  protected void
  createToolBar() {
    toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setBorderPainted(false);

    // Buttons appear in call order, so the connect button comes before the charge button, each
    // followed by a separator.
    createFileTools();
    createModelTools();
    add("North", toolBar);
  }

  protected void
  createFileMenu() {
    fileMenu = new JMenu(Public.texts.getString("File"));

    JMenuItem newWindowItem =
      new JMenuItem(Public.texts.getString("NewWindow"));
    // Ctrl+N opens another independent actor window through newWindow().
    newWindowItem.setAccelerator(
      KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK)
    );
    newWindowItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          newWindow();
        }
      }
    );

    // The same connectivity() action is reachable from this item and from the toolbar button built
    // in createFileTools.
    JMenuItem connectItem = new JMenuItem(
      Public.texts.getString("Connectivity") + "..."
    );
    connectItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          connectivity();
        }
      }
    );
    JMenuItem closeItem =
      new JMenuItem(Public.texts.getString("Close"));
    closeItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          close();
        }
      }
    );

    fileMenu.add(newWindowItem);
    fileMenu.addSeparator();
    fileMenu.add(connectItem);
    fileMenu.addSeparator();
    fileMenu.add(closeItem);
    frame.getJMenuBar().add(fileMenu);
  }

  protected void
  createFileTools() {
    ImageIcon icon;
    JButton connectItem;

    // Relies on createIcons having stored the connect icon; a missing entry gives a button with a
    // null icon.
    icon = (ImageIcon)Public.ICONS.get("connect");
    connectItem = new JButton(icon);
    connectItem.setToolTipText(Public.texts.getString("Connectivity"));
    connectItem.setMargin(new Insets(1, 1, 1, 1));
    connectItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          connectivity();
        }
      }
    );
    toolBar.add(connectItem);
    toolBar.addSeparator();
  }

  protected void
  createModelMenu() {
    modelMenu = new JMenu(Public.texts.getString("Model"));
    // Both this item and the charge toolbar button call chargeActivity(), which delegates to the
    // activity panel.
    JMenuItem chargeItem =
      new JMenuItem(Public.texts.getString("ChargeDischarge"));
    chargeItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          chargeActivity();
        }
      }
    );
    modelMenu.add(chargeItem);
    frame.getJMenuBar().add(modelMenu);
  }

  protected void
  createModelTools() {
    ImageIcon icon;
    JButton chargeItem;

    icon = (ImageIcon)Public.ICONS.get("charge");
    chargeItem = new JButton(icon);
    chargeItem.setToolTipText(
      Public.texts.getString("ChargeDischargeSelected")
    );
    chargeItem.setMargin(new Insets(1, 1, 1, 1));
    chargeItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          chargeActivity();
        }
      }
    );
    toolBar.add(chargeItem);
    toolBar.addSeparator();
  }

  protected void
  createHelpMenu() {
    helpMenu = new JMenu(Public.texts.getString("Help"));
    JMenuItem resourceItem = new JMenuItem(
      Public.texts.getString("Resources") + "..."
    );
    // Despite the Resources label, this opens the garbage-collection prompt in confirmCollector().
    resourceItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          confirmCollector();
        }
      }
    );
    JMenuItem aboutItem = new JMenuItem(
      Public.texts.getString("About") + "..."
    );
    aboutItem.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          new AboutDialog(BPActor.this).show();
        }
      }
    );
    helpMenu.add(resourceItem);
    helpMenu.addSeparator();
    helpMenu.add(aboutItem);
    frame.getJMenuBar().add(helpMenu);
  }

  /**
   * Each window calls this and registers the same keys again in the shared Public.ICONS. The first
   * image also becomes the frame icon, so frame must already exist.
   */
  public void
  createIcons() {
    String text;

    text = "bpactor";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/bpactor.gif"), text)
    );
    frame.setIconImage(((ImageIcon)Public.ICONS.get(text)).getImage());

    text = "bpactor2x";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/bpactor2x.gif"), text)
    );

    text = "connect";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/connect.gif"), text)
    );

    text = "disconnect";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/disconnect.gif"), text)
    );

    text = "charge";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/charge.gif"), text)
    );

    text = "execute";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/execute.gif"), text)
    );

    text = "start";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/start.gif"), text)
    );

    text = "finish";
    Public.ICONS.put(
      text, new ImageIcon(loadImage("/images/finish.gif"), text)
    );
  }

  /**
   * Returns null for a null name. Otherwise it resolves the name on the class path; if
   * Toolkit.getImage throws, it falls back to reading the resource bytes and decoding them with
   * createImage. Any failure in that fallback leaves the result null.
   */
  protected Image
  loadImage(String fileName) {

    if (fileName == null) {
      return null;
    }

    Image image = null;
    Toolkit toolkit = Toolkit.getDefaultToolkit();

    try {
      image = toolkit.getImage(getClass().getResource(fileName));
    }
    catch (Exception exc) {
      byte[] buffer = (byte[])null;
	  try (InputStream in = getClass().getResourceAsStream(fileName)) {
	    buffer = in.readAllBytes();
	    image = toolkit.createImage(buffer);
	  }
	  catch (Exception e) {}
    }

    return image;
  }

  protected void
  confirmCollector() {
    Object[] options = {
      Public.texts.getString("Yes"),
      Public.texts.getString("No")
    };
    int result;
    Runtime runtime;

    runtime = Runtime.getRuntime();

    // Shows the JVM's current free memory in bytes and asks whether to collect garbage. Only the
    // first option, Yes, at index 0, which equals YES_OPTION, triggers runtime.gc(); choosing No
    // or closing the dialog does nothing.
    result = JOptionPane.showOptionDialog(
      getFrame(),
      new String(
              Public.texts.getString("GarbageCollector") +
        " "+ runtime.freeMemory() + ")"
      ),
      Public.texts.getString("Confirm") + "!",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      null,
      options,
      options[0]
    );

    switch (result) {
      case JOptionPane.YES_OPTION:
        runtime.gc();
        break;
    }

  }

  protected void
  newWindow() {
    BPActor app;
    // Each new window builds its own Employee and registers itself in Public.WINDOWS when shown,
    // so the process stays alive until the last window closes.
    app = new BPActor();
    app.show();
  }

  protected void
  chargeActivity(){
    panel.chargeActivity();
  }

  protected void
  connectivity() {
    new ConnectivityDialog(this).show();
  }

  public void
  update() {
    panel.update();
  }

  protected void
  close() {
    // The employee is disconnected and the frame disposed before the window is unregistered. The
    // process exits with status 0 only when this was the last registered window.
    employee.disconnect();
    getFrame().dispose();

    synchronized (Public.WINDOWS) {
      Public.WINDOWS.removeElement(this);

      if (Public.WINDOWS.isEmpty()) {
        System.exit(0);
      }
    }
  }

}
