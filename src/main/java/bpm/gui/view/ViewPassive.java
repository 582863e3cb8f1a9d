/*
 * Shows a passive object's name and attribute table in a modal dialog with a Close button. The
 * name goes in a text field at the top. The attributes are copied into a Vector of row Vectors and
 * shown in a TablePanel headed Attribute and Value. Close disposes the dialog without reading
 * either widget back.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Passive;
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

public class ViewPassive extends ModalDialog {

   protected Passive passive;
   protected JTextField text;
   protected TablePanel table;

   public ViewPassive(AppType app, Passive passive) {
      super(app, Public.texts.getString("ViewPassiveObject"));
      this.passive = passive;

      // set border layout
      setLayout(new BorderLayout(5,5));

      JPanel north = new JPanel(new BorderLayout());
      JLabel label = new JLabel(Public.texts.getString("Name"));
      text = new JTextField(passive.getName());
      // The TextEditMenu is built for the name field and its reference is not kept.
      new TextEditMenu(text);

      north.add("North",label);
      north.add("South",text);

      JPanel center = new JPanel(new BorderLayout());
      Vector data = new Vector();

      // Each attribute row must be a Vector or the cast throws ClassCastException; clone gives the
      // table its own row Vector, while the cell objects inside stay shared with the passive
      // object.
      Enumeration rows = passive.getAttributes().elements();
      while(rows.hasMoreElements())
         data.addElement(((Vector)rows.nextElement()).clone());

      Vector headers = new Vector();
      // Headers are added in column order, Attribute first and then Value, to match the two
      // entries of each row.
      headers.addElement(Public.texts.getString("Attribute"));
      headers.addElement(Public.texts.getString("Value"));

      table = new TablePanel(app, Public.texts.getString("Attributes"),data,headers,false,false);
      center.add("Center",table);

      // south panel, contains the close button
      JPanel south = new JPanel(new BorderLayout());
      JPanel south_west = new JPanel(new GridLayout(1,1,5,5));

      // south west panel contains the button
      JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
      setDefaultFocus(close);
      south_west.add(close);

      south.add("West",south_west);

      // add listeners to buttons
      close.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { close(); }});

      // borders
      north.setBorder(new EmptyBorder(5,5,5,5));
      center.setBorder(new EmptyBorder(5,5,5,5));
      south.setBorder(new EmptyBorder(5,5,5,5));

      add("North",north);
      add("Center",center);
      add("South",south);

      dialog.setSize(450,350);
   }

   /**
    * Only disposes the dialog, so edits to the name field and the table are dropped.
    */
   protected void close() { dialog.dispose(); }
}
