/*
 * Shows the waiting instances of one controlled object in a list and lets the user add, remove,
 * edit and reorder them, then stores the result on the object when the dialog is closed. The
 * constructor takes the object's instance vector as the working list and copies it into a list
 * model. Every button edits that vector, and then either rebuilds the model through update or
 * changes the model in step with the vector. The InstanceFactory chosen in the constructor is
 * passed to the selection dialog, so new instances match the object's active or passive type.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.ActiveInstance;
import bpm.control.Control;
import bpm.control.ControlledObject;
import bpm.control.Instance;
import bpm.control.PassiveInstance;
import bpm.gui.ModalDialog;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;
import bpm.tool.control.InstanceFactory;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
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

/**
* Charge Dialog. <br>
* To charge and discharge the waiting instances of a controlled object.
*/

public class ChargeDialog extends ModalDialog {
protected AppType app;
protected ControlledObject object;
/**
 * Working list of waiting instances that every action edits; close hands it back to the object
 * through setInstances.
 */
protected Vector instances;
/**
 * Display copy of instances, which must be kept in the same order as the vector because selection
 * indexes are read from the list.
 */
protected DefaultListModel model;
protected JList list;
protected JScrollPane scroll;
/**
 * Creates instances of the kind matching the controlled object, for use by SelectInstanceDialog in
 * addInstances.
 */
protected InstanceFactory factory;
      
public ChargeDialog (AppType app, ControlledObject object){
      super(app, Public.texts.getString("ChargeDischarge"));
      this.app=app;
      this.object=object;

      factory=null;
      // Only the exact type string "active" yields ActiveInstance; any other value, including a
      // different case, falls through to PassiveInstance.
      if(object.getType().equals("active")){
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
      
      setLayout(new BorderLayout(5, 5));
      model=new DefaultListModel<>();
      // The list starts from the object's current instances, in their stored order.
      instances=object.getInstances();
      Enumeration e=instances.elements();
      while(e.hasMoreElements())
      	model.addElement(e.nextElement());
      JPanel center=new JPanel(new BorderLayout());
      list=new JList<>(model);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      list.setCellRenderer(new NameCellRenderer());
      scroll=new JScrollPane(list);

      JPanel east_center=new JPanel(new BorderLayout());
      east_center.setBorder(new EmptyBorder(0, 5, 0, 5));
      
      JPanel north_east_center=new JPanel(new GridLayout(3, 1, 5, 5));
      JButton addInstance=new JButton(" " + Public.texts.getString("Add") + " ");
      JButton removeInstance=new JButton(" " + Public.texts.getString("Remove") + " ");
      JButton editInstance=new JButton(" " + Public.texts.getString("Edit") + " ");
      north_east_center.add(addInstance);
      north_east_center.add(removeInstance);
      north_east_center.add(editInstance);

      JPanel south_east_center=new JPanel(new GridLayout(2, 1, 5, 5));
      JButton moveUpInstance=new JButton(" " + Public.texts.getString("MoveUp") + " ");
      JButton moveDownInstance=new JButton(" " + Public.texts.getString("MoveDown") + " ");
      south_east_center.add(moveUpInstance);
      south_east_center.add(moveDownInstance);
      
      
      east_center.add("North", north_east_center);
      east_center.add("South", south_east_center);

      
      center.add("Center", scroll);
      center.add("East", east_center);
      center.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),
      Public.texts.getString("WaitingInstances")));

      JPanel south=new JPanel(new BorderLayout());
      JPanel south_west= new JPanel(new GridLayout(1, 1, 5, 5));
      JButton close= new JButton("   " + Public.texts.getString("Close") + "   ");
      // The Close button gets default focus, so the keyboard path out of the dialog also writes
      // the list back.
      setDefaultFocus(close);
      south_west.add(close);
      
      south.add("West", south_west);

      list.addMouseListener(
			new MouseAdapter(){
				public void mouseClicked(MouseEvent e){
					instancesClicked(e);
		      }});
     addInstance.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        addInstances();}});
     removeInstance.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        removeInstance();}});
      editInstance.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        editInstance();}});

      moveUpInstance.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        moveUpInstance();}});

      moveDownInstance.addActionListener(
			new ActionListener(){
                  public void actionPerformed(ActionEvent e) {
                        moveDownInstance();}});

      
      close.addActionListener(
			new ActionListener(){
                    public void actionPerformed(ActionEvent e) {
                        close();}});
     
      JPanel outerCenter=new JPanel(new BorderLayout());
      outerCenter.add("Center", center);
      outerCenter.setBorder(new EmptyBorder(5, 5, 5, 5));
      south.setBorder(new EmptyBorder(5, 5, 5, 5));
      add("Center", outerCenter);
      add("South", south);
      
      // The size is set on the underlying dialog held by ModalDialog, not on this panel.
      dialog.setSize(300, 350);
}
/**
* Lets the user select instances and adds them
* to the list of waiting instances.
*/
protected void addInstances(){
      // The element of the controlled node is cast to ProcessObject, so a node holding any other
      // element type throws ClassCastException here.
      Vector els=new SelectInstanceDialog(app,
      (ProcessObject)(object.getControlledNode().getElement()), factory).select();
      // An empty selection, for example a cancelled dialog, leaves the list and model untouched.
      if(els.size()==0) return;
      Enumeration enm=els.elements();
      while(enm.hasMoreElements()){
            Instance i=(Instance)enm.nextElement();
        // Selected instances are appended at the end without a duplicate check, so the same
        // instance can be waiting more than once.
        instances.addElement(i);
      }
      update();
}
/**
* Removes the selected element of the list.
*/
protected void removeInstance(){
  Instance i=(Instance)list.getSelectedValue();
  if(i==null) return;
  // removeElement drops only the first occurrence equal to the selected instance, and update then
  // rebuilds the model from the vector.
  instances.removeElement(i);
  update();
}
/**
* Edits the selected element of the list.
*/
protected void editInstance(){
    Instance i=(Instance)list.getSelectedValue();
    if(i==null) return;
    // After the user edits the instance, the control renames it if needed so that its name is
    // unique among instances of its type. The instance is then reselected so that it stays
    // highlighted and scrolled into view.
    i.edit(app);
    Control control=((ControlType)app).getControl();
    control.uniqueNameFor(i, i.getType());
    list.setSelectedValue(i, true);
    ((ControlType)app).setControlChanged(true);
}
/**
* When an item of the list is double clicked, <br>
* a dialog is open to edit it.
* @param  e : Double Mouse Click Condition
*/
public void instancesClicked(MouseEvent e){
	int clicks=e.getClickCount();
	// Only a click count of exactly 2 opens the editor; single and triple clicks are ignored.
	if(clicks==2){
			editInstance();
	}
}

