/*
 * Adds the basic business-process elements to the drawing canvas: process, active and passive
 * nodes, and five kinds of connection between nodes. It builds the Model menu, the model toolbar
 * buttons and the popup's Substitute entries, and wires each one to an insert, substitute, analyze
 * or edit method. Each insert method passes an anonymous ElementFactory to the inherited
 * insertNode or insertConnection, which decides when the factory is called. The substitute methods
 * first check that every selected node is already of the target kind, and only then call
 * substituteNodes. createPopupMenu relies on the base class's popup already holding a JMenu at
 * index 6.
 */
package bpm.drawing.model;

import bpm.app.AppType;
import bpm.drawing.ActiveNode;
import bpm.drawing.Collaboration;
import bpm.drawing.Connection;
import bpm.drawing.Containment;
import bpm.drawing.Customer;
import bpm.drawing.Node;
import bpm.drawing.Owner;
import bpm.drawing.PassiveNode;
import bpm.drawing.ProcessNode;
import bpm.drawing.Product;
import bpm.method.Active;
import bpm.method.BusinessProcess;
import bpm.method.Passive;
import bpm.method.ProcessElement;
import bpm.tool.Public;
import bpm.tool.model.ElementFactory;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/** Extends <b>DrawingCanvas</b> and provides creation and maintenance facilities 
  * of <b>Basic</b> business process elements.
  * 
  * @see DrawingCanvas
  */
public class FunctionalCanvas extends DrawingCanvas {

/**
 * Static, so every FunctionalCanvas instance shares this one Clipboard.
 */
protected static Clipboard clipboard=new Clipboard();

public FunctionalCanvas(AppType a) {
  super(a);
  }
  
/**
 * Returns the class-wide clipboard, so whatever one canvas puts in it is visible from every other
 * canvas.
 */
protected Clipboard getClipboard() { return clipboard; }
	
/**
 * Builds a fresh JMenu into the inherited modelMenu field. Labels are looked up in Public.texts,
 * and the order of the add calls at the end sets the menu layout: node kinds, connection kinds,
 * the Substitute submenu, then Analyze and Edit, with separators between the groups.
 */
protected void createModelMenu() {
  
  modelMenu=new JMenu(Public.texts.getString("Model"));
 
  JMenuItem processItem=new JMenuItem(Public.texts.getString("Process")+"...");
  processItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertProcess(); }
    });
    
  JMenuItem activeItem=new JMenuItem(Public.texts.getString("Active")+"...");
  activeItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertActive(); }
    });
 
  JMenuItem passiveItem=new JMenuItem(Public.texts.getString("Passive")+"...");
  passiveItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertPassive(); }
    });    
 
  JMenuItem collItem=new JMenuItem(Public.texts.getString("Collaboration"));
  collItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertCollaboration(); }
    });
    
  JMenuItem contItem=new JMenuItem(Public.texts.getString("Containment"));
  contItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertContainment(); }
    });
    
  JMenuItem custItem=new JMenuItem(Public.texts.getString("Customer"));
  custItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertCustomer(); }
    });
    
  JMenuItem prodItem=new JMenuItem(Public.texts.getString("Product"));
  prodItem.addActionListener(new ActionListener() {
   public void actionPerformed(ActionEvent e) { insertProduct(); }
    });
    
  JMenuItem ownerItem=new JMenuItem(Public.texts.getString("Owner"));
  ownerItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertOwner(); }
    });
    
  // This submenu is built a second time in createPopupMenu with the same three actions, so a
  // change here must be made there as well.
  JMenu substituteMenu=new JMenu(Public.texts.getString("Substitute"));
  JMenuItem byActiveItem=new JMenuItem(Public.texts.getString("byActive"));
  byActiveItem.addActionListener(new ActionListener() {
 	  public void actionPerformed(ActionEvent e) { substituteByActive(); }
    });
  JMenuItem byPassiveItem=new JMenuItem(Public.texts.getString("byPassive"));
  byPassiveItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { substituteByPassive(); }
    });
  JMenuItem byProcessItem=new JMenuItem(Public.texts.getString("byProcess"));
  byProcessItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { substituteByProcess(); }
    });
  substituteMenu.add(byActiveItem);
  substituteMenu.add(byPassiveItem);
  substituteMenu.addSeparator();
  substituteMenu.add(byProcessItem);
    
  JMenuItem analyzeItem=new JMenuItem(Public.texts.getString("Analyze")+"...");
  analyzeItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { analyzeElement(); }
    });    
    
  JMenuItem editItem=new JMenuItem(Public.texts.getString("Edit")+"...");
  editItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { editElement(); }
    });
      
  modelMenu.add(processItem);
  modelMenu.add(activeItem);
  modelMenu.add(passiveItem);
  modelMenu.addSeparator();
  modelMenu.add(collItem);
  modelMenu.add(contItem);
  modelMenu.add(custItem);
  modelMenu.add(prodItem);
  modelMenu.add(ownerItem);
  modelMenu.addSeparator();
  modelMenu.add(substituteMenu);
  modelMenu.addSeparator();
  modelMenu.add(analyzeItem);
  modelMenu.add(editItem);
  }
 
