package bpm.app.view;

import bpm.gui.view.BPViewer;
import bpm.method.Method;
import bpm.tool.Public;
import bpm.tool.TextsBundle;

import java.io.ObjectInputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JLabel;

/**
 * Applet that opens the viewer on the model named by the parameter "model", read from the folder
 * "models/" under the code base.
 */
public class run extends JApplet {
	protected JLabel status = new JLabel();

	public void init() {
		Public.texts = new TextsBundle("texts");
		getContentPane().add("Center", status);
		String name = getParameter("model");
		Method method;
		try {
			ObjectInputStream input = new ObjectInputStream(new URL(getCodeBase(), "models/" + name).openStream());
			input.setObjectInputFilter(Public.FILES);
			try {
				method = (Method) input.readObject();
			}
			finally {
				input.close();
			}
		}
		catch (Exception e) {
			setStatus(Public.texts.getString("ModelNotLoaded"));
			return;
		}
		new BPViewer(this, name, method).show();
	}

	/**
	 * Shows the text in the applet and on the browser's status line.
	 */
	public void setStatus(String text) {
		status.setText(text);
		showStatus(text);
	}
}
