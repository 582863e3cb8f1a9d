/*
 * Lays out one tab per component object of an instance, each tab a ComponentInstancePanel over the
 * same shared components vector. The component objects come from the Employee's manager, which is
 * searched for every object the instance holds. Because every tab edits the same vector, switching
 * tabs refreshes the newly selected panel so it shows changes made in the other tabs.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompositeInstancePanel extends JPanel {
  protected AppType               app;
  protected RemoteActorInstance   instance;
  protected Vector                components;
  /**
   * Maps each component object to its panel; a component returned for more than one object keeps
   * only the last panel built for it.
   */
  protected Hashtable             types;
  protected JTabbedPane           tabbed;

  public
  CompositeInstancePanel(
  AppType               app,
  RemoteActorInstance   instance,
  Vector                components
  ) {
    super(new BorderLayout());
    this.app = app;
    this.instance = instance;
    this.components = components;
    types = new Hashtable();
    Vector objects = new Vector();
    try {
      objects = instance.getObjects();
    } catch (Exception e) {}
    // app must also implement ActorType, because its Employee supplies the manager used for the
    // search. If getObjects failed above, objects stays empty and no tabs are created.
    Employee employee = ((ActorType)app).getEmployee();
    Enumeration ts = objects.elements();
    while (ts.hasMoreElements()) {
      RemoteActorObject object;
      object = (RemoteActorObject)ts.nextElement();
      Vector comps = new Vector();
      try {
        comps = employee.getManager().searchAllComponents(object);
      } catch (Exception e) {}
      Enumeration cs = comps.elements();
      while (cs.hasMoreElements()) {
        RemoteActorObject c = (RemoteActorObject)cs.nextElement();
        types.put(
          c,
          new ComponentInstancePanel(app, c, components)
        );
      }
    }
    tabbed = new JTabbedPane(JTabbedPane.TOP);
    // Tabs follow the Hashtable's key order, which need not match the order in which the
    // components were found.
    Enumeration ts1 = types.keys();
    while (ts1.hasMoreElements()) {
      RemoteActorObject object = (RemoteActorObject)ts1.nextElement();
      String name = Public.texts.getString("CommunicationError");
      try {
        name = object.getName();
      } catch (Exception e) {}
      tabbed.addTab(
        name,
        (JPanel)types.get(object)
      );
    }
    add("Center", tabbed);
    tabbed.addChangeListener(
      new ChangeListener() {
        public void
        stateChanged(ChangeEvent e) {
          updatePanels();
        }
      }
    );
  }

  /**
   * getSelectedComponent returns null when there are no tabs, hence the check.
   */
  protected void
  updatePanels() {
    ComponentInstancePanel panel;
    panel = (ComponentInstancePanel)tabbed.getSelectedComponent();
    if(panel != null) {
      panel.update();
    }
  }

}
