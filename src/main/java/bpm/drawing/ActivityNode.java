package bpm.drawing;

import bpm.method.Activity;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A graphical representation of an activity.
 */
public class ActivityNode extends Node {
	
	/** For serialization */
	static final long serialVersionUID = 2498063333386580758L;
	
	/**
	 * Creates a new node for the given element.
	 */
	public ActivityNode(ProcessElement element) {
		super(element);
		// 40x20 is the icon's full extent: the middle arrow tip reaches x 40 and the lower arrow
		// reaches y 20.
		setBox(new Rectangle(0, 0, 40, 20));
	}
	
	/**
	 * Creates a new empty node.
	 */
	public ActivityNode() {
		super();
	}
	
	/**
	 * Return the type of this element.
	 */
	public String getType() {
		return "activity";
	}
	
	/**
	 * Each node displays a symbol true to its type and a name.
	 */
	protected void drawIcon(Graphics g) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();

		// Composition de l'icône
        Polygon arrow1 = new Polygon();
        Polygon arrow2 = new Polygon();
        Polygon arrow3 = new Polygon();

        // Each polygon repeats its first point at the end, so the outline is explicitly closed.
        arrow1.addPoint(box.x+2, box.y+2);
        arrow1.addPoint(box.x+16, box.y+2);
        arrow1.addPoint(box.x+16, box.y+0);
        arrow1.addPoint(box.x+20, box.y+4);
        arrow1.addPoint(box.x+16, box.y+8);
        arrow1.addPoint(box.x+16, box.y+6);
        arrow1.addPoint(box.x+2, box.y+6);
        arrow1.addPoint(box.x+2, box.y+2);
		
        arrow2.addPoint(box.x+8, box.y+8);
        arrow2.addPoint(box.x+32, box.y+8);
        arrow2.addPoint(box.x+32, box.y+4);
        arrow2.addPoint(box.x+40, box.y+10);
        arrow2.addPoint(box.x+32, box.y+16);
        arrow2.addPoint(box.x+32, box.y+12);
        arrow2.addPoint(box.x+8, box.y+12);
        arrow2.addPoint(box.x+8, box.y+8);

        arrow3.addPoint(box.x+2, box.y+16);
        arrow3.addPoint(box.x+6, box.y+12);
        arrow3.addPoint(box.x+6, box.y+14);
        arrow3.addPoint(box.x+26, box.y+14);
        arrow3.addPoint(box.x+26, box.y+18);
        arrow3.addPoint(box.x+6, box.y+18);
        arrow3.addPoint(box.x+6, box.y+20);
        arrow3.addPoint(box.x+2, box.y+16);
		
		// When selected, the arrows are only outlined in gray, with no fill.
		if (getSelected()) {
			g.setColor(Color.gray);
	        
			g.drawPolygon(arrow1);
	        g.drawPolygon(arrow2);
	        g.drawPolygon(arrow3);
		}
		
