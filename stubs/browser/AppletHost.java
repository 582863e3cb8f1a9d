// Stand-in for the web browser that loaded the applets (a browser can't be had here): see below.
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the web browser that loaded the applets: it loads an applet class by name, gives it
 * its code base and parameters, shows it in a frame, calls init() and start(), and prints the
 * status line. Nothing else of a browser is played.
 *
 * Usage: AppletHost APPLET-CLASS CODE-BASE-FOLDER [name=value ...]
 */
@SuppressWarnings("removal")
public class AppletHost implements AppletStub, AppletContext {
	protected final Applet applet;
	protected final URL codeBase;
	protected final Map<String, String> parameters = new HashMap<>();
	protected final JFrame frame = new JFrame();

	public AppletHost(String appletClass, File folder, String... parameters) throws Exception {
		applet = (Applet) Class.forName(appletClass).getDeclaredConstructor().newInstance();
		codeBase = folder.getAbsoluteFile().toURI().toURL();
		for (String parameter : parameters) {
			int equals = parameter.indexOf('=');
			this.parameters.put(parameter.substring(0, equals), parameter.substring(equals + 1));
		}
		applet.setStub(this);
	}

	/** Shows the applet in its frame, then calls init() and start(), on the Swing thread. */
	public Applet start() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setTitle(applet.getClass().getName());
			frame.getContentPane().add(applet);
			frame.setSize(400, 100);
			frame.setVisible(true);
			applet.init();
			applet.start();
			applet.validate();
		});
		return applet;
	}

	public static void main(String[] args) throws Exception {
		String[] parameters = new String[args.length - 2];
		System.arraycopy(args, 2, parameters, 0, parameters.length);
		AppletHost host = new AppletHost(args[0], new File(args[1]), parameters);
		host.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		host.start();
	}

	public URL getCodeBase() { return codeBase; }
	public String getParameter(String name) { return parameters.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void showStatus(String status) { System.out.println(status); }

	// The rest of a browser is never asked for by the applets here.
	public boolean isActive() { throw new UnsupportedOperationException(); }
	public URL getDocumentBase() { throw new UnsupportedOperationException(); }
	public void appletResize(int width, int height) { throw new UnsupportedOperationException(); }
	public Applet getApplet(String name) { throw new UnsupportedOperationException(); }
	public Enumeration<Applet> getApplets() { throw new UnsupportedOperationException(); }
	public AudioClip getAudioClip(URL url) { throw new UnsupportedOperationException(); }
	public Image getImage(URL url) { throw new UnsupportedOperationException(); }
	public void showDocument(URL url) { throw new UnsupportedOperationException(); }
	public void showDocument(URL url, String target) { throw new UnsupportedOperationException(); }
	public void setStream(String key, InputStream stream) { throw new UnsupportedOperationException(); }
	public InputStream getStream(String key) { throw new UnsupportedOperationException(); }
	public Iterator<String> getStreamKeys() { throw new UnsupportedOperationException(); }
}
