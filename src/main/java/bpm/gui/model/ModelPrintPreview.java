/*
 * Shows, in a modal dialog, how the current diagram of a DrawingPanel prints, with a single Close
 * button. The preview panel repaints by asking the drawing's canvas to print into the panel's own
 * Graphics.
 */
package bpm.gui.model;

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

public class ModelPrintPreview extends ModalDialog
{
	protected AppType app;
	protected DrawingPanel drawing;
	protected JPanel canvas;

	public ModelPrintPreview(AppType app, DrawingPanel drawing)
	{
		super(app, Public.texts.getString("PrintPreview"));
		this.drawing = drawing;
		setLayout(new BorderLayout(5, 5));

		canvas = new JPanel()
		{
			// Each repaint first clears to the white background through super.paint. It then has
			// the drawing's canvas print its diagram, passing the diagram's name, into this
			// panel's Graphics at the panel's current size, so resizing the dialog changes the
			// preview.
			public void paint(Graphics g)
			{
				super.paint(g);
				DrawingPanel draw = ModelPrintPreview.this.drawing;
				draw.getCanvas().printDiagram(draw.getCanvas().getDiagram().getName(), g, new Dimension(canvas.getWidth(), canvas.getHeight()));
			}
		};
		canvas.setDoubleBuffered(true);
		canvas.setBackground(Color.white);

		//BUTTONS
		JPanel south = new JPanel(new BorderLayout());
		JPanel south_west = new JPanel(new GridLayout(1, 1, 5, 5));
		JButton close = new JButton(" " + Public.texts.getString("Close") + " ");
		setDefaultFocus(close);
		south_west.add(close);
		south.add("West", south_west);

		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		//BUTTONS

		setBorder(new EmptyBorder(5, 5, 5, 5));

		add("Center", canvas);
		add("South", south);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920x1080 screen the dialog is 960 wide and 972 tall; the casts truncate
		// any fraction.
		int width = (int) (0.5 * screenSize.width);
		int height = (int) (0.9 * screenSize.height);

		dialog.setSize(width, height);
	}

	protected void close()
	{
		dialog.dispose();
	}
}