/**
 * Replaces the inherited modelTools field with a new Vector of buttons. These mirror the menu
 * actions, except Edit and the Substitute entries, which have no button.
 */
protected void createModelTools() {

  modelTools=new Vector();
  ImageIcon icon;
  
  // The icon is looked up by key in Public.ICONS and cast to ImageIcon, so the stored value under
  // each key must be an ImageIcon or the cast throws.
  icon=(ImageIcon)Public.ICONS.get("process");
  JButton processItem=new JButton(icon);
  processItem.setToolTipText(Public.texts.getString("Process"));
  // A one-pixel margin on each side keeps the icon buttons compact.
  processItem.setMargin(new Insets(1,1,1,1));
  processItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertProcess(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("active");
  JButton activeItem=new JButton(icon);
  activeItem.setToolTipText(Public.texts.getString("Active"));
  activeItem.setMargin(new Insets(1,1,1,1));
  activeItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertActive(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("passive");
  JButton passiveItem=new JButton(icon);
  passiveItem.setToolTipText(Public.texts.getString("Passive"));
  passiveItem.setMargin(new Insets(1,1,1,1));
  passiveItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertPassive(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("collaboration");
  JButton collItem=new JButton(icon);
  collItem.setToolTipText(Public.texts.getString("Collaboration"));
  collItem.setMargin(new Insets(1,1,1,1));
  collItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertCollaboration(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("containment");
  JButton contItem=new JButton(icon);
  contItem.setToolTipText(Public.texts.getString("Containment"));
  contItem.setMargin(new Insets(1,1,1,1));
  contItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertContainment(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("customer");
  JButton custItem=new JButton(icon);
  custItem.setToolTipText(Public.texts.getString("Customer"));
  custItem.setMargin(new Insets(1,1,1,1));
  custItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertCustomer(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("product");
  JButton prodItem=new JButton(icon);
  prodItem.setToolTipText(Public.texts.getString("Product"));
  prodItem.setMargin(new Insets(1,1,1,1));
  prodItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertProduct(); }
    });

  icon=(ImageIcon)Public.ICONS.get("owner");
  JButton ownerItem=new JButton(icon);
  ownerItem.setToolTipText(Public.texts.getString("Owner"));
  ownerItem.setMargin(new Insets(1,1,1,1));
  ownerItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { insertOwner(); }
    });
    
  icon=(ImageIcon)Public.ICONS.get("analyze");
  JButton analyzeItem=new JButton(icon);
  // The tooltip uses the "AnalyzeSelected" text rather than the "Analyze" label the menu item
  // uses.
  analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
  analyzeItem.setMargin(new Insets(1,1,1,1));
  analyzeItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { analyzeElement(); }
    });    
  
  modelTools.addElement(processItem); 
  modelTools.addElement(activeItem);
  modelTools.addElement(passiveItem);
  
  // Null entries are added between groups of buttons: after the three node buttons, after the five
  // connection buttons, and once more after the analyze button.
  modelTools.addElement(null);
  
  modelTools.addElement(collItem);
  modelTools.addElement(contItem);
  modelTools.addElement(custItem);
  modelTools.addElement(prodItem);
  modelTools.addElement(ownerItem);
  
  modelTools.addElement(null);
  
  modelTools.addElement(analyzeItem);
  
  modelTools.addElement(null);
  }

/**
 * The base popup has to be built first, because this method only adds items to a menu that
 * super.createPopupMenu created.
 */
protected void createPopupMenu() {

  super.createPopupMenu();
  
  // Takes the component at position 6 of the inherited popup; if that slot is not a JMenu, the
  // cast throws ClassCastException. Changing the base popup's item order would break this.
  JMenu substituteMenu=(JMenu)popupMenu.getComponentAtIndex(6);
  JMenuItem byActiveItem=new JMenuItem(Public.texts.getString("byActive"));
  byActiveItem.addActionListener(new ActionListener() {
 	  public void actionPerformed(ActionEvent e) { substituteByActive(); }
    });
  JMenuItem byPassiveItem=new JMenuItem(Public.texts.getString("byPassive"));
  byPassiveItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { substituteByPassive(); }
    });
  JMenuItem byProcessItem=new JMenuItem(Public.texts.getString("byProcess"));
  byProcessItem.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) { substituteByProcess(); }
    });
  // The three items are added after whatever the base class already placed in this submenu, in the
  // same order as the Model menu's Substitute submenu.
  substituteMenu.add(byActiveItem);
  substituteMenu.add(byPassiveItem);
  substituteMenu.addSeparator();
  substituteMenu.add(byProcessItem);  
  }
  
	// Auxiliary Methods
  
