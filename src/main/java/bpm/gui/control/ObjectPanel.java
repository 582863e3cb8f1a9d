/*
 * Shows two lists side by side: the process objects sorted by name on the left, and on the right
 * the control's instances that refer to the selected object. Selecting an object runs
 * changeInstances, which rebuilds the right list from the control. Create, Delete and Edit change
 * the control's instance vector and then set the application's control-changed flag. View, and a
 * double-click on an object, open that object's own view. update reloads the objects from the
 * method and empties the instance list. The app passed in is cast to both ControlType and
 * MethodType, so it must implement both.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.app.MethodType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.method.Method;
import bpm.method.ProcessObject;
import bpm.tool.NameCellRenderer;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.SortedVector;
import bpm.tool.Updateable;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ObjectPanel extends JPanel implements Updateable {
    protected AppType app;
    /**
     * Holds the objects in name order; objModel is refilled from it so the left list always shows
     * that order.
     */
    protected SortedVector objects;
    protected DefaultListModel instModel,objModel;
    protected InstanceFactory factory;
    protected JList instList,objList;
    protected JScrollPane instScroll,objScroll;

    public ObjectPanel(AppType app,Vector objects,InstanceFactory factory) {
	// call superclass
	super();
	// set references
	this.app = app;
	// compare returns true only when the first name sorts strictly before the second under the
	// default locale's Collator, so equal names give false. Every element must implement Nameable,
	// or the cast throws ClassCastException.
	this.objects = new SortedVector() {
            public boolean compare(Object first,Object second) {
		Collator collator = Collator.getInstance();
		if(collator.compare(((Nameable)first).getName(),((Nameable)second).getName()) < 0) return true;
		else return false;
	    }
	};
	objModel = new DefaultListModel();
	// The caller's objects are inserted into the sorted vector first and then copied into objModel
	// in sorted order; the caller's Vector itself is not kept.
	Enumeration e = objects.elements();
	while(e.hasMoreElements()) this.objects.insertElement(e.nextElement());
	Enumeration se = this.objects.elements();
	while(se.hasMoreElements()) objModel.addElement(se.nextElement());
	instModel = new DefaultListModel();
	this.factory = factory;
	// layout panel
	setLayout(new BorderLayout());
	// create components for center
	JPanel center = new JPanel(new GridLayout(1,2,5,5));
	JPanel west_center = new JPanel(new BorderLayout(5,5));
	JLabel objLabel = new JLabel(Public.texts.getString("Objects")+": ");
	objList = new JList(objModel);
	objList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	objList.setCellRenderer(new NameCellRenderer());
	objScroll = new JScrollPane(objList);
	west_center.add("North",objLabel);
	west_center.add("Center",objScroll);
	JPanel east_center = new JPanel(new BorderLayout(5,5));
	JLabel instLabel = new JLabel(Public.texts.getString("Instances")+": ");
	instList = new JList(instModel);
	instList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	instList.setCellRenderer(new NameCellRenderer());
	instScroll = new JScrollPane(instList);
	east_center.add("North",instLabel);
	east_center.add("Center",instScroll);
	center.add(west_center);
	center.add(east_center);
	center.setBorder(new EmptyBorder(5,5,5,5));
	// create components for west
        JPanel west = new JPanel(new BorderLayout());
	JPanel west_north = new JPanel(new GridLayout(2,1,5,5));
        JButton view = new JButton(" "+Public.texts.getString("View")+" ");
	west_north.add(new JLabel());
	west_north.add(view);
	west.add("North",west_north);
	west.setBorder(new EmptyBorder(0,5,0,5));
	// create components for east
        JPanel east = new JPanel(new BorderLayout());
	JPanel east_north = new JPanel(new GridLayout(4,1,5,5));
        JButton create = new JButton(" "+Public.texts.getString("Create")+" ");
        JButton delete = new JButton(" "+Public.texts.getString("Delete")+" ");
        JButton edit = new JButton(" "+Public.texts.getString("Edit")+" ");
	east_north.add(new JLabel());
	east_north.add(create); 
	east_north.add(delete); 
	east_north.add(edit);
	east.add("North",east_north);
	east.setBorder(new EmptyBorder(0,5,0,5));
	// create listeners
	objList.addListSelectionListener(new ListSelectionListener() {
	   public void valueChanged(ListSelectionEvent e) {
	       // Runs on every selection change, including one that clears the selection;
	       // changeInstances then empties the instance list.
	       changeInstances();
	   }
	});
        view.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                viewObject();
            } 
        });
	create.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                createInstance();
            } 
        });
	delete.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                deleteInstance();
            } 
        });
	edit.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                editInstance();
            } 
        });
	instList.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		instancesClicked(e);
	    }
	});
	objList.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		objectsClicked(e);
	    }
	});
	// add components to panel
	add("Center",center);
	add("West",west);
	add("East",east);
	setBorder(new BevelBorder(BevelBorder.LOWERED));
    }

    /**
     * Replaces the sorted objects and the left list with the new vector, but unlike update it
     * leaves instModel untouched.
     */
    public void setObjects(Vector objects) {
	// setup
	this.objects.removeAllElements();
	objModel.removeAllElements();
	// reinsert elements
	Enumeration e = objects.elements();
	while(e.hasMoreElements()) this.objects.insertElement(e.nextElement());
	Enumeration se = this.objects.elements();
	while(se.hasMoreElements()) objModel.addElement(se.nextElement());
	objList.revalidate();
    }

    /**
     * Rebuilds the right list from scratch: if no object is selected the list is only emptied;
     * otherwise every control instance of the factory's type whose objects contain the selected
     * object is inserted, in name order.
     */
    protected void changeInstances() {
	ProcessObject o = (ProcessObject)objList.getSelectedValue();
	if(o == null) {
	    instModel.removeAllElements();
	    instList.revalidate();
	    return;
	}
	// setup
	instModel.removeAllElements();
	// The factory instance is created only to learn the instance type; it is not registered
	// anywhere and is then dropped.
	Instance ins = factory.createInstance();
	Control control = ((ControlType)app).getControl();
	Vector ile = control.getInstances(ins.getType());
	SortedVector il = new SortedVector() {
            public boolean compare(Object first,Object second) {
		Collator collator = Collator.getInstance();
		if(collator.compare(((Nameable)first).getName(),((Nameable)second).getName()) < 0) return true;
		else return false;
	    }
	};
	// search
	Enumeration e = ile.elements();
	while(e.hasMoreElements()) {
	    Instance i = (Instance)e.nextElement();
	    // Vector.contains matches by equals, so an instance shows up once, however many of its
	    // objects equal the selection.
	    if(i.getObjects().contains(o)) il.insertElement(i);
	}
	// copy
	Enumeration enm = il.elements();
	while(enm.hasMoreElements()) instModel.addElement(enm.nextElement());
	// update visual component
	instList.revalidate();
    }

    /**
     * Does nothing when no instance is selected. After editing, uniqueNameFor may rename the
     * instance; the list is not re-sorted here, so its order can be off until changeInstances runs
     * again.
     */
    protected void editInstance() {
	// get selected value
	Instance i = (Instance)instList.getSelectedValue();
	if(i == null) {
	    return;
	}
	// edit
	i.edit(app);
	// ensure unique name
	Control control = ((ControlType)app).getControl();
	// Runs after edit so that a name typed in the editor is checked against the other instances of
	// the same type.
	control.uniqueNameFor(i,i.getType());
	// update visual component
	instList.setSelectedValue(i,true);
	// mark as changed
	((ControlType)app).setControlChanged(true);
    }
    
    /**
     * Only a double-click edits; single clicks just change the selection.
     */
    public void instancesClicked(MouseEvent e) {
	// check for double-click
	if(e.getClickCount() == 2) {
	    editInstance();
	}
    }

    /**
     * Needs a selected object; with none it returns without creating anything.
     */
    protected void createInstance() {
	// get selected object
	ProcessObject o = (ProcessObject)objList.getSelectedValue();
	if(o == null) return;
	// create new instance
	Instance i = factory.createInstance();
	// assign object
	i.assignObject(app,o);
	// add to list
	Control control = ((ControlType)app).getControl();
	// The instance is added to the control's vector before it gets its name, and uniqueNameFor
	// runs after the default name is set.
	control.getInstances(i.getType()).addElement(i);
	// assign default name
	i.setName(Public.texts.getString("a")+o.getName());
	// update name
	control.uniqueNameFor(i,i.getType());
	// update instance list
	changeInstances();
	// mark as changed
	((ControlType)app).setControlChanged(true);
    }

    /**
     * Removes the selected instance from the control's vector of its type, then from the component
     * list of each composite instance still in that same vector. Composites held in vectors of
     * other types are not scanned.
     */
    protected void deleteInstance() {
	// get selected value
	Instance i = (Instance)instList.getSelectedValue();
	if(i == null) return;
	// remove instance
	Control control = ((ControlType)app).getControl();
	Vector instances = control.getInstances(i.getType());
	instances.removeElement(i);
	// process composite instances
	Enumeration is = instances.elements();
	while(is.hasMoreElements()) {
	    Instance instance = (Instance)is.nextElement();
	    if(instance.isComposite()) instance.getComponents().removeElement(i);
	}
	// update lists
	changeInstances();
	// mark as changed
	((ControlType)app).setControlChanged(true);
    }

    /**
     * Returns without action when no object is selected.
     */
    protected void viewObject() {
	// get selected value
	ProcessObject object = (ProcessObject)objList.getSelectedValue();
	if(object == null) return;
	// view
	object.view(app);
    }
    
    public void objectsClicked(MouseEvent e) {
	// check for double-click
	if(e.getClickCount() == 2) {
	    viewObject();
	}
    }
    
    /**
     * As in changeInstances, the factory instance only supplies the type used to fetch the
     * method's elements.
     */
    public void update() {
	// get instance type
	Instance i = factory.createInstance();
	// refresh elements
	objects.removeAllElements();
	// The instance list is emptied because the old selection is gone after reloading.
	instModel.removeAllElements();
	objModel.removeAllElements();
	Method method = ((MethodType)app).getMethod();
	Enumeration enm = method.getElements(i.getType()).elements();
	while(enm.hasMoreElements()) objects.insertElement(enm.nextElement());
	Enumeration sortedEnm = objects.elements();
	while(sortedEnm.hasMoreElements()) objModel.addElement(sortedEnm.nextElement());
	// update components
	objList.revalidate();
	instList.revalidate();
    }
}
