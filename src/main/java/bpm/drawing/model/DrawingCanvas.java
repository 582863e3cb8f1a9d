package bpm.drawing.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.model.SelectElementDialog;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.model.ElementFactory;

import static bpm.tool.Public.BACKGROUND;
import static bpm.tool.Public.FONT;
import static bpm.tool.Public.ICONS;
import static bpm.tool.Public.texts;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * A <i>DrawingCanvas</i> is a drawing panel with selectable objects in it. Description of drawing is
 * allowed by menu options and popup menu. Many objects can be selected at the same time by using selection box.<p>
 *
 * <i>DrawingCanvas </i>has the following capabilities:<br>
 * 1) Insert item(s) in drawing <br>
 * 2) Select item(s) in drawing <br>
 * 3) Drag selected item(s) in drawing <br>
 * 4) Reshape item(s) in drawing <br>
 * 5) Clear selected item(s) from drawing <br>
 * 6) Substitute selected node with another one <br>
 * 7) Make shallow or deep copy of selected items <br>
 * 8) Cut or paste selected items <br>
 * 9) Change visual appearance of drawings <br>
 *
 * A <i> DrawingCanvas</i> consists of
 * <ul>
 * <li> customized and standard menu options
 * <li> customized and standard popup menu options
 * <li> customized and standard toolbars
 * <li> diagram of model items
 * <li> list of selected nodes
 * <li> list of selected connections
 * <li> selection box
 * <li> clipboard
 * </ul>
 */

public abstract class DrawingCanvas extends JPanel {

  protected AppType app;

  protected JMenu modelMenu;
  protected JMenu drawingMenu;
  protected Vector modelTools;
  protected Vector drawingTools;

  protected JPopupMenu popupMenu;

  protected Diagram diagram;    // model items
  protected Vector selectedNodes;     // selected nodes
  protected Vector selectedConnections; // selected connections

  /**
   * The last pointer position. Drag and reshape moves are measured from it.
   */
  protected Point position;
  protected Connection reshapedConnection;

  protected Rectangle box;      // selection box

  /**
   * Built up by mousePressed in the FIRST and NEXT states, and consumed by defineConnection.
   */
  protected Vector connDef;     // initial definition of connection

  protected ElementFactory factory; // e.g., method factory

  protected final int XMAX = 2000;
  protected final int YMAX = 2000;

  //----------- canvas states -----------
  private final int DEFAULT   = 0;

  /* e.g., press LMB or [CTRL + LMB] on selected node */

  private final int DRAG      = 1;

  /* [LMB drag] sequence and node(s) is selected */

  private final int SELECT    = 2;

  /* [LMB drag] sequence in empty place or in place with nonselectable object */

  private final int FIRST     = 3;

  /* beginning of connection definition, [LMB] on node */

  private final int NEXT      = 4;

  /* definition of connection, [LMB] on node or elsewhere */

  private final int RESHAPE   = 5;

  /* reshaping connection, [LMB drag] from selection point of connection to a new position */

  protected int state;

  /**
   * Set by transformation() and passed to the print and printing-box calls.
   */
  protected float scale = 1.0f; // drawing is scaled to fit page
  protected Point trans = new Point(); // drawing is translated on page

  /**
   * Constructor creates <i>DrawingCanvas</i>.
   * @param app - <i>AppType</i> application
   */
  public DrawingCanvas(AppType app) {

    this.app = app;

    setDoubleBuffered(true);

    // A fixed 2000x2000 sheet. XMAX and YMAX bound every drag, paste and insertion.
    setMinimumSize(new Dimension(XMAX,YMAX));
    setMaximumSize(new Dimension(XMAX,YMAX));
    setPreferredSize(new Dimension(XMAX,YMAX));

    selectedNodes = new Vector();
    selectedConnections = new Vector();

    connDef = new Vector();

    setBackground(new Color(210,210,210));

    addMouseListener(new MouseAdapter() {

      public void mouseClicked(MouseEvent e){
        DrawingCanvas.this.mouseClicked(e);
      }

      public void mousePressed(MouseEvent e){
        DrawingCanvas.this.mousePressed(e);
      }

      public void mouseReleased(MouseEvent e){
        DrawingCanvas.this.mouseReleased(e);
      }
    });

    addMouseMotionListener(new MouseMotionAdapter() {

      public void mouseDragged(MouseEvent e){
        DrawingCanvas.this.mouseDragged(e);
      }
    });

    // creating menu, toolbar options and popup menu

    createModelMenu();
    createDrawingMenu();

    // createModelMenu and createModelTools are abstract and run from this constructor, before the
    // subclass's field initializers and constructor body. Overrides must not rely on fields of the
    // subclass.
    createModelTools();
    createDrawingTools();

    createPopupMenu();

    state = DEFAULT;
  }

  //--------------- creating menu options, toolbars and popup menu --------------------------

  /**
   * Creates menu option(s) used for creating new items in drawing.
   * This method must be overriden by derived class in order to create specific menu options.
   * This is accomplished if <i>DrawingCanvas</i> is context specific.
   * @see DrawingCanvas#getModelMenu()
   */
  protected abstract void createModelMenu();

  /**
   * Returns <i>Clipboard</i> of concrete sub-class of <i>DrawingCanvas</i>.
   * A <i>Clipboard</i> object keeps copied, cut or saved items of a model.
   * @return Clipboard - <i>Clipboard</i> object
   */
  protected abstract Clipboard getClipboard();

