/*
 * Builds a modal dialog that lists the instances of a remote actor object, sorted by name, and
 * returns the ones the user picks. The constructor fetches the instances through the employee's
 * manager and fills two parallel structures: the instances vector and the list model of display
 * names. Row i of the list is expected to name instances.elementAt(i). insert(), editInstance()
 * and instantiate() all depend on that pairing. Create asks the manager for the object's children
 * and either instantiates the object directly or offers a popup of candidates. Edit opens the
 * active or passive editor depending on the instance type. select() shows the dialog and returns
 * the vector that insert() filled.
 */
package bpm.gui.actor;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.remote.RemoteActorActiveInstance;
import bpm.remote.RemoteActorInstance;
import bpm.remote.RemoteActorObject;
import bpm.remote.RemoteActorPassiveInstance;
import bpm.tool.Public;
import bpm.tool.SortedVector;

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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

// ----------------------------------------------
public class SelectInstanceDialog extends ModalDialog {

	// Parameters and variables
	protected AppType app;
	/**
	 * Holds the remote instances in the same order as the list rows, so a list index can be used
	 * directly as an index here.
	 */
	protected SortedVector instances;
	protected DefaultListModel model;
	protected JList list;
	protected JScrollPane scroll;
	/**
	 * Starts empty and is filled only by insert(), so select() returns an empty vector when the
	 * dialog is closed with Cancel.
	 */
	protected Vector selected;
	protected RemoteActorObject object;

