/*
 * Shows a business process in a modal dialog: its name in a text field at the top, its description
 * in a scrolling text area and its external flag in a check box below that. Values are read from
 * the process once, in the constructor. The Close button only disposes the dialog, so this code
 * stores no change made in the widgets back into the process.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.method.BusinessProcess;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class ViewProcess extends ModalDialog {

   protected BusinessProcess process;
   protected JTextField text;
   protected JCheckBox external;
   protected JTextArea spec;

   public ViewProcess(AppType app, BusinessProcess process) {
      super(app, Public.texts.getString("ViewProcess"));
      this.process = process;

      // set border layout
      setLayout(new BorderLayout(5,5));

      JPanel north = new JPanel(new BorderLayout());
      JLabel label = new JLabel(Public.texts.getString("Name"));
      text = new JTextField(process.getName());
      // A TextEditMenu is built for both the name field and the description area, and neither
      // reference is kept.
      new TextEditMenu(text);

      north.add("North",label);
      north.add("South",text);

      // center panel, contains external checkbox and spec
      JPanel center = new JPanel(new BorderLayout());
      JPanel panel = new JPanel(new BorderLayout());
      // text spec
      spec = new JTextArea(process.getSpec(),50,5);
      spec.setFont(this.getFont());
      new TextEditMenu(spec);
      JScrollPane scr = new JScrollPane(spec);

      JLabel lbl = new JLabel(Public.texts.getString("Description"));
      // Placed south of the description so the text area takes the remaining height; it starts
      // checked when getExternal() returns true.
      external = new JCheckBox(Public.texts.getString("External"),process.getExternal());
      panel.add("North",lbl);
      panel.add("Center",scr);
      panel.add("South",external);
      center.add("Center",panel);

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

      dialog.setSize(450,300);
   }

   /**
    * Only disposes the dialog; the name, description and check box state are not read back.
    */
   protected void close() { dialog.dispose(); }
}