  /**
   * Creates general drawing menu options.
   */
  protected void createDrawingMenu() {

    drawingMenu = new JMenu(texts.getString("Drawing"));

    JMenuItem showItem = new JMenuItem(texts.getString("ShowText"));

    showItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.showText();
      }
    });

    JMenuItem hideItem = new JMenuItem(texts.getString("HideText"));

    hideItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
       DrawingCanvas.this.hideText();
      }
    });

    JMenu backgroundMenu = new JMenu(texts.getString("Background"));

    JMenuItem grayItem = new JMenuItem(texts.getString("Gray"));

    grayItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        BACKGROUND = new Color(210,210,210);
        DrawingCanvas.this.repaint();
      }
    });

    JMenuItem whiteItem = new JMenuItem(texts.getString("White"));

    whiteItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        BACKGROUND = Color.white;
        DrawingCanvas.this.repaint();
      }
    });

    backgroundMenu.add(grayItem);
    backgroundMenu.add(whiteItem);

    drawingMenu.add(showItem);
    drawingMenu.add(hideItem);

    drawingMenu.addSeparator();

    drawingMenu.add(backgroundMenu);
  }

  /**
   * Creates tools used for creating new items in drawing. This method must be overriden by
   * derived class in order to create specific toolbars.
   * This is accomplished if <i>DrawingCanvas</i> is context specific.
   * @see DrawingCanvas#getModelTools()
   */
  protected abstract void createModelTools();

  /**
   * Creates general drawing toolbar buttons.
   */
  protected void createDrawingTools() {

    drawingTools = new Vector();

    ImageIcon icon = (ImageIcon)ICONS.get("show");
    JButton showItem = new JButton(icon);
    showItem.setToolTipText(texts.getString("ShowTextOfSelected"));
    showItem.setMargin(new Insets(1,1,1,1));

    showItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.showText();
      }
    });

    icon = (ImageIcon)ICONS.get("hide");
    JButton hideItem = new JButton(icon);
    hideItem.setToolTipText(texts.getString("HideTextOfSelected"));
    hideItem.setMargin(new Insets(1,1,1,1));

    hideItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.hideText();
      }
    });

    drawingTools.addElement(showItem);
    drawingTools.addElement(hideItem);
  }

  /**
   * Creates a popup menu for selected item(s) of drawing.
   */
  protected void createPopupMenu() {

    popupMenu = new JPopupMenu();

    JMenuItem cutItem = new JMenuItem(texts.getString("Cut"));

    cutItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
       DrawingCanvas.this.cutElements();
      }
    });

    JMenu copyMenu = new JMenu(texts.getString("Copy"));

    JMenuItem shallowCopyItem = new JMenuItem(texts.getString("Shallow"));

    shallowCopyItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.shallowCopyOfElements();
      }
    });

    JMenuItem deepCopyItem = new JMenuItem(texts.getString("Deep"));

    deepCopyItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.deepCopyOfElements();
      }
    });

    copyMenu.add(shallowCopyItem);
    copyMenu.add(deepCopyItem);

    JMenuItem pasteItem = new JMenuItem(texts.getString("Paste"));

    pasteItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.pasteElements();
      }
    });

    JMenuItem clearItem = new JMenuItem(texts.getString("Clear"));

    clearItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
         DrawingCanvas.this.clearElements();
      }
    });

    JMenu substituteMenu = new JMenu(texts.getString("Substitute"));

    JMenuItem analyzeItem = new JMenuItem(texts.getString("Analyze")+"...");

    analyzeItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
        DrawingCanvas.this.analyzeElement();
      }
    });


    JMenuItem editItem = new JMenuItem(texts.getString("Edit")+"...");

    editItem.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e){
         DrawingCanvas.this.editElement();
      }
    });

    popupMenu.add(cutItem);
    popupMenu.add(copyMenu);
    popupMenu.add(pasteItem);

    popupMenu.addSeparator();

    popupMenu.add(clearItem);

    popupMenu.addSeparator();

    popupMenu.add(substituteMenu);

    popupMenu.addSeparator();

    popupMenu.add(analyzeItem);
    popupMenu.add(editItem);
  }

  /**
   * Pops menu on specified mouse event.
   * @param e - <i>MouseEvent</i>
   */
  protected void popupMenu(MouseEvent e) {

    // The menu is shown at the pointer, whatever is currently selected.
    popupMenu.show(this,e.getX(),e.getY());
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

  /**
   * Returns the live vector. deselect, clearElements and selectAllElements replace it, so callers
   * should not hold on to it.
   */
  public Vector getSelectedNodes(){

    return selectedNodes;
  }

  public Vector getSelectedConnections(){

    return selectedConnections;
  }

  //--------------------- inserting nodes and connections ------------------------

  /**
   * For specified context specific <i>key</i> of toolbar button(s) and order number of element
   * inserts element(s) of corresponding type in diagram. Item(s) are inserted one by one in upper left
   * position of visible canvas sheet. Allows multiple selection of elements.
   * @param key - <i>String</i> key
   * @param factory - <i>ElementFactory</i> factory
   */
  public void insertNode(String key, ElementFactory factory) {

    this.factory = factory;

    deselect();

    Vector els = new SelectElementDialog(app,key,factory).select();

    // An empty selection from the dialog inserts nothing.
    if (els.size() == 0) {

      state = DEFAULT;
      repaint();
      return;
    }

    Point origin = getVisibleRect().getLocation();

    int index = 0;

    Enumeration e = els.elements();

    while (e.hasMoreElements()) {

      ProcessElement element = (ProcessElement)e.nextElement();

      Node n = this.factory.createNode(element);

      Point newOrigin = new Point(origin.x+index,origin.y+index);

      // Each element is placed 10 pixels further down and right. Near the sheet edge the position
      // wraps back to the visible corner. From a corner at (0,0), the third node goes to (20,20).
      if (newOrigin.x >= XMAX - 10 || newOrigin.y >= YMAX - 10) {

         newOrigin = new Point(origin.x,origin.y);
         index = 0;
      }

      n.setOrigin(newOrigin);
      n.setDiagram(diagram);

      diagram.getNodes().addElement(n);

      index += 10;
    }

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    repaint();
  }

  /**
   * For specified element factory inserts element of corresponding type in diagram.
   * Item is inserted in upper left position of visible canvas sheet.
   * @param factory - <i>ElementFactory</i> factory
   */
  public void insertAuxNode(ElementFactory factory) {

    this.factory = factory;

    deselect();

    ProcessElement element = factory.createProcessElement();

    Node node = factory.createNode(element);

    Point origin = getVisibleRect().getLocation();
    node.setOrigin(origin);
    node.setDiagram(diagram);

    diagram.getNodes().addElement(node);

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    repaint();
  }

  /**
   * Starts definition of a connection.
   * @param factory - <i>ElementFactory</i> factory
   */
  public void insertConnection(ElementFactory factory) {

    this.factory = factory;

    deselect();

    // A fresh vector drops points left over from an abandoned definition.
    connDef = new Vector();
    state = FIRST;
  }

  /**
   * Defines connection of the current factory's type.
   */
  protected void defineConnection() {

    // connDef holds the start Node first, the end Node last, and bend Points in between. The end
    // nodes may be the same node. isCorrect() decides whether the connection is accepted.
    Node from = (Node)connDef.firstElement();
    Node to = (Node)connDef.lastElement();

    Connection connection = factory.createConnection(from,to);

    for (int i=1; i < connDef.size()-1; i++)

        connection.addPoint((Point)connDef.elementAt(i));

    if (connection.isCorrect()) {

      connection.create();
      diagram.getConnections().addElement(connection);

      ((MethodType)app).setModelChanged(true);

    } else

        JOptionPane.showMessageDialog(app.getFrame(),
                                      texts.getString("WrongNodesSelectedForConnection"),
                                      texts.getString("Error")+"!",
                                      JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Substitutes selected nodes with nodes of specified context specific <i>key</i> of toolbar button(s)
   * and order number.
   * @param key - <i>String</i> key
   * @param factory - <i>ElementFactory</i> factory
   */
  public void substituteNodes(String key, ElementFactory factory) {

    if (selectedNodes.size() == 0)

      return;

    this.factory = factory;

    Vector els = new SelectElementDialog(app,key,factory).select();

    if (els.size() == 0) {

      state = DEFAULT;
      repaint();
      return;
    }

    // Only the first element chosen in the dialog is used, for every selected node.
    ProcessElement element = (ProcessElement)els.firstElement();

    for (int i=0; i < selectedNodes.size(); i++) {

      Node selected = (Node)selectedNodes.elementAt(i);

      Point center = selected.getCenter();

      Node substitute = this.factory.createNode(element);

      Rectangle box = substitute.getBox();

      // Keep the old centre. For a centre (100,80) and a 40x20 substitute, the origin becomes
      // (80,70).
      Point origin = new Point(center.x-(int)Math.round(box.width/2.0),
                               center.y-(int)Math.round(box.height/2.0));

      substitute.setOrigin(origin);
      substitute.setSelected(selected.getSelected());
      substitute.setVisibility(selected.getVisibility());
      substitute.setDiagram(selected.getDiagram());

      // substitution in diagram and selectedNodes

      boolean replaced = false;

      // The node is found by identity (==), and only its first occurrence in the diagram is
      // replaced.
      for (int j=0; !replaced && j < diagram.getNodes().size(); j++) {

        Node n = (Node)diagram.getNodes().elementAt(j);

        if (n == selected) {

          diagram.getNodes().setElementAt(substitute,j);
          replaced = true;
        }
      }

      // redraw connections attached on substituted nodes

      for (int j=0; j < selectedConnections.size(); j++) {

        // Only selected connections are rewired to the substitute. Selecting a node normally adds
        // its incident connections through selectRelated. A connection not in the selection keeps
        // pointing at the old node.
        Connection c = (Connection)selectedConnections.elementAt(j);

        if (c.getFrom() == selected)

          c.setFrom(substitute);

        if (c.getTo() == selected)

          c.setTo(substitute);

        c.create();
      }

      // The substitute must also replace the entry in selectedNodes. It inherited the selected
      // flag, and the final deselect() clears flags only on what selectedNodes holds.
      selectedNodes.setElementAt(substitute,i);
    }

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    deselect();
  }

  // -------------------- analyzing, editing and changing text of element ----------------------

  /**
   * Analyzes first selected node regardless to its type.
   */
  protected void analyzeElement() {

    if (selectedNodes.size() >= 1 ) {

      Node node = (Node)selectedNodes.firstElement();

      // set wait cursor

      Cursor cursor = app.getFrame().getCursor();

      app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));

      Analyzer analyzer = new Analyzer(app);

      Hashtable results = analyzer.analyze(node.getElement());

      ViewAnalysis analysis = new ViewAnalysis(app,node.getElement(),results);

      analysis.show();

      // restore previous cursor

      app.getFrame().setCursor(cursor);
    }

    state = DEFAULT;
  }

  /**
   * Edits first selected node of diagram or a selected connection.
   */
  protected void editElement(){

    if (selectedNodes.size() == 1) {

      Node node = (Node)selectedNodes.firstElement();

      node.edit(app);

      ProcessElement e = node.getElement();
      Method method = ((MethodType)app).getMethod();
      // After editing, the element's name is made unique among the method's elements of its type.
      method.uniqueNameFor(e,e.getType());
    }

    if (selectedNodes.size() == 0 && selectedConnections.size() == 1) {

      Connection connection = (Connection)selectedConnections.firstElement();

      connection.edit(app);
    }

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    deselect();
  }

  /**
   * Shows text of selected element(s).
   */
  protected void showText(){

    // With exactly one node selected, only that node changes. Its selected connections are left as
    // they are.
    if (selectedNodes.size() == 1) {

      Node node = (Node)selectedNodes.firstElement();
      node.setVisibility(true);

      ((MethodType)app).setModelChanged(true);
      state = DEFAULT;
      deselect();
      return;
    }

    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements()) {

      Node node = (Node)e.nextElement();
      node.setVisibility(true);
    }

    Enumeration e1 = selectedConnections.elements();

    while (e1.hasMoreElements()) {

      Connection connection = (Connection)e1.nextElement();

      connection.setVisibility(true);
    }

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    deselect();
  }

  /**
   * Hides text of selected element(s).
   */
  protected void hideText(){

    if (selectedNodes.size() == 1) {

      Node node = (Node)selectedNodes.firstElement();
      node.setVisibility(false);

      ((MethodType)app).setModelChanged(true);
      state = DEFAULT;
      deselect();
      return;
    }

    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements()) {

      Node node = (Node)e.nextElement();
      node.setVisibility(false);
    }

    Enumeration e1 = selectedConnections.elements();

    while (e1.hasMoreElements()) {

      Connection connection = (Connection)e1.nextElement();

      connection.setVisibility(false);
    }

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    deselect();
  }

  /**
   * For specified model sets new diagram.
   * @param diagram - <i>Diagram</i> diagram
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

  //--------------------------------- Drawing ----------------------------------------

  /**
   * Draws diagram of objects.
   * @param g - <i>Graphics</i>
   */
  protected void drawDiagram(Graphics g) {

    // draw nodes of diagram

    Enumeration e = diagram.getNodes().elements();

    // Nodes are drawn first, so connections appear over them.
    while (e.hasMoreElements()) {

      GraphicElement element = (GraphicElement)e.nextElement();

      element.draw(g);
    }

    // draw connections of diagram

    Enumeration e1 = diagram.getConnections().elements();

    while (e1.hasMoreElements()) {

      GraphicElement element = (GraphicElement)e1.nextElement();

      element.draw(g);
    }
  }

  /**
   * Draws selection box if path is defined.
   * @param g - <i>Graphics</i>
   */
  protected void drawSelectionBox(Graphics g) {

    // box is non-null while in SELECT. mousePressed creates it, and mouseReleased clears it when
    // leaving SELECT.
    if (state == SELECT)

     g.drawRect(box.x,box.y,box.width,box.height);
  }

  /**
   * Draws defined basic parts of connection in progress.
   * @param g - <i>Graphics</i>
   */
  protected void drawConnection(Graphics g) {

    if (state != NEXT) return;

    Enumeration e = connDef.elements();

    while (e.hasMoreElements()) {

      Object p = e.nextElement();

      // connDef starts with a Node and may end with one. Only the bend points in between are
      // marked, as 6x6 squares centred on the point.
      if (p instanceof Point)

        g.fillRect(((Point)p).x-3,((Point)p).y-3,6,6);
    }
  }

  /**
   * Paints diagram.
   * @param g - <i>Graphics</i>
   */
  public void paint(Graphics g){

    // The colour menu only changes the shared BACKGROUND. It is copied into this panel before
    // super.paint fills the background with it.
    if (!getBackground().equals(BACKGROUND))

      setBackground(BACKGROUND);

    super.paint(g);

    drawDiagram(g);

    drawSelectionBox(g);

    drawConnection(g);
  }

  //------------------------------------ Printing --------------------------------------

  /**
   * Prints <i>title</i> of diagram at the top of the page.
   * @param title - <i>String</i>
   * @param g - instance of <i>java.awt.Graphics</i>
   * @param dim - <i>Dimension</i> of printing area
   */
  protected void printName(String title, Graphics g, Dimension dim) {

    int margin = 30;

    Color color = g.getColor();

    int fontSize = (int)Math.round(FONT.getSize()*1.5);

    g.setFont(new Font(FONT.getName(),Font.BOLD,fontSize));

    FontMetrics fm = g.getFontMetrics();

    int width = fm.stringWidth(title);
    int height = fm.getHeight();

    // center
    int x = (int)Math.round(dim.width/2.0-width/2.0);
    // A title wider than the page starts at the left margin instead of a negative x.
    if (x < margin) x = margin;

    // Baseline at three quarters of the line height below the margin. A font height of 20 gives y
    // = 15 + 30 = 45.
    int y = (int)Math.round(height-height/4.0)+margin;

    // draw
    g.drawString(title,x,y);

    // Only the colour is restored. The bold title font stays set on g.
    g.setColor(color);
  }

  /**
   * Sets scale and translation values.
   * @param g - instance of <i>java.awt.Graphics</i>
   * @param dim - <i>Dimension</i> of printing area
   */
  protected void transformation(Graphics g, Dimension dim) {

    int margin = 30;
    // Uses the same 1.5x font size as printName, so the diagram starts below the title.
    int titleSize = (int)Math.round(FONT.getSize()*1.5);

    int pageWidth = dim.width - 2*margin;
    int pageHeight = dim.height - 2*margin - titleSize;

    Rectangle printingBox = printingBox(g);

    // avoid overlapping of title and diagram

    float scaleX = (float)pageWidth/printingBox.width;
    float scaleY = (float)pageHeight/printingBox.height;

    // Take the tighter of the two ratios. Never enlarge the drawing, and never shrink it below
    // 0.17. For a page of 500x700 and a box of 1000x700, scaleX = 0.5 and scaleY = 1.0, so the
    // scale is 0.5. This local scale shadows the field, and only this.scale is kept.
    float scale = Math.min(scaleX,scaleY);

    // (a) don't scale up
    if (scale > 1) this.scale = 1;

    // (b) scale down
    else
      this.scale = Math.max(scale,0.17f);

    // translation
    int transX = Math.round(-1*printingBox.x*this.scale+margin);
    int transY = Math.round(-1*printingBox.y*this.scale+margin+titleSize);

    // centering
    int newWidth = Math.round(printingBox.width*this.scale);
    int newHeight = Math.round(printingBox.height*this.scale);

    // The leftover width is split evenly. The leftover height gets only a quarter at the top,
    // which keeps the diagram close to the title. With pageWidth 500 and newWidth 400, transX
    // gains 50.
    transX += (int)Math.round((pageWidth-newWidth)/2.0);
    transY += (int)Math.round((pageHeight-newHeight)/4.0);

    // save values
    trans = new Point(transX,transY);
  }

  /**
   * Calculates printing box of diagram.
   * @param g - instance of <i>java.awt.Graphics</i>
   * @return Rectangle - <i>Rectangle</i>
   */
  protected Rectangle printingBox(Graphics g) {

    // Requires at least one node. printDiagram returns early on an empty diagram before this is
    // reached.
    Rectangle rect = ((Node)diagram.getNodes().firstElement()).getBox();

    // printing envelope is union of all nodes and connections

    // (1) nodes

    Enumeration e = diagram.getNodes().elements();

    while (e.hasMoreElements())

      rect = rect.union(((Node)e.nextElement()).getPrintingBox(g,scale,trans));

    // (2) connections

    Enumeration e1 = diagram.getConnections().elements();

    while (e1.hasMoreElements())

      rect = rect.union(((Connection)e1.nextElement()).getPrintingBox(g,scale,trans));

    return rect;
  }

  /**
   * Prints diagram on specified <i>java.awt.Graphics</i> object for given <i>title</i> and
   * <i>Dimension</i> of printing area.
   * @param title - <i>String</i>
   * @param g - instance of <i>java.awt.Graphics</i>
   * @param dim - <i>Dimension</i> of printing area
   */
  public void printDiagram(String title, Graphics g, Dimension dim) {

    printName(title,g,dim);

    // The title is printed even when the diagram is empty.
    if (diagram.getNodes().size() == 0) return;

    // fit to page and center diagram
    transformation(g,dim);

    // print nodes of diagram

    Enumeration e = diagram.getNodes().elements();

    while (e.hasMoreElements()) {

      GraphicElement element = (GraphicElement)e.nextElement();

      // transformation() above must run first, because it sets the scale and trans used here.
      element.print(g,scale,trans);
    }

    // print connections of diagram

    Enumeration e1 = diagram.getConnections().elements();

    while (e1.hasMoreElements()) {

      GraphicElement element = (GraphicElement)e1.nextElement();

      element.print(g,scale,trans);
    }
  }

  // ---------------------- clipboard operations with selected nodes ------------------------
  /**
   * Moves selected element(s) of diagram on clipboard after removing
   * them from diagram.
   */
  public void cutElements(){

    setToClipboard();
    clearElements();
  }

  /**
   * Places selected element(s) of diagram on clipboard and lets them unchanged.
   * Placed elements on clipboard and selected elements in diagram
   * have the same attribute names and unique identifiers but entirely separate
   * descriptions.
   */
  public void shallowCopyOfElements(){

    // Clipboard operations lock the clipboard object, so copy and paste do not interleave on it.
    synchronized(getClipboard()) {

      // put clones of nodes and connections on clipboard, for later restoring

      setToClipboard();
    }
  }

  /**
   * Places new nodes that represent selected element(s) of diagram on clipboard.
   * Elements on clipboard and selected elements in diagram have the same attribute names
   * but different elements' unique identifiers and entirely separate descriptions.
   */
  public void deepCopyOfElements(){

    synchronized(getClipboard()) {

      // put clones of nodes and connections on clipboard, for later restoring

      setToClipboard();

      // Group the clipboard nodes by their element, so that every node that shared one element is
      // switched to one shared clone, not to one clone each.
      Hashtable table = new Hashtable();

      // fill table

      Enumeration e = getClipboard().getNodes().elements();

      while (e.hasMoreElements()) {

        Node n = (Node)e.nextElement();

        ProcessElement element = n.getElement();

        if (!table.containsKey(element)) // removes duplicates from table

          table.put(element,new Vector());

        ((Vector)table.get(element)).addElement(n);
      }

      // create a new element of some type for each key, and substitute unique identifiers

      Enumeration e1 = table.keys();

      while (e1.hasMoreElements()) {

        ProcessElement element = (ProcessElement)e1.nextElement();

        Vector nodes = (Vector)table.get(element);

        ProcessElement copy = (ProcessElement)element.clone();

        Method method = ((MethodType)app).getMethod();

        // The copy gets a unique name within the method's elements of its type, so it does not
        // clash with the element it was cloned from.
        method.uniqueNameFor(copy,copy.getType());

        // substitution of nodes' element

        Enumeration e2 = nodes.elements();

        while (e2.hasMoreElements()) {

          Node n = (Node)e2.nextElement();

          n.setElement(copy);
        }
      }
    }
  }

  /**
   * Inserts clones of selected nodes and connections which are directly stored
   * on clipboard at current location and with same properties, and connects them.
   */
  public void pasteElements(){

    // delete current selection
    synchronized(getClipboard()) {

      Clipboard clipboard = getClipboard();

      // Pasting from an empty clipboard leaves the selection unchanged.
      if (clipboard.getNodes().isEmpty()) return;

      deselect();

      // paste copied items from clipboard

      Rectangle surrounding = clipboard.surrounding();
      // Shift the whole clipboard group so its upper-left corner lands at the visible corner,
      // clamped so the group stays on the sheet. With surrounding (300,400,200,100) and the view
      // at (1900,50), x = min(1900, 2000-200) = 1800, so rel = (1500,-350).
      Point visiblePaneUpperLeft = getVisibleRect().getLocation();
      Point rel = new Point(visiblePaneUpperLeft.x-surrounding.x,visiblePaneUpperLeft.y-surrounding.y);

      // relocation of copied items inside current sheet

      int x = Math.max(Math.min(surrounding.x+rel.x,XMAX-surrounding.width),0);
      int y = Math.max(Math.min(surrounding.y+rel.y,YMAX-surrounding.height),0);
      rel = new Point(x-surrounding.x,y-surrounding.y);

      // copied items have same element object if from same element (at shallow copy)

      Hashtable table = new Hashtable();

      // relocate and select copied nodes and insert them in model diagram

      Enumeration e = clipboard.getNodes().elements();

      while (e.hasMoreElements()) {

        Node n = (Node)e.nextElement();

        // relocate node

        Point origin = n.getOrigin();
        origin.translate(rel.x,rel.y);
        n.setOrigin(origin);

        // select and insert node in model diagram and model

        n.setSelected(true);
        n.setDiagram(diagram);
        selectedNodes.addElement(n);
        diagram.getNodes().addElement(n);

        // insert element(s) in model and substitute unique name

        ProcessElement element = n.getElement();

        Method method = ((MethodType)app).getMethod();

        Vector elements = method.getElements(element.getType());

        if (!elements.contains(element)) {

          // Only elements the method does not already hold are merged or cloned. Elements already
          // present are reused as they are.
          ProcessElement merged = method.merge(element,element.getType());

          if (merged == null) {

            // If no merge is found, clone the element once per original. Nodes that shared one
            // element on the clipboard then share the same new copy in the method.
            if (table.containsKey(element)) {

              n.setElement((ProcessElement)table.get(element));

              continue;
            }

            ProcessElement copy = (ProcessElement)element.clone();

            table.put(element,copy);

            elements.addElement(copy);

            n.setElement(copy);

          } else

              n.setElement(merged);
        }
      }

      // select and insert copied connections in diagram

      Enumeration e1 = clipboard.getConnections().elements();

      while (e1.hasMoreElements()) {

        Connection c = (Connection)e1.nextElement();

        // create() rebuilds each connection's geometry from its end nodes, which have just been
        // moved.
        c.setSelected(true);

        c.create();

        selectedConnections.addElement(c);
        diagram.getConnections().addElement(c);
      }

      // Refill the clipboard with fresh clones of what was just pasted. The pasted node and
      // connection objects are the clipboard's own objects, now owned by the diagram, so without
      // this a second paste would insert the same instances again.
      setToClipboard();

      ((MethodType)app).setModelChanged(true);
      state = DEFAULT;
      repaint();
    }
  }

  /**
   * Fills clipboard with clones of selected nodes and connections.
   */
  protected void setToClipboard() {

    Clipboard clipboard = getClipboard();

    // initialize clipboard

    clipboard.setNodes(new Vector());
    clipboard.setConnections(new Vector());

    Hashtable assoc = new Hashtable();

    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements()) {

      Node n = (Node)e.nextElement();

      Node copy = (Node)n.clone();

      // Map each original node to its clone so that cloned connections can be reattached to the
      // cloned ends, not to nodes in the diagram.
      assoc.put(n,copy);

      clipboard.getNodes().addElement(copy);
    }

    Enumeration e1 = selectedConnections.elements();

    while (e1.hasMoreElements()) {

      Connection c = (Connection)e1.nextElement();

      Node from = (Node)assoc.get(c.getFrom());
      Node to = (Node)assoc.get(c.getTo());

      // A connection is copied only when both of its ends are among the selected nodes. Any other
      // connection is dropped from the clipboard.
      if (from == null || to == null) continue;

      Connection copy = (Connection)c.clone();

      copy.setFrom(from);
      copy.setTo(to);

      clipboard.getConnections().addElement(copy);
    }
  }

  /**
   * Removes selected element(s) of diagram.
   */
  public void clearElements() {

    // Only the selected elements are removed from the diagram. The elements stay in the method.
    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements())

      diagram.getNodes().removeElement(e.nextElement());

    Enumeration e1 = selectedConnections.elements();

    while (e1.hasMoreElements())

      diagram.getConnections().removeElement(e1.nextElement());

    selectedNodes = new Vector();
    selectedConnections = new Vector();

    ((MethodType)app).setModelChanged(true);
    state = DEFAULT;
    repaint();
  }

  /**
   * Selects all nodes and connections of diagram.
   */
  public void selectAllElements() {

    selectedNodes = new Vector();
    selectedConnections = new Vector();

    Enumeration e = diagram.getNodes().elements();

    while (e.hasMoreElements()) {

      Node n = (Node)e.nextElement();

      n.setSelected(true);

      selectedNodes.addElement(n);
    }

    Enumeration e1 = diagram.getConnections().elements();

    while (e1.hasMoreElements()) {

      Connection c = (Connection)e1.nextElement();

      c.setSelected(true);

      selectedConnections.addElement(c);
    }

    state = DEFAULT;
    repaint();
  }

  //--------------------------------- Mouse events -------------------------------------

  /**
   * Handles mouse clicked events.
   * @param e - <i>MouseEvent</i>
   */
  public void mouseClicked(MouseEvent e) {

    // Right-button events are handled only in mouseReleased.
    if (SwingUtilities.isRightMouseButton(e)) return;

    switch (state) {

      case DEFAULT:

        if (e.getClickCount() == 2) {

          Enumeration enm = selectedNodes.elements();

          while (enm.hasMoreElements()) {

            Node n = (Node)enm.nextElement();

            // A double click edits the first selected node under the pointer, otherwise the first
            // selected connection under it. Either way the selection ends afterwards.
            if (n.contains(e.getPoint())) {

              n.edit(app);

              ProcessElement el = n.getElement();
              Method method = ((MethodType)app).getMethod();
              method.uniqueNameFor(el,el.getType());

              ((MethodType)app).setModelChanged(true);

              if (state == DRAG) {

                addSelectedConnections();

                state = DEFAULT;
              }

              deselect();

              return;
            }
          }

          Enumeration enm1 = selectedConnections.elements();

          while (enm1.hasMoreElements()) {

            Connection c = (Connection)enm1.nextElement();

            if (c.contains(e.getPoint())) {

              c.edit(app);

              ((MethodType)app).setModelChanged(true);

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

      case DRAG:

        addSelectedConnections();

        state = DEFAULT;
        repaint();
        break;

      case NEXT:

        // A double click abandons the definition without creating a connection.
        if (e.getClickCount() == 2) {

          state = DEFAULT;
          deselect();

        }// else state = NEXT
        break;
    }
  }

  /**
   * Handles mouse pressed events.
   * @param e - <i>MouseEvent</i>
   */
  public void mousePressed(MouseEvent e) {

    if (SwingUtilities.isRightMouseButton(e)) return;

    Connection c;

    switch (state) {

      case DEFAULT:

        position = e.getPoint();

        GraphicElement element = getAtPosition();

        if (element == null) { // empty place

          // change selection of elements

          if (!e.isControlDown()) // unless CTRL-pressed

            deselect();

          // start selection box
          box = new Rectangle(position.x,position.y,0,0);
          state = SELECT;
          repaint();
          break;
        }

        // change selection of elements

        selectElement(element,e);

        // change state

        if (element instanceof Connection) {

          c = (Connection)element;

          // Pressing on a connection's selection point starts reshaping instead of dragging.
          if (c.getSelectionPoint() != null) {

            reshapedConnection = (Connection)element;

            state = RESHAPE;
            repaint();
            break;
          }
        }

        // Without Ctrl, a press on an element with nodes selected starts a drag. With Ctrl, it
        // starts a selection box that adds to the current selection.
        if (!selectedNodes.isEmpty() && !e.isControlDown()) {

          state = DRAG;
          repaint();
          break;
        }

        // start selection box
        box = new Rectangle(position.x,position.y,0,0);
        state = SELECT;
        repaint();
        break;

      // A press while still in DRAG, after a missed release, puts back the connections removed
      // during the drag.
      case DRAG:

        // click out of nodes

        addSelectedConnections();

        state = DEFAULT;
        repaint();
        break;

      case FIRST:

        // insertConnection has deselected everything, so after selectElement the clicked node is
        // the only and first selected node.
        position = e.getPoint();

        element = getAtPosition();

        // A press on a connection or on empty space cancels the connection definition.
        if (element == null || !(element instanceof Node)) {

          state = DEFAULT;
          return;
        }

        // change selection of elements

        selectElement(element,e);

        // change state
        connDef.addElement(selectedNodes.firstElement());
        state = NEXT;
        repaint();
        break;

      case NEXT:

        position = e.getPoint();

        element = getAtPosition();

        // A press on a node ends the definition. Anywhere else, the press adds a bend point.
        if (element != null && element instanceof Node) {

          // change selection of elements

          selectElement(element,e);

          // change state

          connDef.addElement(selectedNodes.lastElement());
          defineConnection();

          state = DEFAULT;
          deselect();
          break;
        }

        connDef.addElement(new Point(position.x,position.y));
        state = NEXT;
        repaint();
        break;
    }
  }

  /**
   * Handles mouse released events.
   * @param e - <i>MouseEvent</i>
   */
  public void mouseReleased(MouseEvent e) {

    switch (state) {

      case DRAG:

        addSelectedConnections();

        state = DEFAULT;
        repaint();
        break;

      case SELECT:

        Enumeration e1;

        // select and show appropriate connections
        // (1) connections whose nodes are within box
        // (2) connections incident with selected nodes

        Vector connections = (Vector)diagram.getConnections().clone();

        // Iterate over a copy, because zOrdering removes and re-appends connections in
        // diagram.getConnections() inside this loop.
        e1 = connections.elements();

        while (e1.hasMoreElements()) {

          Connection c = (Connection)e1.nextElement();

          Rectangle rect = c.getBox(); // minimal envelope
          // Only elements whose whole box lies inside the selection box are picked. Both corners
          // must be contained.
          if (box.contains(rect.x,rect.y) &&
              box.contains(rect.x+rect.width,rect.y+rect.height) &&
              !selectedConnections.contains(c)) {

            c.setSelected(true);
            selectedConnections.addElement(c);
            zOrdering(c);
          }
        }

        // select and show nodes within box

        Vector nodes = (Vector)diagram.getNodes().clone(); // z-ordering changes diagram.nodes

        e1 = nodes.elements();

        while (e1.hasMoreElements()) {

          Node item = (Node)e1.nextElement();

          Rectangle rect = item.getBox();

          if (box.contains(rect.x,rect.y) &&
              box.contains(rect.x+rect.width,rect.y+rect.height) &&
              !selectedNodes.contains(item)) {

            item.setSelected(true);
            selectedNodes.addElement(item);
            selectRelated(item);
            zOrdering(item);
          }
        }

        // Leaving SELECT drops the box, so no box is drawn until the next press.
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

    // The popup menu is shown on release. The pressed, clicked and dragged handlers return early
    // for the right button.
    if (SwingUtilities.isRightMouseButton(e)) {

      popupMenu(e);
      return;
    }
  }

  /**
   * Handles mouse dragged events.
   * @param e - <i>MouseEvent</i>
   */
  public void mouseDragged(MouseEvent e) {

    if (SwingUtilities.isRightMouseButton(e)) return;

    switch (state) {

      case DRAG:

              int xLoc = e.getX();
              int yLoc = e.getY();

              xLoc = Math.max(Math.min(xLoc,XMAX),0);
              yLoc = Math.max(Math.min(yLoc,YMAX),0);

              Point rel = new Point(xLoc-position.x,yLoc-position.y);
              // Repeated events at the same clamped position are ignored, so no repaint happens
              // for a zero move.
              if (rel.equals(new Point(0,0))) return;
              position = new Point(xLoc,yLoc);

              // While dragging, the selected connections are taken out of the diagram so they are
              // not drawn with stale geometry. addSelectedConnections puts them back and rebuilds
              // them on release or click.
              removeSelectedConnections();

              Rectangle surrounding = surrounding();

              // Clamp the move so the bounding box of the selection stays inside 0..XMAX-width.
              // With surrounding.x = 1900, width 150 and rel.x = +80, dragx = 1850, so rel.x
              // becomes -50.
              int dragx = Math.max(Math.min(surrounding.x+rel.x,XMAX-surrounding.width),0);
              int dragy = Math.max(Math.min(surrounding.y+rel.y,YMAX-surrounding.height),0);
              rel = new Point(dragx-surrounding.x,dragy-surrounding.y);

              // redraw selected nodes

              Enumeration e2 = selectedNodes.elements();

              while (e2.hasMoreElements()) {

                Node n = (Node)e2.nextElement();

                Point origin = n.getOrigin();
                origin.translate(rel.x,rel.y);
                n.setOrigin(origin);
              }

              repaint();
              break;

      case SELECT:

              int x = e.getX();
              int y = e.getY();

              x = Math.max(Math.min(x,XMAX),0);
              y = Math.max(Math.min(y,YMAX),0);

              int width = Math.abs(position.x-x);
              int height = Math.abs(position.y-y);

              // Normalize the box so it stays valid whichever direction the drag goes from the
              // anchor position.
              if (x < position.x)
                box.x = x;
              else
                box.x = position.x;

              if (y < position.y)
                box.y = y;
              else
                box.y = position.y;

              box.width = width;
              box.height = height;
              repaint();
              break;

      case RESHAPE:

                   xLoc = e.getX();
                   yLoc = e.getY();

                   xLoc = Math.max(Math.min(xLoc,XMAX),0);
                   yLoc = Math.max(Math.min(yLoc,YMAX),0);

                   rel = new Point(xLoc-position.x,yLoc-position.y);
                   if (rel.equals(new Point(0,0))) return;
                   position = new Point(xLoc,yLoc);

                   // The selection point is moved in place, then create() rebuilds the
                   // connection's shape from its points.
                   reshapedConnection.getSelectionPoint().translate(rel.x,rel.y);
                   reshapedConnection.create();

                   repaint();
                   break;
    }
  }

  /**
   * Checks to see if there exits an element under current <i>position</i>.
   * @return GraphicElement - <i>GraphicElement</i>, or null if there is no element
   */
  protected GraphicElement getAtPosition() {

    // Scan from the end of each list, because later elements are drawn on top. Nodes are tested
    // before connections, so a node wins where both overlap.
    for (int i=diagram.getNodes().size()-1; i >= 0; i--) {

      Node n = (Node)diagram.getNodes().elementAt(i);

      if (n.contains(position))

        return n;
    }

    for (int i=diagram.getConnections().size()-1; i >= 0; i--) {

      Connection c = (Connection)diagram.getConnections().elementAt(i);

      if (c.contains(position))

        return c;
    }

    return null;
  }

  /**
   * Changes selection of specified <i>element</i> of diagram according to
   * specified mouse <i>event</i>.
   * @param element - <i>GraphicElement</i>
   * @param e - mouse <i>MouseEvent</i>
   */
  protected void selectElement(GraphicElement element, MouseEvent e) {

    Enumeration en;

    if (element instanceof Node) {

      Node n = (Node)element;

      // Selecting a node also selects its incident connections, and moves the node to the top of
      // the drawing order.
      if (selectedNodes.isEmpty()) {

        n.setSelected(true);
        selectedNodes.addElement(n);
        selectRelated(n); // returned connections are selected
        zOrdering(n);

      } else if (selectedNodes.contains(n)) {

                  if (e.isControlDown()) { // toggle selection

                    n.setSelected(false);
                    selectedNodes.removeElement(n);
                    zOrdering(n);
                  }

        }  else if (e.isControlDown()) {

                      n.setSelected(true);
                      selectedNodes.addElement(n);
                      selectRelated(n);
                      zOrdering(n);

              }  else { // only click on selectable element

                          deselect();
                          n.setSelected(true);
                          selectedNodes.addElement(n);
                          selectRelated(n);
                          zOrdering(n);
                       }
    }

    if (element instanceof Connection) {

      Connection c = (Connection)element;

      if (selectedConnections.isEmpty()) {

        c.setSelected(true);
        selectedConnections.addElement(c);
        zOrdering(c);

      } else if (selectedConnections.contains(c)) {

                  // With Ctrl, a selected connection cannot be deselected while either of its end
                  // nodes is still selected.
                  if (e.isControlDown()) {

                     en = selectedNodes.elements();

                     while (en.hasMoreElements()) {

                      Node n = (Node)en.nextElement();
                      if (c.getFrom() == n || c.getTo() == n) return;
                     }

                     c.setSelected(false);
                     selectedConnections.removeElement(c);
                     zOrdering(c);
                  }

        } else if (e.isControlDown()) {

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

  /**
   * Selects connections related to specified <i>node</i>.
   * @param node - <i>Node</i> of diagram
   */
  protected void selectRelated(Node node) {

    Vector related = diagram.relatedConnections(node);

    Enumeration e = related.elements();

    while (e.hasMoreElements()) {

      Connection c = (Connection)e.nextElement();
      c.setSelected(true);

      if (!selectedConnections.contains(c)) {

        selectedConnections.addElement(c);
        zOrdering(c);
      }
    }
  }

  /**
   * Removes all selected connections of diagram.
   */
  protected void removeSelectedConnections() {

    Enumeration e = selectedConnections.elements();

    while (e.hasMoreElements())

      diagram.getConnections().removeElement(e.nextElement());
  }

  /**
   * Adds all selected connections to diagram, if there aren't.
   */
  protected void addSelectedConnections() {

    Enumeration e =  selectedConnections.elements();

    while (e.hasMoreElements()) {

      Connection c = (Connection)e.nextElement();

      if (!diagram.getConnections().contains(c))

        diagram.getConnections().addElement(c);

      c.create();
    }
  }

  /**
   * Moves given <i>node</i> to the top for drawing and mouse picking.
   * @param node - <i>Node</i> of diagram
   */
  protected void zOrdering(Node node) {

    // Moving an element to the end of its list makes it drawn last and found first by
    // getAtPosition.
    diagram.getNodes().removeElement(node);
    diagram.getNodes().addElement(node);
  }

  /**
   * Moves given <i>connection</i> to the top for drawing and mouse picking.
   * @param connection - <i>Connection</i> of diagram
   */
  protected void zOrdering(Connection connection) {

    diagram.getConnections().removeElement(connection);
    diagram.getConnections().addElement(connection);
  }

  /**
   * Removes selection from selected nodes and connections.
   */
  public void deselect() {

    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements()) {

      Node node = (Node)e.nextElement();
      node.setSelected(false);
    }

    Enumeration e1 = selectedConnections.elements();

    while (e1.hasMoreElements()) {

      Connection c = (Connection)e1.nextElement();
      c.setSelected(false);
    }

    // The vectors are replaced, not cleared. A reference obtained earlier from getSelectedNodes or
    // getSelectedConnections keeps the old contents.
    selectedNodes = new Vector();
    selectedConnections = new Vector();

    repaint();
  }

  /**
   * Returns smallest rectangle that surrounds all selected nodes.
   * @return Rectangle - <i>Rectangle</i>
   */
  protected Rectangle surrounding() {

    // Requires at least one selected node, because firstElement() throws on an empty Vector. DRAG
    // is entered only when selectedNodes is non-empty.
    Rectangle rect = ((Node)selectedNodes.firstElement()).getBox();

    Enumeration e = selectedNodes.elements();

    while (e.hasMoreElements())

      rect = rect.union(((Node)e.nextElement()).getBox());

    return rect;
  }
}
