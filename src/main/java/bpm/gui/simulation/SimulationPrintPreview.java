package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Modal preview of a GraphPanel drawn through its print routine into a white panel.
 */
public class SimulationPrintPreview extends ModalDialog {

	/**
	 * Instance variables.
	 */
	protected AppType app;
	protected GraphPanel drawing;
	protected JPanel canvas;

	/**
	 * Create dialog.
	 * 
	 * @param app
	 *            the application.
	 * @param drawing
	 *            the graph to be printed.
	 */
	public SimulationPrintPreview(AppType app, GraphPanel drawing) {

		// Create default part
		super(app, Public.texts.getString("PrintPreview"));
		this.drawing = drawing;
		setLayout(new BorderLayout(5, 5));

		// Create preview canvas
		canvas = new JPanel() {
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				// The drawing is printed again on every paint at the panel's current size, so
				// resizing the dialog redraws it at the new size.
				SimulationPrintPreview.this.drawing.print(g, new Dimension(canvas.getWidth(),
						canvas.getHeight()));
			}
		};
		canvas.setDoubleBuffered(true);
		canvas.setBackground(Color.white);

		// Define the buttons in SouthPanel
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West", south_west);

		// Add action listeners for buttons
		close.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});

		// Add panels to the dialog
		setBorder(new EmptyBorder(5, 5, 5, 5));
		add("Center", canvas);
		add("South", south);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Half the screen width and 90% of its height; a 1920x1080 screen gives 960x972.
		int width = (int) (0.5 * screenSize.width);
		int height = (int) (0.9 * screenSize.height);
		dialog.setSize(width, height);

	}

	/**
	 * Destroy the dialog.
	 */
	protected void close() {
		dialog.dispose();
	}
}
