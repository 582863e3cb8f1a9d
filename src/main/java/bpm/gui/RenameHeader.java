package bpm.gui;

import bpm.app.AppType;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** 
 *  This class extends <I>ModalDialog</I>.<BR>
 *  Implementation of the dialog where is
 *  a query for writing a new title of a column of the table.<BR> 
 *
 */
public class RenameHeader extends ModalDialog {
    /** This vector is for titles of the columns. */
    protected Vector headers;
    /** This number is for selection a column of the table. */
    protected int index;
    /** This text is a value of a current title to change its. */
    protected JTextField text;

    /**
     *  This constructor builds a query for writing a new title of a column.<BR>
     *  
     *  @param app reference to the application
     *  @param headers vector of the titles of the columns
     *  @param selected  selected column of the table
     */
    public RenameHeader(AppType app, Vector headers, int selected) {
	super(app, Public.texts.getString("RenameTableHeader"));
	this.headers = headers;
	// selected must be a valid index into headers, and that entry must be a String, or the
	// elementAt call and the cast below throw.
	this.index = selected; 

	setLayout(new BorderLayout(5, 5));

	JPanel north = new JPanel(new BorderLayout());
	JLabel label = new JLabel(Public.texts.getString("Name"));
	text = new JTextField((String) headers.elementAt(selected));
	// The menu attaches itself to the field through a listener, so the instance need not be kept.
	new TextEditMenu(text);
	north.add("North", label);
	north.add("South", text);

	JPanel south = new JPanel(new BorderLayout());
	JPanel south_west = new JPanel(new GridLayout(1, 2, 5, 5));
	JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
	setDefaultFocus(ok);
	JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
        south_west.add(ok);
	south_west.add(cancel);
	south.add("West", south_west);

	ok.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   ok();
                      }
                 }
           );
	cancel.addActionListener(
		 new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
			   cancel();
                      }
                 }
           );

	north.setBorder(new EmptyBorder(5, 5, 5, 5));
	south.setBorder(new EmptyBorder(5, 5, 5, 5));
	add("North", north);
	add("South", south);

	dialog.setSize(250, 150);
    }

    /** This method invoke after press key "OK".*/
    protected void ok() {
	// Writes into the caller's vector in place, empty text included; the caller must push headers
	// back into its table model.
	headers.setElementAt(text.getText(), index);
	dialog.dispose();
    }

    /** This method invoke after press key "Cancel".*/
    protected void cancel() {
	// Cancel leaves headers untouched.
	dialog.dispose();
    }
}
