/*
 * Builds one tabbed ComponentInstancePanel for each component object reachable from the objects of
 * an instance, and all of these panels share one components vector. Because they share that
 * vector, the panel in a newly selected tab is refreshed so that edits made in another tab show
 * up.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.method.ProcessObject;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CompositeInstancePanel extends JPanel{
protected AppType app;
protected Instance instance;
protected Vector components;
/**
 * Maps each component ProcessObject to its panel; if the same component is found under two
 * objects, put replaces the first panel with the second.
 */
protected Hashtable types;
protected JTabbedPane tabbed;

public CompositeInstancePanel(AppType app, Instance instance, Vector components){
      super(new BorderLayout());
      this.app=app;
      this.instance=instance;
      this.components=components;
      
      types=new Hashtable<>();
      
      Control control=((ControlType)app).getControl();
      
      Enumeration ts=instance.getObjects().elements();
      while(ts.hasMoreElements()){
            ProcessObject object=(ProcessObject)ts.nextElement();
            Enumeration cs=control.searchAllComponents(object).elements();
            while(cs.hasMoreElements()){
                  ProcessObject c=(ProcessObject)cs.nextElement();
		  InstanceFactory factory=null;
 		  // Picks the factory by each component's own type, with "active" giving ActiveInstance
 		  // and anything else giving PassiveInstance.
 		  if(c.getType().equals("active")){
			   		factory=new InstanceFactory(){
							public Instance createInstance(){
								return new ActiveInstance();
		      		}};
	  			}
      		  else{
      					factory=new InstanceFactory(){
								public Instance createInstance(){
									return new PassiveInstance();
			     			 }};
	  						}
                  types.put(c, new ComponentInstancePanel(app, c, components, factory));
            }
      }

      tabbed=new JTabbedPane(JTabbedPane.TOP);
      // Tabs follow the Hashtable's key enumeration, which sets no fixed order, not the order in
      // which the components were found.
      Enumeration typeKeys=types.keys();
      while(typeKeys.hasMoreElements()){
            ProcessObject object=(ProcessObject)typeKeys.nextElement();
            tabbed.addTab(object.getName(), (JPanel)types.get(object));
      }
      add("Center", tabbed);
      
      tabbed.addChangeListener(
		          new ChangeListener(){
                              public void stateChanged(ChangeEvent e) {
                                          updatePanels();
                              }});
      
}
protected void updatePanels(){
      // getSelectedComponent returns null when there are no tabs, and the check skips the update
      // in that case.
      ComponentInstancePanel panel=(ComponentInstancePanel)tabbed.getSelectedComponent();
      if(panel!=null) panel.update();
}
}
