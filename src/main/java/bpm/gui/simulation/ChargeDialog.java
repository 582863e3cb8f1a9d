/*
 * Modal dialog that edits the number of waiting instances of one simulated object. It shows the
 * current count in a text field and writes the parsed value back to the object when OK is pressed.
 * Cancel closes without any change, and OK with text that does not parse as an integer leaves the
 * dialog open.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.simulation.SimulatedObject;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * A dialog to charge new instances to a simulation.
 */

public class ChargeDialog extends ModalDialog {

	protected JTextField text;
	protected SimulatedObject object;
	
	/**
	 * A dialog to charge new instances to a simulation.
	 * @param app the application being used
	 * @param object the simulated object being charged
	 */

	public ChargeDialog(AppType app, SimulatedObject object) 
	{ super(app, Public.texts.getString("ChargeDischarge"));
	  this.object = object;
	  setLayout(new BorderLayout(5,5));
	  JPanel north = new JPanel(new BorderLayout());
	  JLabel label = new JLabel(Public.texts.getString("WaitingInstances")+":");
	  int number = object.getInstances();
	  // A count of zero is shown as 1 so the field proposes at least one instance: 0 becomes "1",
	  // while 3 stays "3".
	  if (number == 0) { number++; }
	  text = new JTextField((new Integer(number)).toString());
	  // Created only for its effect on the field; the reference is not kept.
	  new TextEditMenu(text);
	  north.add("North", label);
	  north.add("South", text);

	  // buttons etc.
      JPanel south = new JPanel(new BorderLayout());
	  JPanel south_west = new JPanel(new GridLayout(1,2,5,5));
	  JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
      setDefaultFocus(ok);
	  JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
	  south_west.add(ok);
	  south_west.add(cancel);
	  south.add("West", south_west);
	  ok.addActionListener(
	    new ActionListener()
		{ public void actionPerformed(ActionEvent e) { ok(); } });
	  cancel.addActionListener(
	    new ActionListener()
	 	{ public void actionPerformed(ActionEvent e) { cancel(); } });

	 north.setBorder(new EmptyBorder(5,5,5,5));
	 south.setBorder(new EmptyBorder(5,5,5,5));
	 add("North", north);
	 add("South", south);
	 // The size is set on the inherited dialog, which is also what ok and cancel dispose.
	 dialog.setSize(200,150);
    } 
	
	/**
	 * Close the dialog after taking data.
	 */

	protected void ok() 
	{ try { 
		    // A parse failure, such as "abc" or an empty field, returns before dispose, so the
		    // dialog stays open and the object is unchanged.
		    object.setInstances(Integer.parseInt(text.getText())); 
	      }  
	    catch (Exception e) { return; }
	    dialog.dispose(); 
     }

	/**
	 * Close the dialog.
	 */

	protected void cancel() 
	{ dialog.dispose(); }

} // class
