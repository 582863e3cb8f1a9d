/*
 * Builds a modal dialog from an activity: its name field above a scenario table with name, time
 * and costs columns, while each row's description is kept in a separate vector handed to the
 * table. The rows are new vectors built from each scenario, so the activity's own scenario vectors
 * are never given to the table.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.method.Activity;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Read-only dialog showing an activity's name and scenarios (name, time, costs and description).
 * Closing only disposes it.
 */
public class ViewActivity extends ModalDialog {

   protected Activity activity;
   protected JTextField text;
   protected TablePanel table;

   public ViewActivity(AppType app, Activity activity) {
      super(app, Public.texts.getString("Activity"));
      this.activity = activity;

      setLayout(new BorderLayout(5,5));

      JPanel north = new JPanel(new BorderLayout());
      JLabel label = new JLabel(Public.texts.getString("Name"));
      text = new JTextField(activity.getName());
      new TextEditMenu(text);
      north.add("North",label);
      north.add("South",text);

      // scenarios as in the edit dialog: three columns, the description apart
      Vector data = new Vector();
      Vector descs = new Vector();
      // Each scenario is read by position: 0 name, 1 time text, 2 costs, 3 description; a scenario
      // with fewer than four entries throws, and no scenarios give an empty table.
      for (int i = 0; i < activity.getScenarios().size(); i++) {
         Vector scenario = (Vector) activity.getScenarios().elementAt(i);
         Vector row = new Vector();
         row.addElement(scenario.elementAt(0));
         // The time is stored as text and goes through Time for display; the cast fails if that
         // entry is not a String.
         row.addElement(new Time((String) scenario.elementAt(1)).toString());
         row.addElement(scenario.elementAt(2));
         data.addElement(row);
         // descs stays index-aligned with data, one description for each row.
         descs.addElement(scenario.elementAt(3));
      }
      Vector headers = new Vector();
      headers.addElement(Public.texts.getString("Scenario"));
      headers.addElement(Public.texts.getString("Time"));
      headers.addElement(Public.texts.getString("Costs"));
      // This table constructor takes the descriptions as a separate argument after the headers.
      table = new TablePanel(app, Public.texts.getString("Scenarios"), data, headers, descs, false, false);
      JPanel center = new JPanel(new BorderLayout());
      center.add("Center",table);

      JPanel south = new JPanel(new BorderLayout());
      JPanel south_west = new JPanel(new GridLayout(1,1,5,5));
      JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
      setDefaultFocus(close);
      south_west.add(close);
      south.add("West",south_west);

      close.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { close(); }});

      north.setBorder(new EmptyBorder(5,5,5,5));
      center.setBorder(new EmptyBorder(5,5,5,5));
      south.setBorder(new EmptyBorder(5,5,5,5));

      add("North",north);
      add("Center",center);
      add("South",south);

      // Fixed size, set after the content is added; show() then centers the dialog on its owner
      // frame.
      dialog.setSize(480,350);
   }

   protected void close() { dialog.dispose(); }
}