	// ----------------------------------------------
	public SelectInstanceDialog(AppType app, RemoteActorObject object) {
		super(app,Public.texts.getString("Instances"));
		this.app=app;
		this.object=object;
		setLayout(new BorderLayout(5,5));
		// selected objects
		selected=new Vector();
		// list model
		model=new DefaultListModel();
		// create sorted vector of objects
		instances=new SortedVector() {
			// Answers whether first sorts before second, comparing the two instance names with the
			// default locale Collator. For example, names "Beta" and "Alpha" give false for (Beta,
			// Alpha) and true for (Alpha, Beta).
			public boolean compare(Object first, Object second) {
				Collator c=Collator.getInstance();
				try {
					if(c.compare(
						((RemoteActorInstance)first).getName(),
						((RemoteActorInstance)second).getName())<0) {
						return true;
					}
					else {
						return false;
					}
				}
				catch(Exception e) {
				}
				// Reached when either name fetch throws; the pair is then reported as in order, so
				// the result depends on the argument order.
				return true;
			}
		};
		// get all instances of object
		Vector els=new Vector();
		boolean cancelation=false;
		Employee employee=((ActorType)app).getEmployee();
		try {
			// On failure, a warning is shown and els stays the empty vector, so the list comes up
			// empty and cancelation later disables every button but Cancel.
			els=employee.getManager().getInstances(object);
		}
		catch(Exception ex) {
			cancelation=true;
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
		}
		Enumeration e=els.elements();
		while(e.hasMoreElements()) {
			instances.insertElement(e.nextElement());
		}
		// fill the list model
		Enumeration in=instances.elements();
		while(in.hasMoreElements()) {
			RemoteActorInstance o=(RemoteActorInstance)in.nextElement();
			// The placeholder is used when a name can't be fetched. The row is still added, so
			// list indices keep matching instances.
			String name=Public.texts.getString("CommunicationError");
			try {
				name=o.getName();
			}
			catch(Exception ex) {
			}
			model.addElement(name);
		}
		// fill list
		JPanel center=new JPanel(new BorderLayout());
		list=new JList(model);
		// Several rows, including non-adjacent ones, can be chosen, and insert() collects all of
		// them.
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		scroll=new JScrollPane(list);
		// east buttons: create instance and edit instance
		JPanel east_center=new JPanel(new BorderLayout());
		east_center.setBorder(new EmptyBorder(0,5,0,5));
		JPanel north_east_center=new JPanel(new GridLayout(2,1,5,5));
		JButton create=new JButton(" "+Public.texts.getString("Create")+" ");
		JButton edit=new JButton(" "+Public.texts.getString("Edit")+" ");
		north_east_center.add(create);
		north_east_center.add(edit);
		east_center.add("North",north_east_center);
		// put here the list and the buttoms
		center.add("Center",scroll);
		center.add("East",east_center);
		// get borde name
		String borderName="";
		// If the object's name can't be read, the titled border is shown with an empty title.
		try {
			borderName=object.getName();
		}
		catch(Exception ex) {
		}
		center.setBorder(new TitledBorder(new EtchedBorder(
			EtchedBorder.LOWERED),borderName));
		// put the bottom buttons
		JPanel south=new JPanel(new BorderLayout());
		JPanel south_west=new JPanel(new GridLayout(1,2,5,5));
		JButton insert=new JButton(" "+Public.texts.getString("Select")+" ");
		// After a failed fetch, Create, Edit and Select are disabled and Cancel gets the default
		// focus.
		if(cancelation) {
			create.setEnabled(false);
			edit.setEnabled(false);
			insert.setEnabled(false);
		}
		else {
			setDefaultFocus(insert);
		}
		JButton cancel=new JButton(" "+Public.texts.getString("Cancel")+" ");
		if(cancelation) {
			setDefaultFocus(cancel);
		}
		south_west.add(insert);
		south_west.add(cancel);
		south.add("West",south_west);
		// listeners for buttons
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
				// Forwards list clicks to the dialog's own mouseClicked(), which reacts only to
				// double-clicks.
				SelectInstanceDialog.this.mouseClicked(e);
			}
		});
		// borders for different areas
		JPanel outerCenter=new JPanel(new BorderLayout());
		outerCenter.add("Center",center);
		outerCenter.setBorder(new EmptyBorder(5,5,5,5));
		south.setBorder(new EmptyBorder(5,5,5,5));
		// add areas to window
		add("Center",outerCenter);
		add("South",south);
		dialog.setSize(300,300);
	}

	// ----------------------------------------------
	protected void insert() {
		// getSelectedIndices() returns the selected rows in ascending order. Each one is mapped
		// through instances to the remote object, so selected keeps list order.
		int[] indices=list.getSelectedIndices();
		for(int i=0; i<indices.length; ++i) {
			selected.addElement(instances.elementAt(indices[i]));
		}
		dialog.dispose();
	}

	// ----------------------------------------------
	protected void cancel() {
		dialog.dispose();
	}

	// ----------------------------------------------
	protected void createInstance() {
		Employee employee=((ActorType)app).getEmployee();
		Vector children=new Vector();
		try {
			children=employee.getManager().searchAllChildren(object);
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// With, for example, three children, a popup offers all three to choose from; with one or
		// none, the dialog's own object is instantiated directly.
		if(children.size()>1) {
			// several candidate objects, so give options
			selectObject(children);
		}
		else { // only the current object
			instantiate(object);
		}
	}

	// ----------------------------------------------
	protected void instantiate(RemoteActorObject o) {
		Employee employee=((ActorType)app).getEmployee();
		RemoteActorInstance instance=null;
		try {
			// If the manager call throws, a warning is shown and nothing is added. A null result
			// gets its own warning below.
			instance=employee.getManager().createInstance(o);
		}
		catch(Exception ex) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		if(instance==null) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("InstanceNotCreated"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// add instance
		instances.addElement(instance);
		String name=Public.texts.getString("CommunicationError");
		try {
			name=instance.getName();
		}
		catch(Exception ex) {
		}
		// The instance was added with addElement rather than insertElement, and its name is
		// appended as the last list row. This keeps row i paired with instances.elementAt(i) only
		// if addElement puts it at the end.
		model.addElement(name);
		list.revalidate();
		// Selects the first row whose text equals name and scrolls it into view. If names repeat,
		// an earlier row with the same text is selected.
		list.setSelectedValue(name,true);
	}

	// ----------------------------------------------
	protected void selectObject(Vector objects) {
		// Builds one menu item per candidate object and shows the popup at offset (50,50) in this
		// dialog's coordinates. Choosing an item calls instantiate() for that object.
		JPopupMenu popup=new JPopupMenu();
		// fill the menu
		Enumeration os=objects.elements();
		while(os.hasMoreElements()) {
			// Declared final so the anonymous listener below can capture this object for its
			// instantiate() call.
			final RemoteActorObject o=(RemoteActorObject)os.nextElement();
			String name="";
			try {
				name=o.getName();
			}
			catch(Exception ex) {
				// Objects whose name can't be read get no menu item, so they can't be chosen.
				continue;
			}
			final JMenuItem item=new JMenuItem(name);
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					instantiate(o);
				}
			});
			popup.add(item);
		}
		// show popup menu
		popup.show(this,50,50);
	}

	// ----------------------------------------------
	protected void editInstance() {
		// getSelectedIndex() gives the lowest selected row, or -1 when nothing is selected, in
		// which case Edit does nothing.
		int index=list.getSelectedIndex();
		if(index<0) {
			return;
		}
		RemoteActorInstance instance=
			(RemoteActorInstance)instances.elementAt(index);
		String key=null;
		try {
			key=instance.getType();
		}
		catch(Exception e) {
			JOptionPane.showMessageDialog(
				app.getFrame(),
				Public.texts.getString("ErrorWhileCommunicating"),
				Public.texts.getString("Warning"),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// A type of "active" opens the active editor. Any other type is treated as passive and
		// cast accordingly.
		if(key.equals("active")) {
			new EditActiveInstance(app,(RemoteActorActiveInstance)instance).show();
		}
		else { // is passive
			new EditPassiveInstance(app,(RemoteActorPassiveInstance)instance)
				.show();
		}
		// set name of instance
		String name=Public.texts.getString("CommunicationError");
		// Runs after the editor is shown, so the row text reflects any rename. The row keeps its
		// position; it is not re-sorted.
		try {
			name=instance.getName();
		}
		catch(Exception e) {
		}
		model.setElementAt(name,index);
		list.setSelectedIndex(index);
	}

	// MouseListener -------------------------------
	public void mouseClicked(MouseEvent e) {
		// Only a click count of exactly 2 opens the editor for the selected row.
		if(e.getClickCount()==2) {
			editInstance();
		}
	}

	// ----------------------------------------------
	public Vector select() {
		// Returns the selected vector after show() returns; it holds only what insert() added.
		this.show();
		return selected;
	}

}
// ----------------------------------------------
