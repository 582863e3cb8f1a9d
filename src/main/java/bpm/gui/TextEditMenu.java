package bpm.gui;

import bpm.tool.Public;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 *  This class provides a popup menu "Edit" for a text component.
 *  The menu "Edit" provides fulfillment the standard commands:
 *  "Cut", "Copy", "Paste" and "Select All".
 *
 */
public class TextEditMenu {
    /** This is processed instance of <I>JTextComponent</I>. */
    protected JTextComponent text;
    /** This is instance of the <I>JPopupMenu</I> for edit of the <I>JTextComponent</I>. */
    protected JPopupMenu popupMenu;

    /**
     *  This constructor builds popup menu for any instance of <I>JTextComponent</I>.
     *
     *  @param text instance associated with popup menu components.
     */
    public TextEditMenu(JTextComponent text) {
        // The listener keeps this instance reachable from text, so callers may discard the
        // reference.
        this.text = text;
        createPopupMenu();
	this.text.addMouseListener(
		 new MouseAdapter() {
		      // The menu opens on release of the right button, not through isPopupTrigger.
		      public void mouseReleased(MouseEvent e) {
			  popupMenu(e);
		      }
                 }
	);
    }

    /** That method initializes the elements of the menu, their original states.*/
    protected void createPopupMenu() {
        popupMenu = new JPopupMenu();
	JMenuItem cutItem = new JMenuItem(Public.texts.getString("Cut"));
	// The accelerators are shown next to the items; the commands act on the component's own
	// selection and the system clipboard.
	cutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        cutItem.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			  text.cut();
                      }
                 }
        );
        JMenuItem copyItem = new JMenuItem(Public.texts.getString("Copy"));
	copyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
	copyItem.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			  text.copy();
		      }
                 }
        );
        JMenuItem pasteItem = new JMenuItem(Public.texts.getString("Paste"));
	pasteItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
	pasteItem.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			  text.paste();
                      }
                 }
        );
	JMenuItem selectItem = new JMenuItem(Public.texts.getString("SelectAll"));
	selectItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
	selectItem.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			  text.selectAll();
                      }
                 }
        );
	
	popupMenu.add(cutItem);
	popupMenu.add(copyItem);
        popupMenu.add(pasteItem);
	// Select All is set apart from the clipboard commands.
	popupMenu.addSeparator();
	popupMenu.add(selectItem);
    }

    /**
     * This method opens the menu.
     *
     * @param e instance of <I>MouseEvent</I> that initiated popup menu opening.
     */
    protected void popupMenu(MouseEvent e) {
	// Coordinates are relative to text, so the menu appears at the click point.
	if(SwingUtilities.isRightMouseButton(e))
	    popupMenu.show(text, e.getX(), e.getY());
    }
}
