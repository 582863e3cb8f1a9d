package bpm.drawing.view;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 *  This class extends <I>DrawingCanvas</I>.<BR>
 *  Implementation of the canvas for the elementary process element 
 *  that can be an object of the object model.
 *  This canvas contains properly initialized the
 *  menu and buttons for the model.
 */
public class ObjectCanvas extends DrawingCanvas {

    /**
     *  This constructor creates a basic canvas to draw, edit
     *  and store a graph.
     * 
     *  @param app reference to the application <I>AppType</I>; this parameter 
     *  is set for access local properties and data for the application
     */
    public ObjectCanvas(AppType app) {
	super(app);
    }

    /**
     * Builds the "Model" menu with Analyze above View, each delegating to the inherited handler of
     * the same name.
     */
    protected void createModelMenu() {
        modelMenu = new JMenu(Public.texts.getString("Model"));
        JMenuItem analyzeItem = new JMenuItem(Public.texts.getString("Analyze") + "...");
        analyzeItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		analyzeElement();
	    }
	}
	);
        JMenuItem viewItem = new JMenuItem(Public.texts.getString("View") + "...");
        viewItem.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		viewElement();
	    }
	}
	);
        modelMenu.add(analyzeItem);
        modelMenu.add(viewItem);
    }

    /**
     * The buttons are built View first, but their order in modelTools decides the order in which
     * they are listed.
     */
    protected void createModelTools() {
        modelTools = new Vector();
        ImageIcon icon = (ImageIcon)Public.ICONS.get("view");  
        JButton viewItem = new JButton(icon);
	viewItem.setToolTipText(Public.texts.getString("ViewSelected"));      
        viewItem.setMargin(new Insets(1, 1, 1, 1));
        viewItem.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    viewElement();
		}
	    }
	);
	icon = (ImageIcon)Public.ICONS.get("analyze");  
        JButton analyzeItem = new JButton(icon);
	analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
        analyzeItem.setMargin(new Insets(1, 1, 1, 1));
        analyzeItem.addActionListener(
	    new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    analyzeElement();
		}
	    }
	);
        // Analyze goes before View, matching the menu order.
        modelTools.addElement(analyzeItem);
        modelTools.addElement(viewItem);
	// The null entry stays after both buttons, so anyone reading modelTools gets three elements
	// and must accept null as the last one.
	modelTools.addElement(null);
    }
}
