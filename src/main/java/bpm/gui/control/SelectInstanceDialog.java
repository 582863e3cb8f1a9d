/*
 * Modal dialog listing, in name order, the instances of an object's type that refer to that
 * object, with several selectable at once. select calls show and then returns the selected vector,
 * which insert fills from the list's selection just before disposing the dialog; Cancel leaves it
 * empty. Create instantiates the object directly, or offers a popup of candidates when
 * searchAllChildren finds more than one. Created and edited instances go straight into the
 * control's instance vector and set the control-changed flag.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.Instance;
import bpm.gui.ModalDialog;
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
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class SelectInstanceDialog extends ModalDialog {
    protected AppType app;
    protected SortedVector instances;
    protected DefaultListModel model;
    protected JList list;
    protected JScrollPane scroll;
    /**
     * Filled only by insert; it stays empty if the dialog is cancelled.
     */
    protected Vector selected;
    protected InstanceFactory factory;
    protected ProcessObject object;

    public SelectInstanceDialog(AppType app,ProcessObject object,InstanceFactory factory) {
	super(app,Public.texts.getString("Instances"));
	// save application
	this.app = app;
	this.factory = factory;
	this.object = object;
	// layout dialog
	setLayout(new BorderLayout(5,5));
	// setup selected options
	selected = new Vector();
	// set up model
	model = new DefaultListModel();
	// set up instances
	instances = new SortedVector() {
            public boolean compare(Object first,Object second) {
		Collator collator = Collator.getInstance();
		if(collator.compare(((Nameable)first).getName(),((Nameable)second).getName()) < 0) return true;
		else return false;
	    }
	};
	// The type comes from the object here, not from the factory.
	Vector e = ((ControlType)app).getControl().getInstances(object.getType());
	Enumeration en = e.elements();
	while(en.hasMoreElements()) {
	    Instance inst = (Instance)en.nextElement();
	    if(inst.getObjects().contains(object)) instances.insertElement(inst);
	}
	Enumeration ie = instances.elements();
	while(ie.hasMoreElements()) model.addElement(ie.nextElement());
	// create center
	JPanel center = new JPanel(new BorderLayout());
	// create list
        list = new JList(model);
	// Multiple-interval selection lets insert return any number of instances, including none.
	list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	list.setCellRenderer(new NameCellRenderer());
	scroll = new JScrollPane(list);
	//create east component of center
	JPanel east_center = new JPanel(new BorderLayout());
	east_center.setBorder(new EmptyBorder(0,5,0,5));
	JPanel north_east_center = new JPanel(new GridLayout(2,1,5,5));
        JButton create = new JButton(" "+Public.texts.getString("Create")+" ");
        JButton edit = new JButton(" "+Public.texts.getString("Edit")+" ");
	north_east_center.add(create);
	north_east_center.add(edit);
	east_center.add("North",north_east_center);
	// fill center
	center.add("Center",scroll);
	center.add("East",east_center);
	center.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),object.getName()));
	// create south component
        JPanel south = new JPanel(new BorderLayout());
        JPanel south_west = new JPanel(new GridLayout(1,2,5,5));
        JButton insert = new JButton(" "+Public.texts.getString("Select")+" ");
	setDefaultFocus(insert);
        JButton cancel = new JButton(" "+Public.texts.getString("Cancel")+" ");
	south_west.add(insert);
	south_west.add(cancel);
	south.add("West",south_west);
	// add listeners
	insert.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                insert();
            } 
        });
        cancel.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                cancel();
            } 
        });
	create.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                createInstance();
            } 
        });
	edit.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                editInstance();
            } 
        });
	list.addMouseListener(new MouseAdapter() {
	    public void mouseClicked(MouseEvent e) {
		SelectInstanceDialog.this.mouseClicked(e);
	    }
	});
	// add components to dialog
	JPanel outerCenter = new JPanel(new BorderLayout());
	outerCenter.add("Center",center);
	outerCenter.setBorder(new EmptyBorder(5,5,5,5));
	south.setBorder(new EmptyBorder(5,5,5,5));
	add("Center",outerCenter);
	add("South",south);
	// size dialog
	dialog.setSize(300,300);
    }

    /**
     * getSelectedValues returns the selected instances in list order, so selected keeps that
     * order.
     */
    protected void insert() {
	Object[] els = list.getSelectedValues();
	for(int i = 0;i < els.length;i++) selected.addElement(els[i]);
	dialog.dispose();
    }

    protected void cancel() {
	dialog.dispose();
    }

    /**
     * Two or more children lead to a popup; with zero or one, the given object itself is
     * instantiated. For example, a single child still results in an instance of the object, not of
     * that child.
     */
    protected void createInstance() {
	// check if we have multiple creation options
	Control control = ((ControlType)app).getControl();
	Vector children = control.searchAllChildren(object);
	if(children.size() > 1) selectObject(children);
	else instantiate(object);
    }

    /**
     * The instance is appended to both the sorted vector and the model instead of being inserted
     * by name, so it appears at the end of the list until the dialog is rebuilt.
     */
    protected void instantiate(ProcessObject object) {
	// create new instance
	Instance i = factory.createInstance();
	// assign object
	i.assignObject(app,object);
	// insert
	instances.addElement(i);
	model.addElement(i);
	// register instance and assign default name
	Control control = ((ControlType)app).getControl();
	control.getInstances(i.getType()).addElement(i);
	// Same default naming as in the object panel: the localized "a" text followed by the object's
	// name, which uniqueNameFor may then change.
	i.setName(Public.texts.getString("a")+object.getName());
	// update name
	control.uniqueNameFor(i,i.getType());
	// update visual component
	list.revalidate();
	// select new instance
	list.setSelectedValue(i,true);
	// mark as changed
	((ControlType)app).setControlChanged(true);
    }

    /**
     * Each menu item captures its own final object, so choosing an item instantiates exactly that
     * object. The popup opens at a fixed offset of 50,50 within the dialog.
     */
    protected void selectObject(Vector objects) {
	// set up popup
	JPopupMenu popup = new JPopupMenu();
	// add objects
	Enumeration os = objects.elements();
	while(os.hasMoreElements()) {
	    final ProcessObject o = (ProcessObject)os.nextElement();
	    JMenuItem item = new JMenuItem(o.getName());
	    item.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    instantiate(o);
		}
	    });
	    popup.add(item);
	}
	// present popup
	popup.show(this,50,50);
    }

    protected void editInstance() {
	// get selected value
	Instance i = (Instance)list.getSelectedValue();
	// Does nothing when nothing is selected; with several selected, getSelectedValue returns the
	// first one.
	if(i == null) return;
	// edit
	i.edit(app);
	// ensure unique name
	Control control = ((ControlType)app).getControl();
	control.uniqueNameFor(i,i.getType());
	// update visual component
	list.setSelectedValue(i,true);
	// mark as changed
	((ControlType)app).setControlChanged(true);
    }

    public void mouseClicked(MouseEvent e) {
	// check for double-clicks
	if(e.getClickCount() == 2) editInstance();
    }

    /**
     * The same vector is returned on every call, so values from earlier selections stay in it.
     */
    public Vector select() {
	show();
	return selected;
    }
}