/**
* Moves up the current selected element.
*/
public void moveUpInstance(){
    Instance i=(Instance)list.getSelectedValue();
    // The index is read before removal, because after removeElement the selection no longer points
    // at this instance.
    int index=list.getSelectedIndex();
    if(i==null) return;
    instances.removeElement(i);
    model.removeElement(i);
    --index;
    // For example, moving the top item gives 0-1 = -1, which is clamped to 0, so the instance goes
    // back to the top.
    if(index<0) index=0;
    instances.insertElementAt(i, index);
    model.insertElementAt(i, index);
    list.setSelectedValue(i, true);
    ((ControlType)app).setControlChanged(true);
}
/**
* Moves down the current selected element.
*/
public void moveDownInstance(){
      Instance i=(Instance)list.getSelectedValue();
      int index=list.getSelectedIndex();
      if(i==null) return;
      instances.removeElement(i);
      model.removeElement(i);
      ++index;
      int size=instances.size();
      // After removal the size is one less, so for three items with the last one selected the
      // index becomes 2+1 = 3, is clamped to size 2, and the instance stays last.
      if(index>size) index=size;
      // The vector and the model get the same insert so that their orders stay identical without a
      // full rebuild.
      instances.insertElementAt(i, index);
      model.insertElementAt(i, index);
      list.setSelectedValue(i, true);
      ((ControlType)app).setControlChanged(true);
}
/**
* Sets the list of waiting instances of the current 
* object and closes the dialog. 
*/
protected void close(){
      try{
        // If setInstances throws, the method returns before dispose, so the dialog stays open and
        // the edits are kept.
        object.setInstances(instances);
      }
      catch(Exception e){
            return;
      }
      dialog.dispose();
}

public void update(){
      // The model is cleared and refilled from instances, so it shows the vector's exact current
      // order.
      model.removeAllElements();
      Enumeration e=instances.elements();
      while(e.hasMoreElements())
      	model.addElement(e.nextElement());
	list.revalidate();
}
}
