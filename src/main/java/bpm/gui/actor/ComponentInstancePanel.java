/*
 * Shows and edits those instances, taken from a shared vector, that involve one given object,
 * matched by name. The constructor and update() filter that vector into a name-sorted list whose
 * rows line up index for index with the filtered vector. The Add, Remove and Edit buttons and
 * double-clicks rely on that alignment to map a selected row back to its instance. Add and Remove
 * change the shared vector itself and then rebuild the list. Remote calls that throw are
 * swallowed, which either leaves a placeholder name or skips the instance.
 */
package bpm.gui.actor;

import bpm.app.AppType;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class ComponentInstancePanel extends JPanel {
  protected AppType              app;
  protected RemoteActorObject    object;
  /**
   * Shared with the caller and changed by addInstances() and removeInstance(); only the entries
   * that involve object are shown.
   */
  protected Vector               components;
  /**
   * Filtered instances in display order; entry i here corresponds to row i of filteredModel.
   */
  protected SortedVector         filtered;
  protected DefaultListModel      filteredModel;
  protected JList                filteredList;
  protected JScrollPane          filteredScroll;

  public
  ComponentInstancePanel(
    AppType           app,
    RemoteActorObject object,
    Vector            components
  ) {
    this.app = app;
    this.object = object;
    this.components = components;

    setLayout(new GridLayout(1, 1, 5, 5));

    filteredModel = new DefaultListModel();
    filtered = new SortedVector() {
      // Reports whether first sorts before second using locale-aware name comparison; if either
      // getName call throws, the pair is treated as already ordered.
      public boolean
      compare(Object first, Object second) {
        Collator collator = Collator.getInstance();
        try {
          if (collator.compare(
                ((RemoteActorObject)first).getName(),
                ((RemoteActorObject)second).getName()
              ) < 0) {
            return true;
          } else {
            return false;
          }
        } catch (Exception e) {
          return true;
        }
      }
    };
    // Same filter as update(): an instance is kept when any of its objects has the same name as
    // object. If its object list or a name cannot be read, the instance is dropped.
    Enumeration e = components.elements();
    while (e.hasMoreElements()) {
      RemoteActorInstance i = (RemoteActorInstance)e.nextElement();
      boolean contains = false;
      try {
        Enumeration os = i.getObjects().elements();
        while (os.hasMoreElements()) {
          RemoteActorObject o = (RemoteActorObject)os.nextElement();
          if(o.getName().equals(object.getName())) {
            contains = true;
            break;
          }
        }
      } catch (Exception exc) {}
      if (contains) {
        filtered.insertElement(i);
      }
    }
    Enumeration e1 = filtered.elements();
    while (e1.hasMoreElements()) {
      RemoteActorInstance i = (RemoteActorInstance)e1.nextElement();
      // A failed name read shows the localized communication-error text rather than skipping the
      // row, which keeps the rows aligned with filtered.
      String name = Public.texts.getString("CommunicationError");
      try {
        name = i.getName();
      } catch (Exception exc) {}
      filteredModel.addElement(name);
    }

    JPanel center = new JPanel(new BorderLayout(5, 5));
    filteredList = new JList(filteredModel);

    // Single selection, because edit and remove each act on one row index.
    filteredList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    filteredScroll = new JScrollPane(filteredList);

    JPanel center_east = new JPanel(new BorderLayout());
    center_east.setBorder(new EmptyBorder(0, 5, 0, 5));

    JPanel center_north_east = new JPanel(new GridLayout(3, 1, 5, 5));

    JButton add;
    add = new JButton(" " + Public.texts.getString("Add") + " ");
    JButton remove;
    remove = new JButton(" " + Public.texts.getString("Remove") + " ");
    JButton edit;
    edit = new JButton(" " + Public.texts.getString("Edit") + " ");

    center_north_east.add(add);
    center_north_east.add(remove);
    center_north_east.add(edit);
    center_east.add("North", center_north_east);

    center.add("Center", filteredScroll);
    center.add("East", center_east);
    center.setBorder(
      new TitledBorder(
        new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Instances")
      )
    );

    add(center);

    add.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          addInstances();
        }
      }
    );
    remove.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          removeInstance();
        }
      }
    );
    edit.addActionListener(
      new ActionListener() {
        public void
        actionPerformed(ActionEvent e) {
          editInstance();
        }
      }
    );
    filteredList.addMouseListener(
      new MouseAdapter() {
        public void
        mouseClicked(MouseEvent e) {
          instancesClicked(e);
        }
      }
    );

  }

  /**
   * Does nothing without a selection. The type string chooses the editor: exactly "active" opens
   * the active-instance editor, and anything else is cast to a passive instance. If the type
   * cannot be read, a warning is shown and no editor opens.
   */
  protected void
  editInstance() {
    int index = filteredList.getSelectedIndex();
    if (index < 0) {
      return;
    }
    RemoteActorInstance instance =
      (RemoteActorInstance)filtered.elementAt(index);
    String key = null;
    try {
      key = instance.getType();
    } catch (Exception ex) {
      final String COMMUNICATION_ERROR_TITLE = Public.texts.getString("Warning");
      final String COMMUNICATION_ERROR =
        Public.texts.getString("ErrorWhileCommunicating");
      JOptionPane.showMessageDialog(
        app.getFrame(),
        COMMUNICATION_ERROR,
        COMMUNICATION_ERROR_TITLE,
        JOptionPane.WARNING_MESSAGE
      );
      return;
    }
    if (key.equals("active")) {
      new EditActiveInstance(
        app,
        (RemoteActorActiveInstance)instance
      ).show();
    } else {
      new EditPassiveInstance(
        app,
        (RemoteActorPassiveInstance)instance
      ).show();
    }
    // After editing, only this row's label is refreshed and reselected. The list is not re-sorted,
    // so a renamed instance keeps its position until the next update().
    String name = Public.texts.getString("CommunicationError");
    try {
      name = instance.getName();
    } catch (Exception e) {}
    filteredModel.setElementAt(name, index);
    filteredList.setSelectedIndex(index);
  }

  public void
  instancesClicked(MouseEvent e)
  {
    if (e.getClickCount() == 2)
    {
      editInstance();
    }
  }

  protected void
  addInstances() {
    // An empty selection returns without changes. Instances already in components, compared with
    // equals, are skipped, so adding one twice does not duplicate it.
    Vector els = new SelectInstanceDialog(app, object).select();
    if (els.size() == 0) {
      return;
    }

    Enumeration enm = els.elements();
    while (enm.hasMoreElements()) {
      RemoteActorInstance i = (RemoteActorInstance)enm.nextElement();
      if (!components.contains(i)) {
        components.addElement(i);
      }
    }
    update();
  }

  protected void
  removeInstance() {
    int index = filteredList.getSelectedIndex();
    if (index < 0) {
      return;
    }
    RemoteActorInstance instance =
      (RemoteActorInstance)filtered.elementAt(index);
    // Removes the first matching entry from the shared vector itself, so every view built on that
    // vector loses it once refreshed.
    components.removeElement(instance);
    update();
  }

  /**
   * Rebuilds both the model and filtered from scratch so that they stay aligned. Called after add
   * and remove, and by CompositeInstancePanel when this panel's tab is selected.
   */
  public void
  update() {
    filteredModel.removeAllElements();
    filtered.removeAllElements();
    Enumeration e = components.elements();
    while (e.hasMoreElements()) {
      RemoteActorInstance i = (RemoteActorInstance)e.nextElement();
      boolean contains = false;
      try {
        Enumeration os = i.getObjects().elements();
        while (os.hasMoreElements()) {
          RemoteActorObject o = (RemoteActorObject)os.nextElement();
          if(o.getName().equals(object.getName())) {
            contains = true;
            break;
          }
        }
      } catch (Exception ex) {}
      if (contains) {
        filtered.insertElement(i);
      }
    }
    Enumeration e1 = filtered.elements();
    while (e1.hasMoreElements()) {
      RemoteActorInstance i = (RemoteActorInstance)e1.nextElement();
      String name = Public.texts.getString("CommunicationError");
      try {
        name = i.getName();
      } catch (Exception ex) {}
      filteredModel.addElement(name);
    }
    filteredList.revalidate();
  }

}
