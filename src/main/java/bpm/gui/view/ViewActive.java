/*
 * Builds a modal dialog from an active object: its name in a text field above two tables,
 * attributes and services, each with two headed columns. The tables get row-by-row copies made by
 * copy(), so replacing cells in the table rows leaves the object's own vectors untouched, and
 * nothing in the dialog is written back to the object.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Active;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Read-only dialog showing an active object's name, attributes and services. Closing only
 * disposes it.
 */
public class ViewActive extends ModalDialog {

   protected Active active;
   protected JTextField text;
   protected TablePanel attrTable;
   protected TablePanel servTable;

   public ViewActive(AppType app, Active active) {
      super(app, Public.texts.getString("ViewActiveObject"));
      this.active = active;

      setLayout(new BorderLayout(5,5));

      JPanel north = new JPanel(new BorderLayout());
      JLabel label = new JLabel(Public.texts.getString("Name"));
      text = new JTextField(active.getName());
      new TextEditMenu(text);

      north.add("North",label);
      north.add("South",text);

      // center panel, attributes and services; the tables hold copies of the rows
      JPanel center = new JPanel(new GridLayout(2,1,0,0));
      // Each table gets its own header vector; a fresh one is built for the services table instead
      // of reusing this one.
      Vector headers = new Vector();
      headers.addElement(Public.texts.getString("Attribute"));
      headers.addElement(Public.texts.getString("Value"));
      attrTable = new TablePanel(app, Public.texts.getString("Attributes"),copy(active.getAttributes()),headers,false,false);

      headers = new Vector();
      headers.addElement(Public.texts.getString("Service"));
      headers.addElement(Public.texts.getString("Description"));
      servTable = new TablePanel(app, Public.texts.getString("Services"),copy(active.getServices()),headers,false,false);
      center.add(attrTable);
      center.add(servTable);

      // south panel, contains the close button
      JPanel south = new JPanel(new BorderLayout());
      JPanel south_west = new JPanel(new GridLayout(1,1,5,5));
      JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
      // Close becomes the default button and gets focus when the base class shows the dialog.
      setDefaultFocus(close);
      south_west.add(close);
      south.add("West",south_west);

      close.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { close(); }});

      north.setBorder(new EmptyBorder(5,5,5,5));
      center.setBorder(new EmptyBorder(0,5,0,5));
      south.setBorder(new EmptyBorder(5,5,5,5));

      add("North",north);
      add("Center",center);
      add("South",south);

      // The size is set after the content is added; show() then centers the dialog on its owner
      // frame.
      dialog.setSize(450,480);
   }

   /**
    * Builds a new outer vector of cloned rows, whose cells stay shared, so replacing a cell in the
    * table leaves the original row alone. Each row must be a Vector or the cast fails, and an
    * empty vector gives an empty table.
    */
   protected Vector copy(Vector rows) {
      Vector data = new Vector();
      Enumeration e = rows.elements();
      while(e.hasMoreElements())
         data.addElement(((Vector)e.nextElement()).clone());
      return data;
   }

   protected void close() { dialog.dispose(); }
}
