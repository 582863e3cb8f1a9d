/*
 * Builds a modal dialog that shows a drawing connection's label and cardinalities, and for flows
 * the scenarios they belong to. The constructor fills the shared text, from and to widgets from
 * the connection. The type code then picks one create method, which lays out the center area from
 * buildLabel, buildCardinality and, in one case, buildScenarios, and sets the dialog size. A Close
 * button in the south area disposes the dialog, and no code here reads the fields back into the
 * connection.
 */
package bpm.gui.view;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ViewConnection extends ModalDialog {

   // view options
   public static final int ALL = 0;
   /**
    * Type codes for the constructor: each picks one create method, and any other value leaves the
    * center area empty.
    */
   public static final int LABEL = 1;
   public static final int FROM = 2;
   public static final int TO = 3;
   public static final int SCENARIOS = 4;

   /**
    * buildScenarios casts this to Flow, so the SCENARIOS type needs a Flow or the cast throws
    * ClassCastException.
    */
   protected Connection connection;
   protected JTextArea text;
   protected JTextField from, to;
   /**
    * Created only by buildScenarios, so it stays null for every type but SCENARIOS.
    */
   protected JTextField scenarios;

   public ViewConnection(AppType app, Connection connection, int type) {
      super(app, Public.texts.getString("ViewConnection"));
      this.connection = connection;
      setLayout(new BorderLayout(5,5));

      // init widgets
      text = new JTextArea(connection.getLabel(), 30, 3);
      text.setFont(getFont());
      new TextEditMenu(text);
      // Both cardinality fields are built for every type, even when the chosen layout shows only
      // one of them or neither.
      from = new JTextField(connection.getFromCard());
      to = new JTextField(connection.getToCard());

      // Example: type 3 (TO) calls createTO, which shows the label and the target cardinality at
      // 250 by 250, while a value such as 7 falls to default and adds no center panel and makes no
      // setSize call.
      switch(type) {
         case ALL: createALL(); break;
         case LABEL: createLABEL(); break;
         case FROM: createFROM(); break;
         case TO: createTO(); break;
         case SCENARIOS: createSCENARIOS(); break;
         default: break;
      }

      JPanel south = new JPanel(new BorderLayout());
      JPanel south_west = new JPanel(new GridLayout(1,1,5,5));

      JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
      setDefaultFocus(close);

      south_west.add(close);
      south.add("West",south_west);

      // Close does nothing but dispose the dialog, as the close method below shows.
      close.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { close(); }});

      // borders
      south.setBorder(new EmptyBorder(5,5,5,5));

      // add the button panel to the content pane
      add("South",south);
   }

   protected void createALL() {
      // initialize content
      JPanel panel = new JPanel(new BorderLayout(5,5));
      JPanel cards = new JPanel(new BorderLayout(5,5));

      cards.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
      // Source cardinality sits above target cardinality, and each is headed by the name of the
      // element at that end of the connection.
      cards.add("North", buildCardinality(connection.getFrom().getElement().getName(), from));
      cards.add("South", buildCardinality(connection.getTo().getElement().getName(), to));

      panel.add("Center", buildLabel());
      panel.add("South", cards);
      panel.setBorder(new EmptyBorder(5,5,5,5));
      add("Center", panel);
      // Each layout sets its own size, and this one is the tallest but one because it holds both
      // cardinality fields.
      dialog.setSize(250,300);
   }

   protected void createLABEL() {
      // initialize content
      add("Center", buildLabel());
      dialog.setSize(250,200);
   }

   protected void createFROM() {
      // initialize content
      JPanel panel = new JPanel(new BorderLayout(5,5));
      JPanel cards = new JPanel(new BorderLayout(5,5));

      cards.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
      // Only the source end is added here; the to field is built but never placed.
      cards.add("North", buildCardinality(connection.getFrom().getElement().getName(), from));

      panel.add("Center", buildLabel());
      panel.add("South", cards);
      panel.setBorder(new EmptyBorder(5,5,5,5));
      add("Center", panel);
      dialog.setSize(250,250);
   }

   protected void createTO() {
      // initialize content
      JPanel panel = new JPanel(new BorderLayout(5,5));
      JPanel cards = new JPanel(new BorderLayout(5,5));

      cards.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
      // Only the target end is added here; the from field is built but never placed.
      cards.add("South", buildCardinality(connection.getTo().getElement().getName(), to));

      panel.add("Center", buildLabel());
      panel.add("South", cards);
      panel.setBorder(new EmptyBorder(5,5,5,5));
      add("Center", panel);
      dialog.setSize(250,250);
   }

   protected void createSCENARIOS() {
      // initialize content
      JPanel panel = new JPanel(new BorderLayout(5,5));
      JPanel north = new JPanel(new BorderLayout());
      JPanel cards = new JPanel(new BorderLayout());
      // The scenarios border is titled with the source element's name, while the cardinality below
      // belongs to the target end.
      String name = connection.getFrom().getElement().getName();

      north.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("Scenarios")+": "+name));
      north.add("North", buildScenarios());

      cards.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
      cards.add("South", buildCardinality(connection.getTo().getElement().getName(), to));

      panel.add("North", north);
      panel.add("Center", buildLabel());
      panel.add("South", cards);
      panel.setBorder(new EmptyBorder(5,5,5,5));
      add("Center", panel);
      dialog.setSize(250,320);
   }

   protected JPanel buildLabel() {
      JPanel panel = new JPanel(new BorderLayout(5,5));
      JPanel area = new JPanel(new BorderLayout());
      // Wraps the one shared text area, so every layout edits the same widget; each create method
      // calls this only once, since a Swing component can sit in only one parent.
      JScrollPane scroll = new JScrollPane(text);

      area.add("North",new JLabel(Public.texts.getString("Label")+": "));
      area.add("Center", scroll);
      panel.add("Center",area);
      panel.setBorder(new EmptyBorder(5,5,5,5));
      return panel;
   }

   protected JPanel buildCardinality(String name, JTextField card) {
      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());
      panel.add("North", new JLabel(name+":"));
      panel.add("South", card);
      return panel;
   }

   protected JPanel buildScenarios() {
      JPanel panel = new JPanel(new GridLayout(2,1));
      // The cast fails for any connection that is not a Flow.
      Flow flow = (Flow)connection;
      int[] sc = flow.getScenarios();
      String s = "";
      // initialize the scenarios string from the array of integers
      for(int i=0; i<sc.length; i++) {
         // Scenarios are stored zero-based and shown one-based, with commas between entries:
         // getScenarios() returning {0,2} gives "1,3", with no comma after the last entry.
         s = s+(sc[i]+1);
         if(i!=sc.length-1) s=s+",";
      }
      // An empty array leaves s empty, which later selects All and disables the field; otherwise
      // Scenarios is selected and the list can be edited.
      scenarios = new JTextField(s);
      ButtonGroup group = new ButtonGroup();
      JRadioButton all = new JRadioButton(Public.texts.getString("All"));
      JRadioButton select = new JRadioButton(Public.texts.getString("Scenarios")+" [1,2..]:");
      group.add(all); group.add(select);

      JPanel selection = new JPanel(new BorderLayout());
      selection.add("West",select);
      selection.add("Center",scenarios);

      // The radio buttons only enable or disable the field, and its text is kept either way.
      all.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { scenarios.setEnabled(false); } });
      select.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { scenarios.setEnabled(true); } });

      // initialize widget state
      if(s.length()==0) { all.setSelected(true); scenarios.setEnabled(false); }
      else select.setSelected(true);

      // add to panel
      panel.add(all);
      panel.add(selection);
      return panel;
   }

   protected void close() {
      // Only disposes the dialog; no widget value is read back.
      dialog.dispose();
   }
}
