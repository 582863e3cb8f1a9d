/*
 * Lists, in name order, the instances in a shared components vector that are linked to one
 * ProcessObject, and lets the user add, remove and edit them. The constructor and update both
 * filter components down to the instances whose getObjects contains the panel's object, insert
 * them into a name-sorted SortedVector, and copy that into the list model. Add and remove change
 * the shared components vector and then call update. Because the vector is shared, changes made
 * here can affect other holders of it, and update is the way to bring this panel's view back in
 * line.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ComponentInstancePanel extends JPanel{
protected AppType app;
protected ProcessObject object;
/**
 * Vector passed in by the caller and changed in place by add and remove, so other panels given the
 * same vector see the changes once they call update.
 */
protected Vector components;

protected InstanceFactory factory;

/**
 * Name-ordered subset of components linked to object; it is rebuilt from scratch on each update.
 */
protected SortedVector filtered;
protected DefaultListModel filteredModel;
protected JList filteredList;
protected JScrollPane filteredScroll;

public ComponentInstancePanel(AppType app, ProcessObject object, Vector components, InstanceFactory factory){
      super();
      this.app=app;
      this.object=object;
      this.components=components;
      this.factory=factory;

      setLayout(new GridLayout(1, 1, 5, 5));

      filteredModel=new DefaultListModel<>();
      filtered=new SortedVector(){
      // Reports true when the first name collates before the second under the default-locale
      // Collator, which is the ordering rule SortedVector is given.
      public boolean compare(Object o1, Object o2){
            Collator collator=Collator.getInstance();
            if(collator.compare(((Nameable)o1).getName(),
            ((Nameable)o2).getName())<0)
              return true;
            else
              return false;
      }};

      Enumeration e=components.elements();
      while(e.hasMoreElements()){
      	Instance i=(Instance)e.nextElement();
	// Only instances that reference this panel's object are shown; other entries of components
	// stay in the vector but are hidden here.
	if(i.getObjects().contains(object))
      		filtered.insertElement(i);
	}
      Enumeration filteredElements=filtered.elements();
      while(filteredElements.hasMoreElements())
      	filteredModel.addElement(filteredElements.nextElement());

      JPanel center=new JPanel(new BorderLayout(5, 5));

      filteredList=new JList<>(filteredModel);
      filteredList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      filteredList.setCellRenderer(new NameCellRenderer());
      filteredScroll=new JScrollPane(filteredList);

      JPanel center_east=new JPanel(new BorderLayout());
      center_east.setBorder(new EmptyBorder(0, 5, 0, 5));
     
      JPanel center_north_east=new JPanel(new GridLayout(3, 1, 5, 5));
      JButton add=new JButton(" " + Public.texts.getString("Add") + " ");
      JButton remove=new JButton(" " + Public.texts.getString("Remove") + " ");
      JButton edit=new JButton(" " + Public.texts.getString("Edit") + " ");     
      
      center_north_east.add(add);
      center_north_east.add(remove);
      center_north_east.add(edit);
      
      center_east.add("North", center_north_east);

      center.add("Center", filteredScroll);
      center.add("East", center_east);
      center.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("Instances")));
      
      add(center);
      
      add.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        addInstances();}});
      remove.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        removeInstance();}});
      edit.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        editInstance();}});
    filteredList.addMouseListener(
			new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					instancesClicked(e);
		      }});
}
/**
* Edits the selected element of the list.
*/
protected void editInstance(){
    Instance i=(Instance)filteredList.getSelectedValue();
    if(i==null) return;
    i.edit(app);
    Control control=((ControlType)app).getControl();
    // Editing may change the name, so a unique name is enforced, and the sorted position is only
    // refreshed on the next update.
    control.uniqueNameFor(i, i.getType());
    filteredList.setSelectedValue(i, true);
    ((ControlType)app).setControlChanged(true);
}
/**
* When an item of the list is double clicked, <br>
* a dialog is open to edit it.
* @param  e : Double Mouse Click Condition
*/
public void instancesClicked(MouseEvent e){
	int clicks=e.getClickCount();
	if(clicks==2){
			editInstance();
	}
}
/**
* Lets the user select instances of the actual ProcessObject
* and adds those not yet present to the components.
*/
protected void addInstances(){
      // The selection dialog gets this panel's object and factory, so the offered and created
      // instances are tied to that ProcessObject.
      Vector els=new SelectInstanceDialog(app, object, factory).select();
      if(els.size()==0) return;
      Enumeration enm=els.elements();
      while(enm.hasMoreElements()){
            Instance i=(Instance)enm.nextElement();
	    // A contains check stops duplicates, so re-adding an instance that is already a component
	    // changes nothing.
	    if(!components.contains(i))
        	components.addElement(i);
      }
      update();
}
/**
* When an element of the list is selected and 
* the button 'REMOVE' is pressed, then 
* element is deleted.
*/
protected void removeInstance(){
  Instance i=(Instance)filteredList.getSelectedValue();
  if(i==null) return;
  // The instance is removed from the shared vector itself, not just from this view, so it
  // disappears for every panel that uses components.
  components.removeElement(i);
  update();
}

public void update(){
      // Both the model and the sorted vector are emptied first; otherwise refiltering would add
      // duplicates to each.
      filteredModel.removeAllElements();
      filtered.removeAllElements();     
      
      Enumeration e=components.elements();
      while(e.hasMoreElements()){
            Instance i=(Instance)e.nextElement();
	    if(i.getObjects().contains(object))
              filtered.insertElement(i);
      }
      Enumeration filteredElements=filtered.elements();
      while(filteredElements.hasMoreElements())
      	filteredModel.addElement(filteredElements.nextElement());
	// revalidate asks Swing to lay the list out again after its contents have been replaced.
	filteredList.revalidate();
}
}