		else {
	        // Fills come before the black outlines so the outlines stay on top.
	        g.setColor(Color.green);      
	        g.fillPolygon(arrow1);
	        g.fillPolygon(arrow3);
	        g.setColor(Color.blue);
	        g.fillPolygon(arrow2);

	        g.setColor(Color.black);
	        g.drawPolygon(arrow1);
	        g.drawPolygon(arrow2);
	        g.drawPolygon(arrow3);
		}

		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}
		
	/**
	 * Each node displays the parameters of its scenarios, if they are other
	 * than the default blank values.
	 */
	protected void drawSpecs(Graphics g) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();
		
		// Stocke les paramètres de chacun des scénarios
		Vector text = new Vector();
		// Each scenario is a Vector with at least three String elements; fewer would make
		// elementAt throw.
		Enumeration e = ((Activity)getElement()).getScenarios().elements();
		while (e.hasMoreElements()) {
			
			// Récupère les informations du scénario
			Vector scenario = (Vector)e.nextElement();
			String label = "";
			// Builds "first: second/third" from the first three elements of the scenario.
			for (int i=0; i<3; i++) {
				
				if (i == 0)
					label += (String)scenario.elementAt(i) + ": ";
				
				if (i == 1)
					label += (String)scenario.elementAt(i) + "/";
				
				if (i == 2) 
					label += (String)scenario.elementAt(i);
			}
			
			// On ne conserve que les paramètres qu'on a défini
			if (!label.equals(": /"))
				text.addElement(label);
		}

		// Aucun scénario défini: rien n'est affiché
		if (text.size() == 0)
			return;

		// Définit la police du texte
		g.setFont(Public.FONT);
		// Metrics must come after setFont so box size and positions match the text.
		FontMetrics fm = g.getFontMetrics();

		// Calcule le rectangle d'encadrement du texte
		Rectangle rect = textBox(text, fm);
		// One text row is ascent plus descent.
		int height = fm.getMaxAscent() + fm.getMaxDescent(); 
		
		// Dessine la ligne de séparation
		g.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);

		// Affiche les différentes chaînes
		for (int i = 0; i < text.size(); i++) {

			// Récupère le texte et calcule l'abscisse
			String s = (String)text.elementAt(i);
			int x = rect.x + (int)Math.round((rect.width - fm.stringWidth(s))
		    		     / 2.0);

			// Calcule l'ordonnée
			int y = rect.y + fm.getMaxAscent() + height * (i + 1);
		    		
			// Dessine la chaîne
		    g.drawString(s, x, y);			
		}
		
		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}
	
	/**
	 * Each node displays a symbol true to its type and a name.
	 */
	protected void printIcon(Graphics g, float grid, Point offset) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();

		// Composition de l'icône
        Polygon arrow1 = new Polygon();
        Polygon arrow2 = new Polygon();
        Polygon arrow3 = new Polygon();

        // Every vertex uses the same scaling as drawIcon: (box coordinate + local offset) * grid +
        // print offset.
        arrow1.addPoint(Math.round((box.x + 2) * grid + offset.x), 
        		Math.round((box.y + 2) * grid + offset.y));        
        arrow1.addPoint(Math.round((box.x + 16) * grid + offset.x), 
        		Math.round((box.y + 2) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 16) * grid + offset.x), 
        		Math.round((box.y + 0) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 20) * grid + offset.x), 
        		Math.round((box.y + 4) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 16) * grid + offset.x), 
        		Math.round((box.y + 8) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 16) * grid + offset.x), 
        		Math.round((box.y + 6) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 2) * grid + offset.x), 
        		Math.round((box.y + 6) * grid + offset.y));
        arrow1.addPoint(Math.round((box.x + 2) * grid + offset.x), 
        		Math.round((box.y + 2) * grid + offset.y));
		
        arrow2.addPoint(Math.round((box.x + 8) * grid + offset.x), 
        		Math.round((box.y + 8) * grid + offset.y));        
        arrow2.addPoint(Math.round((box.x + 32) * grid + offset.x), 
        		Math.round((box.y + 8) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 32) * grid + offset.x), 
        		Math.round((box.y + 4) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 40) * grid + offset.x), 
        		Math.round((box.y + 10) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 32) * grid + offset.x), 
        		Math.round((box.y + 16) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 32) * grid + offset.x), 
        		Math.round((box.y + 12) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 8) * grid + offset.x), 
        		Math.round((box.y + 12) * grid + offset.y));
        arrow2.addPoint(Math.round((box.x + 8) * grid + offset.x), 
        		Math.round((box.y + 8) * grid + offset.y));

        arrow3.addPoint(Math.round((box.x + 2) * grid + offset.x), 
        		Math.round((box.y + 16) * grid + offset.y));                
        arrow3.addPoint(Math.round((box.x + 6) * grid + offset.x), 
        		Math.round((box.y + 12) * grid + offset.y));
        arrow3.addPoint(Math.round((box.x + 6) * grid + offset.x), 
        		Math.round((box.y + 14) * grid + offset.y));
        arrow3.addPoint(Math.round((box.x + 26) * grid + offset.x), 
        		Math.round((box.y + 14) * grid + offset.y));        
        arrow3.addPoint(Math.round((box.x + 26) * grid + offset.x), 
        		Math.round((box.y + 18) * grid + offset.y));
        arrow3.addPoint(Math.round((box.x + 6) * grid + offset.x), 
        		Math.round((box.y + 18) * grid + offset.y));
        arrow3.addPoint(Math.round((box.x + 6) * grid + offset.x), 
        		Math.round((box.y + 20) * grid + offset.y));        
        arrow3.addPoint(Math.round((box.x + 2) * grid + offset.x), 
        		Math.round((box.y + 16) * grid + offset.y));
		
		// Printing always uses the unselected colours; selection is not printed.
		g.setColor(Color.green);      
        g.fillPolygon(arrow1);

		g.fillPolygon(arrow3);
        g.setColor(Color.blue);
        g.fillPolygon(arrow2);

		g.setColor(Color.black);
        g.drawPolygon(arrow1);
        g.drawPolygon(arrow2);
        g.drawPolygon(arrow3);

		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}
		
	/**
	 * Each node displays the parameters of its scenarios, if they are other
	 * than the default blank values.
	 */
	protected void printSpecs(Graphics g, float grid, Point offset) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();
		
		// Stocke les paramètres de chacun des scénarios
		Vector text = new Vector();
		Enumeration e = ((Activity)getElement()).getScenarios().elements();
		while (e.hasMoreElements()) {
			
			// Récupère les informations du scénario
			Vector scenario = (Vector)e.nextElement();
			String label = "";
			for (int i=0; i<3; i++) {
				
				if (i == 0)
					label += (String)scenario.elementAt(i) + ": ";
				
				if (i == 1)
					label += (String)scenario.elementAt(i) + "/";
				
				if (i == 2) 
					label += (String)scenario.elementAt(i);
			}
			
			// On ne conserve que les paramètres qu'on a défini
			if (!label.equals(": /"))
				text.addElement(label);
		}

		// Aucun scénario défini: rien n'est affiché
		if (text.size() == 0)
			return;

		// Calcule la taille de la police du texte, définit la police
		int fontSize = Math.round(Public.FONT.getSize() * grid);
		// Font size follows the grid so text scales with the icon.
		g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), 
				fontSize));
		FontMetrics fm = g.getFontMetrics();

		// Calcule le rectangle d'encadrement du texte
		Rectangle rect = textPrintBox(text, fm, grid, offset);
		// Row height comes from the scaled font metrics.
		int height = fm.getMaxAscent() + fm.getMaxDescent(); 
		
		// Dessine la ligne de séparation
		g.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);

		// Affiche les différentes chaînes
		for (int i = 0; i < text.size(); i++) {

			// Récupère le texte et calcule l'abscisse
			String s = (String)text.elementAt(i);
			int x = rect.x + (int)Math.round((rect.width - fm.stringWidth(s))
		    		     / 2.0);

			// Calcule l'ordonnée
			int y = rect.y + fm.getMaxAscent() + height * (i + 1);
		    		
			// Dessine la chaîne
		    g.drawString(s, x, y);			
		}
		
		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}
}