protected void insertProcess() {  

  // The factory's two methods pair the domain element with its drawing: a BusinessProcess wrapped
  // in a ProcessNode. When they are called, and what the "processes" key is used for, is decided
  // by insertNode.
  insertNode("processes",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new BusinessProcess(); }
	  public Node createNode(ProcessElement e) { return new ProcessNode(e); }
    });
  }
  
/**
 * Same pattern as insertProcess, pairing an Active element with an ActiveNode under the "active"
 * key.
 */
protected void insertActive() {  

  insertNode("active",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new Active(); }
	  public Node createNode(ProcessElement e) { return new ActiveNode(e); }
    });
  }
  
/**
 * Same pattern, pairing a Passive element with a PassiveNode under the "passive" key.
 */
protected void insertPassive() {  

  insertNode("passive",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new Passive(); }
	  public Node createNode(ProcessElement e) { return new PassiveNode(e); }
    });
  }
  
protected void insertCollaboration() {
  
  // Only createConnection is supplied. insertConnection provides the two end nodes, and the
  // factory sets from and to on the new Collaboration before returning it, so the connection comes
  // back already attached to both ends.
  insertConnection(new ElementFactory() {	
    public Connection createConnection(Node from,Node to) { 
    	Connection c=new Collaboration();
    	c.setFrom(from);
    	c.setTo(to);
    	return c;
    	}
    });
  }
  
/**
 * Identical to insertCollaboration except that the connection built is a Containment.
 */
protected void insertContainment() {  

  insertConnection(new ElementFactory() {	
    public Connection createConnection(Node from,Node to) { 
    	Connection c=new Containment();
    	c.setFrom(from);
    	c.setTo(to);
    	return c;
    	}
    });
  }
  
/**
 * Identical pattern, building a Customer connection between the two given nodes.
 */
protected void insertCustomer() {  

  insertConnection(new ElementFactory() {	
    public Connection createConnection(Node from,Node to) { 
    	Connection c=new Customer();
    	c.setFrom(from);
    	c.setTo(to);
    	return c;
    	}
    });
  }
  
/**
 * Identical pattern, building a Product connection between the two given nodes.
 */
protected void insertProduct() {  

  insertConnection(new ElementFactory() {	
    public Connection createConnection(Node from,Node to) { 
    	Connection c=new Product();
    	c.setFrom(from);
    	c.setTo(to);
    	return c;
    	}
    });
  }
  
/**
 * Identical pattern, building an Owner connection between the two given nodes.
 */
protected void insertOwner() {  

  insertConnection(new ElementFactory() {	
    public Connection createConnection(Node from,Node to) { 
    	Connection c=new Owner();
    	c.setFrom(from);
    	c.setTo(to);
    	return c;
    	}
    });
  }
  
/**
 * Replaces the selected nodes with new process nodes, but only if every selected node is already a
 * ProcessNode.
 */
protected void substituteByProcess() {

  // Checks the whole selection before anything changes. With two ProcessNodes and one ActiveNode
  // selected, the loop reaches the ActiveNode, shows the error dialog and returns, so nothing is
  // substituted. An empty selection passes the loop and still reaches substituteNodes.
  Enumeration e=selectedNodes.elements();
  while (e.hasMoreElements()) {
    Node node=(Node)e.nextElement();
    // A matching node skips ahead to the next one. Any other node ends the method at once, so a
    // partial substitution never happens.
    if (node instanceof ProcessNode) continue;
    else {  
      JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("SubstitutionNotAllowed"),Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);		
      return;
      }
    }
    
  // Uses the same key and the same element/node pairing as insertProcess, so substituted nodes are
  // built just like newly inserted ones.
  substituteNodes("processes",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new BusinessProcess(); }
	  public Node createNode(ProcessElement e) { return new ProcessNode(e); }
    });
  }  
  
/**
 * Same rule as substituteByProcess, but every selected node must already be an ActiveNode.
 */
protected void substituteByActive() {

  Enumeration e=selectedNodes.elements();
  while (e.hasMoreElements()) {
    Node node=(Node)e.nextElement();
    if (node instanceof ActiveNode) continue;
    else {  
      JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("SubstitutionNotAllowed"),Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);		
      return;
      }
    }
    
  // Mirrors insertActive's factory and "active" key.
  substituteNodes("active",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new Active(); }
	  public Node createNode(ProcessElement e) { return new ActiveNode(e); }
    });
  }
  
/**
 * Same rule again, with every selected node required to be a PassiveNode.
 */
protected void substituteByPassive() {

  Enumeration e=selectedNodes.elements();
  while (e.hasMoreElements()) {
    Node node=(Node)e.nextElement();
    if (node instanceof PassiveNode) continue;
    else {      
      JOptionPane.showMessageDialog(app.getFrame(),Public.texts.getString("SubstitutionNotAllowed"),Public.texts.getString("Error")+"!",JOptionPane.ERROR_MESSAGE);		
      return;
      }
    }
    
  // Mirrors insertPassive's factory and "passive" key.
  substituteNodes("passive",new ElementFactory() {	
    public ProcessElement createProcessElement() { return new Passive(); }
	  public Node createNode(ProcessElement e) { return new PassiveNode(e); }
    });
  }
}
