/*
 * Modal dialog that previews a GraphPanel on a white canvas. Each time the canvas paints, it asks
 * the drawing to print onto the canvas Graphics at the canvas's current size, so resizing the
 * dialog redraws the preview at the new size. The dialog opens at half the screen width and nine
 * tenths of its height, and Close disposes it.
 */
package bpm.gui.control;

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

public class PrintPreview extends ModalDialog {
    protected AppType app;
    protected GraphPanel drawing;
    protected JPanel canvas;

    public PrintPreview(AppType app,GraphPanel drawing) {
	super(app,Public.texts.getString("PrintPreview"));
	// save references
	this.drawing = drawing;
	// layout panel
	setLayout(new BorderLayout(5,5));
	// create the drawing canvas
	canvas = new JPanel() {
	    // super.paint runs first so the white background is cleared before the drawing is printed
	    // over it.
	    public void paint(Graphics g) {
		// call superclass
		super.paint(g);
		// paint drawing on graphics
		GraphPanel draw = PrintPreview.this.drawing;
		// The target size is read on every paint, so it follows the canvas as the dialog is
		// resized.
		draw.print(g,new Dimension(canvas.getWidth(),canvas.getHeight()));
	    }
	};
	canvas.setDoubleBuffered(true);
	canvas.setBackground(Color.white);
	// create south component
        JPanel south = new JPanel(new BorderLayout());
        JPanel south_west = new JPanel(new GridLayout(1,1,5,5));
        JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
	setDefaultFocus(close);
        south_west.add(close);
	south.add("West",south_west);
	// add listeners
	close.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e) { 
                close();
            } 
        });
	// add canvas and buttons to panel
	setBorder(new EmptyBorder(5,5,5,5));
	add("Center",canvas);
	add("South",south);
	// determine size
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	// For a 1920 by 1080 screen this gives a 960 by 972 dialog; the casts drop any fractional
	// part.
	int width = (int)(0.5*screenSize.width);
	int height = (int)(0.9*screenSize.height);
	dialog.setSize(width,height);
    }

    protected void close() {
	dialog.dispose();
    }
}
