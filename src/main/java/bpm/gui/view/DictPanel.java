/*
 * Lists the given process elements sorted by name in the default locale's order, with View and
 * Analyze buttons acting on the single selected entry; a double click also views it. The elements
 * are inserted into a sorted vector and copied from there into the list model, so the caller's
 * vector is only kept to rebuild from on update(). Analyzing runs an analyzer on the element and
 * shows its results in a separate dialog while the frame shows a wait cursor.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ViewAnalysis;
import bpm.method.Analyzer;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 * Read-only dictionary: the sorted elements of one kind, each can be viewed and analyzed.
 */
public class DictPanel extends JPanel implements Updateable {
  protected AppType app;
  protected Vector source;
  protected SortedVector elements;
  protected DefaultListModel model;
  protected JList list;
  protected JScrollPane scroll;

  public DictPanel(AppType app, Vector elements) {
    this.app = app;
    // compare returns true only when the collator puts the first name strictly before the second;
    // equal names return false.
    this.elements = new SortedVector() {
      public boolean compare(Object first, Object second) {
        Collator c = Collator.getInstance();
        if (c.compare(((Nameable)first).getName(),((Nameable)second).getName()) < 0) return true;
        return false;
      }
    };
    model = new DefaultListModel();
    setLayout(new BorderLayout());
    JPanel center = new JPanel(new BorderLayout());
      list = new JList(model);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new NameCellRenderer());
      scroll = new JScrollPane(list);
    center.add("Center",scroll);
    center.setBorder(new EmptyBorder(5,5,5,5));
    JPanel east = new JPanel(new BorderLayout());
      JPanel east_north = new JPanel(new GridLayout(2,1,10,10));
        JButton view = new JButton(" "+Public.texts.getString("View")+" ");
        JButton analyze = new JButton(" "+Public.texts.getString("Analyze")+" ");
      east_north.add(view);
      east_north.add(analyze);
    east.add("North",east_north);
    east.setBorder(new EmptyBorder(5,5,5,5));

    view.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { viewElement(); }
    });
    analyze.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { analyzeElement(); }
    });
    list.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) { DictPanel.this.mouseClicked(e); }
    });
    add("Center",center);
    add("East",east);
    setElements(elements);
  }

  /**
   * Clears and refills both the sorted copy and the list model, so calling it again with the same
   * vector picks up added, removed or renamed elements; an empty vector leaves an empty list.
   */
  public void setElements(Vector elements) {
    source = elements;
    this.elements.removeAllElements();
    model.removeAllElements();
    Enumeration e = elements.elements();
    while (e.hasMoreElements())
      this.elements.insertElement(e.nextElement());
    e = this.elements.elements();
    while (e.hasMoreElements()) model.addElement(e.nextElement());
    list.revalidate();
  }

  protected void viewElement() {
    ProcessElement e = (ProcessElement)list.getSelectedValue();
    // With nothing selected the button does nothing.
    if (e == null) return;
    e.view(app);
  }

  protected void analyzeElement() {
    ProcessElement e = (ProcessElement)list.getSelectedValue();
    if (e == null) return;
    // The frame's current cursor is saved so it can be put back after the results dialog's show()
    // returns.
    Cursor cursor = app.getFrame().getCursor();
    app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    Analyzer analyzer = new Analyzer(app);
    Hashtable results = analyzer.analyze(e);
    ViewAnalysis analysis = new ViewAnalysis(app,e,results);
    analysis.show();
    app.getFrame().setCursor(cursor);
  }

  /**
   * Only a double click views the element; single clicks are left to the list's own selection.
   */
  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) viewElement();
  }

  /**
   * Rereads the stored source vector, re-sorting it after its elements have changed.
   */
  public void update() {
    setElements(source);
  }
}
