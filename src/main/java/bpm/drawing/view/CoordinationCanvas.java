/*
 * Drawing canvas whose model menu and tool bar offer two actions, analyzing and viewing the
 * selected element. Both menu items and both buttons call the inherited analyzeElement and
 * viewElement. The two create methods fill the modelMenu and modelTools fields, with labels and
 * tooltips looked up in Public.texts and icons in Public.ICONS by key.
 */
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

public class CoordinationCanvas extends DrawingCanvas {

    public CoordinationCanvas(AppType app) {
        super(app);
    }
    
    /**
     * Create the model pull-down menu.
     */
    protected void createModelMenu() {
        // Items appear in the order Analyze, View, and each label gets "..." appended after the
        // localized text.
        modelMenu = new JMenu(Public.texts.getString("Model"));
        JMenuItem analyzeItem = 
            new JMenuItem(Public.texts.getString("Analyze") + "...");
        analyzeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    analyzeElement();
                }
            });   
        JMenuItem viewItem = 
            new JMenuItem(Public.texts.getString("View") + "...");
        viewItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    viewElement();
                }
            });   
        modelMenu.add(analyzeItem);
        modelMenu.add(viewItem);
    }
    
    /**
     * Create the tool bar components for the model menu.
     */
    protected void createModelTools() {
        // Each call starts a new Vector, replacing any earlier tool list.
        modelTools = new Vector();
        // View
        ImageIcon icon = (ImageIcon)Public.ICONS.get("view");
        JButton viewItem = new JButton(icon);
        viewItem.setToolTipText(Public.texts.getString("ViewSelected"));
        // One-pixel margins keep each button tight around its icon.
        viewItem.setMargin(new Insets(1,1,1,1));
        viewItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    viewElement();
                }
            });
        // Analyze
        icon = (ImageIcon)Public.ICONS.get("analyze");
        JButton analyzeItem = new JButton(icon);
        analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
        analyzeItem.setMargin(new Insets(1,1,1,1));
        analyzeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    analyzeElement();
                }
            });
        // The view button is created first but added second, so the tool order is Analyze, then
        // View, matching the menu.
        modelTools.addElement(analyzeItem);
        modelTools.addElement(viewItem);
        // A null entry follows the two buttons, so code reading modelTools must handle null
        // elements.
        modelTools.addElement(null);
    }
    
}
