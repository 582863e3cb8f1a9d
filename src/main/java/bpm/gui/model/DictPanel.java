/*
 * Panel that lists the process elements of one type, sorted by name, and lets the user create,
 * delete, analyze, edit, clean up and import them. Three collections are kept in step: elements, a
 * name-sorted copy; model, which backs the visible JList in the same order; and the method's own
 * element vector for that type, which update() rebuilds from. Deleting an element also removes
 * every diagram node that refers to it, found by getDiagrams across the functional, object and
 * coordination diagrams. Each change made here sets the application's model-changed flag.
 */
package bpm.gui.model;

import bpm.app.AppType;
import bpm.app.MethodType;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.method.Method;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;
import bpm.tool.model.ElementFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.ObjectInput;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class DictPanel extends JPanel implements Updateable {
  protected AppType app;
  /**
   * Name-sorted working copy of the listed elements; the model is refilled from it whenever the
   * list is rebuilt.
   */
  protected SortedVector elements;
  protected DefaultListModel model;
  /**
   * Creates new elements of the type this panel shows; update() also uses it to learn that type.
   */
  protected ElementFactory factory;
  protected JList list;
  protected JScrollPane scroll;

  public DictPanel(AppType app, Vector elements, ElementFactory factory) {
    this.app = app;
    this.elements = new SortedVector() {
      // Orders by display name using the default locale's Collator rather than raw character
      // values; true means first belongs before second.
      public boolean compare(Object first, Object second) {
        Collator c = Collator.getInstance();
        if (c.compare(((Nameable)first).getName(),((Nameable)second).getName()) < 0) return true;
        return false;
      }
    };
    model = new DefaultListModel();
    // Elements go into the sorted vector first and only then into the model, so the list shows
    // them in name order whatever the incoming order.
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
      this.elements.insertElement(e.nextElement());
    e = this.elements.elements();
    while (e.hasMoreElements()) model.addElement(e.nextElement());
    this.factory = factory;
    setLayout(new BorderLayout());
    JPanel center = new JPanel(new BorderLayout());
      list = new JList(model);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new NameCellRenderer());
      scroll = new JScrollPane(list);
    center.add("Center",scroll);
    center.setBorder(new EmptyBorder(5,5,5,5));
    JPanel east = new JPanel(new BorderLayout());
      // Seven rows for six buttons: the empty panel is a spacer that sets Import apart from the
      // others.
      JPanel east_north = new JPanel(new GridLayout(7,1,10,10));
        JButton add = new JButton(" "+Public.texts.getString("Create")+" ");
        JButton delete = new JButton(" "+Public.texts.getString("Delete")+" ");
        JButton analyze = new JButton(" "+Public.texts.getString("Analyze")+" ");
        JButton edit = new JButton(" "+Public.texts.getString("Edit")+" ");
        JButton clean = new JButton(" "+Public.texts.getString("Clean")+" ");
        JButton importElements = new JButton(" "+Public.texts.getString("Import")+" ");
    east_north.add(add);
      east_north.add(delete);
      east_north.add(analyze);
      east_north.add(edit);
      east_north.add(clean);
      east_north.add(new JPanel());
      east_north.add(importElements);
    east.add("North",east_north);
    east.setBorder(new EmptyBorder(5,5,5,5));

    add.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { addNewElement(); }
    });
    delete.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { deleteElement(); }
    });
    analyze.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { analyzeElement(); }
    });
    edit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { editElement(); }
    });
    clean.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { cleanElements(); }
    });
    importElements.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { importElements(); }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { DictPanel.this.mouseClicked(e); }
    });
    add("Center",center);
    add("East",east);
  }

  /**
   * Replaces the contents by clearing both the sorted copy and the model and refilling them in
   * name order; the method's element vectors are not touched.
   */
  public void setElements(Vector elements) {
    this.elements.removeAllElements();
    model.removeAllElements();
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
      this.elements.insertElement(e.nextElement());
    e = this.elements.elements();
    while (e.hasMoreElements()) model.addElement(e.nextElement());
    list.revalidate();
  }

  protected void addNewElement() {
    ProcessElement e = factory.createProcessElement();
    // The new element is appended to the end of elements and the model instead of being inserted
    // by name, so it shows last until the list is rebuilt.
    elements.addElement(e);
    model.addElement(e);
    // Update dictionary...
    Method method = ((MethodType)app).getMethod();
    // The element is registered with the method under its type and then given a name unique within
    // that type.
    method.getElements(e.getType()).addElement(e);
    method.uniqueNameFor(e,e.getType());
    // Repaint and select new element
    list.revalidate();
    list.setSelectedValue(e,true);
    ((MethodType)app).setModelChanged(true);
  }

  protected void deleteElement() {
    ProcessElement e = (ProcessElement)list.getSelectedValue();
    // Does nothing when no row is selected.
    if (e == null) return;
    Hashtable diagrams = getDiagrams(e);
    // Confirmation is asked only when some diagram has nodes for the element. Any answer but Yes,
    // including closing the dialog, returns before anything changes.
    if (diagrams.size() > 0) {
      int result = JOptionPane.showConfirmDialog(app.getFrame(),
        Public.texts.getString("AllCorrespondingDiagramItemsWillBeDeleted"),
        Public.texts.getString("Warning")+"!",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
      if (result != JOptionPane.YES_OPTION) return;
    }
    // Diagram nodes are removed first, then the element leaves all three collections.
    Enumeration ds = diagrams.keys();
    while (ds.hasMoreElements()) {
      Diagram d = (Diagram)ds.nextElement();
      Vector nodes = (Vector)diagrams.get(d);
      Enumeration ns = nodes.elements();
      while (ns.hasMoreElements()) d.removeNode((Node)ns.nextElement());
    }
    Method method = ((MethodType)app).getMethod();
    // The first row is removed by index and any other row by equality. Either way elements, the
    // model and the method's vector for the element's type all lose it.
    if (elements.indexOf(e) == 0) {
      elements.removeElement(e);
      model.removeRange(0,0);
      method.getElements(e.getType()).removeElement(e);
    }
    else {
      elements.removeElement(e);
      model.removeElement(e);
      method.getElements(e.getType()).removeElement(e);
    }
    ((MethodType)app).setModelChanged(true);
  }

  /**
   * Maps each diagram to the nodes in it whose element is this exact object, compared with ==
   * rather than equals, searching only the functional, object and coordination kinds. For example,
   * an element drawn twice in one functional diagram and once in a coordination diagram yields two
   * keys, holding two nodes and one node. An unused element yields an empty table.
   */
  protected Hashtable getDiagrams(ProcessElement element) {
    Hashtable containing = new Hashtable();
    Method method = ((MethodType)app).getMethod();
    String key = null;
    for (int i=0; i < 3; i++) {
      if (i==0) key = "functional";
      if (i==1) key = "object";
      if (i==2) key = "coordination";
      Vector diagrams = method.getDiagrams(key);
      Enumeration ds = diagrams.elements();
      while (ds.hasMoreElements()) {
        Diagram d = (Diagram)ds.nextElement();
        Vector nodes = d.getNodes();
        Enumeration ns = nodes.elements();
        while (ns.hasMoreElements()) {
          Node n = (Node)ns.nextElement();
          if (n.getElement() == element) {
            if (containing.containsKey(d))
              ((Vector)containing.get(d)).addElement(n);
            else {
              Vector foundNodes = new Vector();
              foundNodes.addElement(n);
              containing.put(d,foundNodes);
            }
          }
        }
      }
    }
    return containing;
  }

  protected void analyzeElement() {
    ProcessElement e = (ProcessElement)list.getSelectedValue();
    if (e == null) return;
    // Shows the wait cursor while the analysis runs and restores the previous cursor after the
    // result view is shown.
    Cursor cursor = app.getFrame().getCursor();
    app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Analyzer analyzer = new Analyzer(app);
    Hashtable results = analyzer.analyze(e);
    ViewAnalysis analysis = new ViewAnalysis(app,e,results);
    analysis.show();
    app.getFrame().setCursor(cursor);
  }

  protected void editElement() {
    ProcessElement e = (ProcessElement)list.getSelectedValue();
    if (e == null) return;
    // Editing may change the name, so uniqueness is reapplied afterwards and the element is
    // reselected; the list is not re-sorted here.
    e.edit(app);
    Method method = ((MethodType)app).getMethod();
    method.uniqueNameFor(e,e.getType());
    list.setSelectedValue(e,true);
    ((MethodType)app).setModelChanged(true);
  }

  protected void cleanElements() {
    // Iterates over a clone because elements is modified inside the loop; enumerating it directly
    // while removing would skip entries.
    Vector copy = (Vector)elements.clone();
    Enumeration enm = copy.elements();
    while (enm.hasMoreElements()) {
      ProcessElement e = (ProcessElement)enm.nextElement();
      Hashtable diagrams = getDiagrams(e);
      // Elements that any diagram still refers to are skipped; only unused ones are removed below.
      if (diagrams.size() > 0) continue;
      Enumeration ds = diagrams.keys();
      while (ds.hasMoreElements()) {
        Diagram d = (Diagram)ds.nextElement();
        Vector nodes = (Vector)diagrams.get(d);
        Enumeration ns = nodes.elements();
        while (ns.hasMoreElements()) d.removeNode((Node)ns.nextElement());
      }
      Method method = ((MethodType)app).getMethod();
      if (elements.indexOf(e) == 0) {
        elements.removeElement(e);
        model.removeRange(0,0);
        method.getElements(e.getType()).removeElement(e);
      }
      else {
        elements.removeElement(e);
        model.removeElement(e);
        method.getElements(e.getType()).removeElement(e);
      }
    }
    ((MethodType)app).setModelChanged(true);
  }

  protected void importElements() {
    // Nothing happens if no model file is chosen or the file fails to load.
    Method method = openMethod();
    if (method == null) return;
    // The current selection index is remembered and restored after the merge, which rebuilds the
    // tabbed panes.
    int index = list.getSelectedIndex();
    Cursor cursor = app.getFrame().getCursor();
    app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    // The dialog returns the picked elements as a method, or null when cancelled, in which case
    // nothing is merged.
    method = new ImportElementDialog(app,method).select();
    if (method != null) {
      // This local shadows the app field with the BPModel view of the same application.
      BPModel app = (BPModel)this.app;
      app.getMethod().add(method);
      app.setToTabbedPanes();
      app.repaint();
      list.setSelectedIndex(index);
      app.setModelChanged(true);
    }
    app.getFrame().setCursor(cursor);
  }

  protected Method openMethod() {
    Method method = null;
    // Opens a load dialog in the model home directory, filtered to .mdl files and offset 10 pixels
    // from the frame's corner.
    FileDialog fileDialog = new FileDialog(app.getFrame(),Public.texts.getString("Open"),FileDialog.LOAD);
    fileDialog.setDirectory(((MethodType)app).getModelHome());
    fileDialog.setFile("*.mdl");
    fileDialog.setLocation(app.getFrame().getLocationOnScreen().x+10,app.getFrame().getLocationOnScreen().y+10);
    fileDialog.show();
    String name = fileDialog.getFile();
    // Returns null when the user cancels, when the chosen file does not exist, or when reading
    // fails, which also shows an error message.
    if (name == null) return method;
    String directory = fileDialog.getDirectory();
    File file = new File(directory,name);
    if (file.exists()) {
      Cursor cursor = app.getFrame().getCursor();
      app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
      ObjectInput input = null;
      try {
        String pathname = file.toString();
        input = Public.openFile(pathname);
        // The file must hold one serialized Method; on success its directory becomes the model
        // home for later dialogs.
        method = (Method)input.readObject();
        ((MethodType)app).setModelHome(directory);
        app.getFrame().setCursor(cursor);
      }
      catch(Exception ex) {
        app.getFrame().setCursor(cursor);
        JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("ModelNotLoaded"),
          Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);
      }
      finally {
        // Failures while closing are ignored, including the null input left when opening the file
        // failed.
        try {
          input.close();
        }
        catch(Exception e) {}
      }
    }
    return method;
  }

  public void mouseClicked(MouseEvent e) {
    // A double click edits the selected element, as the Edit button does.
    if (e.getClickCount() == 2) editElement();
  }

  public void update() {
    // A fresh element is created only to learn the type this panel lists; this method does not
    // keep it.
    ProcessElement e = factory.createProcessElement();
    elements.removeAllElements();
    model.removeAllElements();
    Method method = ((MethodType)app).getMethod();
    Enumeration enm = method.getElements(e.getType()).elements();
    while (enm.hasMoreElements()) elements.insertElement(enm.nextElement());
    enm = elements.elements();
    while (enm.hasMoreElements()) model.addElement(enm.nextElement());
    list.revalidate();
  }
}
