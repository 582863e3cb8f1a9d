package bpm.gui;

import bpm.app.AppType;
import bpm.method.ProcessElement;
import bpm.tool.NameCellRenderer;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

/**
 *  This class extends <I>JPanel</I>.<BR>
 *  Implementation of a GUI-panel can be added a dialog to
 *  place on it Java GUI-elements for the input and correction 
 *  of a vectors of the elementary process elements.<BR>
 *  Panel contains the scroll list. 
 *  In this list are showed elementary process elements. <BR>
 *  On panel can viewed any of process elements.
 *
 */
public class ElementsPanel extends JPanel {
    /** This variable is a reference to the application context.*/
    protected AppType app;
    /** This vector is a set of the elementary process elements. */
    protected Vector elements;
    /**This is a model of the list of the elementary process elements.*/
    protected DefaultListModel model;
    /**This is the list for elementary process elements.*/
    protected JList list;
    /**This scroll gives the scrolling for the list.*/
    protected JScrollPane scroll;    

    /**
     *  This constructor builds a panel for change of a vectors 
     *  of the elementary process elements for a model's parts.
     *  
     *  @param app reference to the application
     *  @param label title of a list on the panel   
     *  @param elements vector of the elementary process elements for the list  
     */
    public ElementsPanel(AppType app, String label, Vector elements) {
	// elements is kept by reference, while model is a separate copy that paint refreshes when the
	// two sizes differ.
	this.app = app;
	this.elements = elements;
        this.model = new DefaultListModel();
        // Copies the current elements into the list model in their order.
        Enumeration e = elements.elements();
        while(e.hasMoreElements()) model.addElement(e.nextElement());
        
	setLayout(new BorderLayout());
	setBorder(new EmptyBorder(5, 5, 5, 5));

	JPanel north = new JPanel(new BorderLayout()); 
        JLabel text = new JLabel(label);
	north.add("North", text);
	north.setBorder(new EmptyBorder(5, 0, 5, 0));

	JPanel center = new JPanel(new BorderLayout());
	list = new JList(model);
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.setCellRenderer(new NameCellRenderer());
	scroll = new JScrollPane(list);
	center.add("Center", scroll);

	JPanel east = new JPanel(new BorderLayout());
	east.setBorder(new EmptyBorder(0, 5, 0, 5));
        JPanel east_north = new JPanel(new GridLayout(1, 1, 5, 5));
        JButton view = 
            new JButton(" " + Public.texts.getString("View") + " ");
	east_north.add(view);
	east.add("North", east_north);
	view.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   viewElement();
                      }
                 }
           );

        list.addMouseListener(
                 new MouseAdapter() {
                      public void mouseClicked(MouseEvent e) {
                          ElementsPanel.this.mouseClicked(e);
                      }
                 }
           );

	add("North", north);
	add("Center", center);
	add("East", east);
    }

    /** This method is for viewing any of process elements.*/
    protected void viewElement() {
        // Every entry in elements must be a ProcessElement, or this cast throws.
        ProcessElement e =
            (ProcessElement) list.getSelectedValue();
        // With nothing selected, both the button and a double click do nothing.
        if(e == null) return;
	e.view(app);
        // Reselects e and scrolls it into view once view returns.
        list.setSelectedValue(e, true);
    }

    /**This method allows the viewing of the selected elementary process element.*/
    public void mouseClicked(MouseEvent e) {
        // Only a double click opens the element; a single click just selects it.
        if(e.getClickCount() == 2) viewElement();
    }

    /** This method allows to repaint this panel.*/
    public void paint(Graphics g) {
	// The list is rebuilt only when the counts differ; a change that keeps the same size is not
	// picked up here.
	if(elements.size() != model.size()) {
            model.removeAllElements();
            Enumeration e = elements.elements();
            while(e.hasMoreElements()) model.addElement(e.nextElement());
	    // Revalidate so the scroll pane recomputes the list size before painting.
	    list.revalidate();
	}
	super.paint(g);
    }
}
