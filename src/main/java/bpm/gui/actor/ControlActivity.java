/*
 * Shows and drives one remote activity. A Scenario tab lists its scenarios, Input and Output tabs
 * appear when it is ready or active, and there are controls to run an external class, start it and
 * finish it. Nearly every remote call sits in a try that swallows exceptions, so a communication
 * failure leaves defaults or skips a step instead of reporting it. Start, finish and close first
 * send the edited scenario rows and selected index back through updateScenarios(). Start and
 * finish then refresh the buttons with updateControl() and ask the employee's manager to update.
 * External execution loads a BPExtern class by name and gives it adapters for the activity and its
 * instances.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.control.adapter.ActorActiveInstanceAdapter;
import bpm.control.adapter.ActorActivityAdapter;
import bpm.control.adapter.ActorPassiveInstanceAdapter;
import bpm.control.api.BPActive;
import bpm.control.api.BPExtern;
import bpm.control.api.BPPassive;
import bpm.gui.ModalDialog;
import bpm.gui.TablePanel;
import bpm.gui.TextEditMenu;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorActivity;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Public;
import bpm.tool.Time;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** This class provides controlling of an activity. */
public class ControlActivity extends ModalDialog {
  protected AppType app;
  protected RemoteActorActivity activity;
  protected JTextField text;
  protected JTextField extern;
  protected TablePanel table;
  /**
   * Read once in the constructor, and only when the activity is ready or active. Otherwise it
   * stays null and is passed as null to setOutputInstances by finishActivity() and close().
   */
  protected Hashtable inputInstances;
  protected Hashtable outputInstances;
  protected JButton execute;
  protected JButton start;
  protected JButton finish;
  /**
   * Row selected in the scenario table at the last updateScenarios() call, sent to the activity as
   * its index.
   */
  protected int selected;

  public ControlActivity(AppType dflt, RemoteActorActivity activity) {
    super(dflt, Public.texts.getString("Activity"));
    this.app = dflt;
    this.activity = activity;
    setLayout(new BorderLayout(5, 5));
    JPanel center = new JPanel(new BorderLayout());
    JPanel scenarioPanel = new JPanel(new BorderLayout());
    JTabbedPane tabbed = new JTabbedPane(JTabbedPane.BOTTOM);
    tabbed.addTab(Public.texts.getString("Scenario"), scenarioPanel);
    JPanel instancesPanel;
    try {
      // If the remote check or either instance read throws, the tabs not yet added are left out
      // and the dialog still opens.
      if(activity.isReady() || activity.isActive()) {
        inputInstances = activity.getInputInstances();
        outputInstances = activity.getOutputInstances();
        instancesPanel = new ActivityInstancePanel(dflt, activity,
            inputInstances, false);
        tabbed.addTab(Public.texts.getString("Input"), instancesPanel);
        instancesPanel = new ActivityInstancePanel(dflt, activity,
            outputInstances, true);
        tabbed.addTab(Public.texts.getString("Output"), instancesPanel);
      }
    } catch(Exception e) {}
    center.add("Center", tabbed);
    Vector data = new Vector();
    Vector headers = new Vector();
    Vector descriptions = new Vector();
    Vector scenarios = new Vector();
    try {
      scenarios = activity.getScenarios();
    } catch(Exception e) {}
    // Each remote row holds four values: name, time string, costs, description. Column 0 and
    // column 2 are copied as they are, column 1 is parsed by Time and shown as its toString(), and
    // column 3 goes into descriptions, so data row i and description i stay aligned. For example,
    // a row of name "A", a time, costs "5" and description "d" gives the table row "A", the
    // formatted time, "5", with "d" as description 0.
    for(int i = 0; i < scenarios.size(); i++) {
      Vector row = new Vector();
      row = (Vector)(scenarios.elementAt(i));
      data.addElement(new Vector());
      for(int j = 0; j < 4; j++) {
        if(j < 3) {
          if(j == 1) {
            Time time = new Time((String)row.elementAt(j));
            ((Vector)(data.elementAt(i))).addElement(time.toString());
          } else {
            ((Vector)(data.elementAt(i))).addElement(row.elementAt(j));
          }
        } else {
          descriptions.addElement(row.elementAt(3));
        }
      }
    }
    headers.addElement(Public.texts.getString("Scenario"));
    headers.addElement(Public.texts.getString("Time"));
    headers.addElement(Public.texts.getString("Costs"));
    table = new TablePanel(dflt, Public.texts.getString("Scenarios"),
        data, headers, descriptions, false, false);
    int index = 0;
    try {
      // A failed read keeps index 0, so the first row is preselected.
      index = activity.getIndex();
    } catch(Exception e) {}
    table.getTable().setRowSelectionInterval(index, index);
    table.changeDescription(index);
    scenarioPanel.add("Center", table);
    JPanel south = new JPanel(new BorderLayout());
    // Two by two grid: the external command field and Execute on the first row, Start and Finish
    // on the second.
    JPanel south_north = new JPanel(new GridLayout(2, 2, 5, 5));
    String ext = "";
    try {
      ext = activity.getExtern();
    } catch(Exception e) {}
    extern = new JTextField(ext);
    new TextEditMenu(extern);
    execute = new JButton(" " + Public.texts.getString("Execute") + " ");
    ImageIcon icon = (ImageIcon)Public.ICONS.get("execute");
    execute.setIcon(icon);
    start = new JButton(" " + Public.texts.getString("StartActivity") + " ");
    icon = (ImageIcon)Public.ICONS.get("start");
    start.setIcon(icon);
    finish = new JButton(" " + Public.texts.getString("FinishActivity") + " ");
    icon = (ImageIcon)Public.ICONS.get("finish");
    finish.setIcon(icon);
    south_north.add(extern);
    south_north.add(execute);
    south_north.add(start);
    south_north.add(finish);
    south_north.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Control")));
    center.add("South", south_north);
    JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
    JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
    setDefaultFocus(close);
    south_west.add(close);
    south.add("West", south_west);
    execute.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        executeExtern();
      }
    });
    start.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        startActivity();
      }
    });
    finish.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        finishActivity();
      }
    });
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        close();
      }
    });
    center.setBorder(new EmptyBorder(5, 5, 5, 5));
    south.setBorder(new EmptyBorder(5, 5, 5, 5));
    add("Center", center);
    add("South", south);
    // Sets the initial button states from the activity's current state.
    updateControl();
    dialog.setSize(480, 400);
  }

  /**
   * A ready activity is started first, so the external code runs after the switch to active. The
   * command's first whitespace-separated token is the class name, and the rest is split on ';' and
   * ','. For example, "my.Tool a; b,c" gives class "my.Tool" and arguments "a", "b" and "c".
   */
  protected void executeExtern() {
    try {
      if(activity.isReady()) {
        startActivity();
      }
    } catch(Exception e) {}
    StringTokenizer tokenizer = new StringTokenizer(extern.getText());
    if(tokenizer.countTokens() == 0) {
      return;
    }
    String classname = "";
    Vector arguments = new Vector();
    try {
      classname = tokenizer.nextToken().trim();
      // reads arguments until the tokenizer runs out of tokens and throws
      while(true) {
        // nextToken(";,") switches the delimiters for all later calls. After the class name, the
        // text is therefore cut only at semicolons and commas, and each piece is trimmed.
        arguments.addElement(tokenizer.nextToken(";,").trim());
      }
    } catch(Exception e) {
      // This catch is the normal path. It is reached when nextToken throws because the tokens are
      // used up, and it turns the collected arguments into an array.
      String[] args = new String[arguments.size()];
      for(int i = 0; i < args.length; i++) {
        args[i] = (String)(arguments.elementAt(i));
      }
      try {
        // The class needs a no-argument constructor and must implement BPExtern. Any failure here,
        // including one thrown by execute(), shows the same error message.
        Class cl = Class.forName(classname);
        BPExtern ext = (BPExtern)(cl.newInstance());
        Vector active = new Vector();
        Vector passive = new Vector();
        // Input and output instances are merged, inputs first, and sorted by getType(): "active"
        // goes to one list, anything else to the other. contains() keeps an instance that appears
        // in both maps from being added twice.
        Enumeration is = activity.getInputInstances().elements();
        while(is.hasMoreElements()) {
          RemoteActorInstance i = (RemoteActorInstance)(is.nextElement());
          if(i.getType().equals("active")) {
            if(!active.contains(i)) {
              active.addElement(i);
            }
          } else {
            if(!passive.contains(i)) {
              passive.addElement(i);
            }
          }
        }
        Enumeration is1 = activity.getOutputInstances().elements();
        while(is1.hasMoreElements()) {
          RemoteActorInstance i = (RemoteActorInstance)(is1.nextElement());
          if(i.getType().equals("active")) {
            if(!active.contains(i)) {
              active.addElement(i);
            }
          } else {
            if(!passive.contains(i)) {
              passive.addElement(i);
            }
          }
        }
        BPActive[] as = new BPActive[active.size()];
        BPPassive[] ps = new BPPassive[passive.size()];
        for(int i = 0; i < as.length; i++) {
          as[i] = new ActorActiveInstanceAdapter((RemoteActorActiveInstance)
            (active.elementAt(i)));
        }
        // Every instance whose type is not "active" is cast to RemoteActorPassiveInstance.
        for(int i = 0; i < ps.length; i++) {
          ps[i] = new ActorPassiveInstanceAdapter((RemoteActorPassiveInstance)
            (passive.elementAt(i)));
        }
        ActorActivityAdapter adapter = getAdapter();
        ext.execute(args, adapter, as, ps);
        repaint();
      } catch(Exception ell) {
        JOptionPane.showMessageDialog(app.getFrame(), Public.texts.getString("ExternalApplicationFailedOrNotFound"), Public.texts.getString("Error") + "!", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Scenario numbers given to setScenario are one-based, so scenario 2 selects table row 1. The
   * table is disabled while its selection and description change and re-enabled even if that
   * fails. The manager is then asked to update.
   */
  protected ActorActivityAdapter getAdapter() {
    return new ActorActivityAdapter(activity) {
      public void setScenario(int scenario) {
        super.setScenario(scenario);
        try {
          table.getTable().setEnabled(false);
          table.getTable().setRowSelectionInterval(
            super.getScenario() - 1, super.getScenario() - 1);
          table. changeDescription(super.getScenario() - 1);
          table.getTable().setEnabled(true);
        } catch(Exception e) { table.getTable().setEnabled(true); }
        Employee employee = ((ActorType)app).getEmployee();
        try {
          employee.getManager().update();
        } catch(Exception e) {}
      }
    };
  }

  /**
   * Scenarios are sent before the state change, so the activity holds the current choice when it
   * becomes active.
   */
  protected void startActivity() {
    updateScenarios();
    try {
      activity.setActive();
    } catch(Exception e) {}
    updateControl();
    updateRemoteApp();
  }

  protected void finishActivity() {
    updateScenarios();
    try {
      // Output instances are written before the activity is marked finished. If that write throws,
      // setFinished() is skipped because both share one try.
      activity.setOutputInstances(outputInstances);
      activity.setFinished();
    } catch(Exception e) {}
    updateControl();
    updateRemoteApp();
  }

  /**
   * Saves scenarios and output instances without changing the activity's state or notifying the
   * manager, unlike start and finish.
   */
  protected void close() {
    table.updateData();
    updateScenarios();
    try {
      activity.setOutputInstances(outputInstances);
    } catch(Exception e) {}
    dialog.dispose();
  }

  /**
   * Rows are sent back as name, time, costs, description. Each table row is cut back to its three
   * columns and gets the current description, restoring the four-element form the constructor
   * split apart however often this runs.
   */
  protected void updateScenarios() {
    // The table's selected row becomes the activity index sent below.
    selected = table.getSelectedRow();
    Vector data = table.getData();
    Vector descriptions = table.getDescriptions();
    for(int i = 0; i < data.size(); i++) {
      ((Vector)(data.elementAt(i))).setSize(3);
      ((Vector)(data.elementAt(i))).addElement(descriptions.elementAt(i));
    }
    // One try covers all three calls, so a failure in setScenarios() also skips setIndex() and
    // updateInformation().
    try {
      activity.setScenarios(data);
      activity.setIndex(selected);
      activity.updateInformation();
    } catch(Exception e) {}
  }

  protected void updateControl() {
    // The command field is never editable here, so the external command always comes from the
    // activity.
    extern.setEnabled(false);
    try {
      // The three checks are independent, so a later match overrides an earlier one. A finished,
      // used or idle activity ends with all three buttons disabled. If no state matches, the
      // buttons keep their previous states.
      if(activity.isReady()) {
        start.setEnabled(true);
        finish.setEnabled(false);
        execute.setEnabled(true);
      }
      if(activity.isActive()) {
        start.setEnabled(false);
        finish.setEnabled(true);
        execute.setEnabled(true);
      }
      if(activity.isFinished() || activity.isUsed() || activity.isIdle()) {
        start.setEnabled(false);
        finish.setEnabled(false);
        execute.setEnabled(false);
      }
    } catch(Exception e) {}
  }

  /**
   * Failures, including a missing manager, are ignored, so the dialog carries on even if the
   * remote view is not refreshed.
   */
  protected void updateRemoteApp() {
    Employee employee = ((ActorType)app).getEmployee();
    try {
      employee.getManager().update();
    } catch(Exception e) {}
  }
}
