package bpm.drawing;

import bpm.method.Active;
import bpm.method.ProcessElement;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A graphical representation of an active. It computes the graphical drawing	 
 * automatically, according to the attributes and services of the active.
 */
public class ActiveNode extends ObjectNode {
	
	/** For serialization */
	static final long serialVersionUID = -5943399178844741074L;
	
	/**
	 * Creates a new node for the given element.
	 */
	public ActiveNode(ProcessElement element) {
		super(element);
		// 22x36 is the icon's full extent: body from x 3 to 19, head from y 0 to 6, legs down to y
		// 36.
		setBox(new Rectangle(0, 0, 22, 36));
	}
	
	/**
	 * Creates a new empty node.
	 */
	public ActiveNode() {
		super();
	}
	
	/**
	 * Return the type of this element.
	 */
	public String getType() {
		return "active";
	}
	
	/**
	 * Each node displays a symbol true to its type and a name.
	 */
	protected void drawIcon(Graphics g) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();

		// Définit la couleur du bord du symbole de l'agent
		// Tient compte de la sélection
		if (getSelected()) {
			// Selection only changes the colour; the shapes are the same as in the unselected
			// branch.
			g.setColor(Color.gray);
			g.fillRoundRect(box.x + 3, box.y + 8, 16, 14, 2, 2); // Corps
			g.fillRect(box.x + 6, box.y + 22, 4, 14);  // Jambe
			g.fillRect(box.x + 12, box.y + 22, 4, 14); // Jambe
			g.fillOval(box.x + 8, box.y, 6, 6); // Tête
		}
		else {
			g.setColor(Color.black);
			g.fillRoundRect(box.x + 3, box.y + 8, 16, 14, 2, 2); // Corps
			g.fillRect(box.x + 6, box.y + 22, 4, 14);  // Jambe
			g.fillRect(box.x + 12, box.y + 22, 4, 14); // Jambe
			g.fillOval(box.x + 8, box.y, 6, 6); // Tête
		}

		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}

	/**
	 * Each node displays its attributes and services, if they are other than
	 * the default blank values. Lines are drawn between the services and 
	 * attributes, if they are not empty.
	 */
	protected void drawSpecs(Graphics g) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();
		
		// Vecteur pour le texte global à afficher; vecteurs distincts pour les
		// attributs et les services; pour les attributs, on ne garde que le 
		// nom
		Vector text = new Vector(), attributes = new Vector(),
			services = new Vector();

		// Nom de l'objet
		text.addElement(element.getName());
		
		// Stocke les attributs non définis par défaut
		Enumeration e1 = ((Active)getElement()).getAttributes().elements();
		// Each attribute is a Vector whose first element is its label; an empty Vector would make
		// firstElement throw.
		while (e1.hasMoreElements()) {

			// Récupère le vecteur de l'attribut
			Vector attribute = (Vector)e1.nextElement();

			// Stocke si non vide
			String label = (String)attribute.firstElement();
			// Blank labels are the default placeholders and take no row.
			if (!label.equals("")) {
				attributes.addElement(label);
				text.addElement(label);
			}
		}

		// Stocke les services à afficher
		Enumeration e2 = ((Active)getElement()).getServices().elements();
		// Services follow attributes in text, so row indexes run name, attributes, services.
		while (e2.hasMoreElements()) {

			// Récupère le vecteur du service
			Vector service = (Vector)e2.nextElement();

			// Stocke si non vide
			String label = (String)service.firstElement();
			if (!label.equals("")) {
				services.addElement(label);
				text.addElement(label);
			}
		}
		
		// Si la description de la classe n'a plus rien à afficher, ne peut 
		// jamais afficher de texte
		if (text.size() == 1)
			return;
		
		// Définit la police du texte
		g.setFont(Public.FONT);
		// Metrics must come after setFont so widths and heights match the drawn text.
		FontMetrics fm = g.getFontMetrics();

		// Calcule le rectangle d'encadrement du texte
		Rectangle rect = textBox(text, fm);
		// One text row is ascent plus descent, e.g. 10 + 3 = 13 pixels.
		int height = fm.getMaxAscent() + fm.getMaxDescent(); 
		
		// Si pas d'attributs à afficher, dessine les deux barres 
		// d'encadrement et condition sur les services
		if (attributes.size() == 0) {
			// With no attributes, two bars 2 pixels apart stand for the empty attribute section
			// under the name row.
			int pos = height - 1;
			g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, rect.y + pos);

			pos = height + 1;
			g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, rect.y + pos);			
		}
		
		// Dessine la limite entre nom et attributs et condition entre attributs
		// et services
		else {
			// Row 0 holds the name, so the first bar sits one row down.
			g.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
	
			if (services.size() > 0) {
				// Bar after the name row and all attribute rows, e.g. 13 + 13 * 2 = 39 for two
				// attributes.
				int pos = height + height * (attributes.size());
				g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, 
						rect.y + pos);
			}			
		}
		
		// Affiche les différentes chaînes
		for (int i = 1; i < text.size(); i++) {

			// Récupère le texte et calcule l'abscisse
			String s = (String)text.elementAt(i);
			// Centres each string horizontally in the box; the rounding can shift it by one pixel.
			int x = rect.x + (int)Math.round((rect.width - fm.stringWidth(s))
		    		     / 2.0);

			// Calcule l'ordonnée
			int y = rect.y + fm.getMaxAscent() + height * (i);
		    		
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

		// Définit la couleur du bord du symbole de l'agent
		g.setColor(Color.black);
		// Each coordinate is scaled by grid and then shifted by offset, e.g. box.x 10, grid 2,
		// offset 5 gives (13 * 2) + 5 = 31.
		g.fillRoundRect(Math.round((box.x + 3) * grid + offset.x), 
				Math.round((box.y + 8) * grid + offset.y), 
				Math.round(16 * grid), Math.round(14 * grid), 
				Math.round(2 * grid), Math.round(2 * grid)); // Corps

		g.fillRect(Math.round((box.x + 6) * grid + offset.x), 
				Math.round((box.y + 22) * grid + offset.y), 
				Math.round(4 * grid), Math.round(14 * grid));  // Jambe

		g.fillRect(Math.round((box.x + 12) * grid + offset.x), 
				Math.round((box.y + 22) * grid + offset.y), 
				Math.round(4 * grid), Math.round(14 * grid)); // Jambe

		g.fillOval(Math.round((box.x + 8) * grid + offset.x), 
				Math.round(box.y * grid + offset.y), Math.round(6 * grid), 
				Math.round(6 * grid)); // Tête

		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}

	/**
	 * Each node displays its attributes and services, if they are other than
	 * the default blank values. Lines are drawn between the services and 
	 * attributes, if they are not empty.
	 */
	protected void printSpecs(Graphics g, float grid, Point offset) {

		// Mémorise la couleur actuelle et la remplace
		Color colorBefore = g.getColor();

		// Vecteur pour le texte global à afficher; vecteurs distincts pour les
		// attributs et les services; pour les attributs, on ne garde que le 
		// nom
		Vector text = new Vector(), attributes = new Vector(),
			services = new Vector();

		// Nom de l'objet
		text.addElement(element.getName());
		
		// Stocke les attributs non définis par défaut
		Enumeration e1 = ((Active)getElement()).getAttributes().elements();
		// Collection of text must stay identical to drawSpecs so that print and screen show the
		// same rows.
		while (e1.hasMoreElements()) {

			// Récupère le vecteur de l'attribut
			Vector attribute = (Vector)e1.nextElement();

			// Stocke si non vide
			String label = (String)attribute.firstElement();
			if (!label.equals("")) {
				attributes.addElement(label);
				text.addElement(label);
			}
		}

		// Stocke les services à afficher
		Enumeration e2 = ((Active)getElement()).getServices().elements();
		while (e2.hasMoreElements()) {

			// Récupère le vecteur du service
			Vector service = (Vector)e2.nextElement();

			// Stocke si non vide
			String label = (String)service.firstElement();
			if (!label.equals("")) {
				services.addElement(label);
				text.addElement(label);
			}
		}
		
		// Si la description de la classe n'a plus rien à afficher, ne peut 
		// jamais afficher de texte
		if (text.size() == 1)
			return;
		
		// Calcule la taille de la police du texte, définit la police
		int fontSize = Math.round(Public.FONT.getSize() * grid);
		// Font size follows the grid, e.g. size 10 at grid 1.5 becomes 15.
		g.setFont(new Font(Public.FONT.getName(), Public.FONT.getStyle(), 
				fontSize));
		FontMetrics fm = g.getFontMetrics();

		// Calcule le rectangle d'encadrement du texte
		Rectangle rect = textPrintBox(text, fm, grid, offset);
		int height = fm.getMaxAscent() + fm.getMaxDescent(); 
		
		// Si pas d'attributs à afficher, dessine les deux barres 
		// d'encadrement et condition sur les services
		if (attributes.size() == 0) {
			// The bar spacing scales with the grid too, so the double bar keeps its look at any
			// zoom.
			int offs = Math.round(1.0f * grid);			
			int pos = height - offs;
			g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, rect.y + pos);

			pos = height + offs;
			g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, rect.y + pos);			
		}
		
		// Dessine la limite entre nom et attributs et condition entre attributs
		// et services		
		else {
			g.drawLine(rect.x, rect.y + height, rect.x + rect.width, rect.y + height);
	
			if (services.size() > 0) {
				// Same row arithmetic as on screen, using the height of the scaled font.
				int pos = height + height * (attributes.size());
				g.drawLine(rect.x, rect.y + pos, rect.x + rect.width, 
						rect.y + pos);
			}			
		}
		
		// Affiche les différentes chaînes
		for (int i = 1; i < text.size(); i++) {

			// Récupère le texte et calcule l'abscisse
			String s = (String)text.elementAt(i);
			// Uses the metrics of the scaled font, so the centring matches the printed size.
			int x = rect.x + (int)Math.round((rect.width - fm.stringWidth(s))
		    		     / 2.0);

			// Calcule l'ordonnée
			int y = rect.y + fm.getMaxAscent() + height * (i);
		    		
			// Dessine la chaîne
		    g.drawString(s, x, y);			
		}

		// Rétabli la couleur précédente pour l'extérieur
		g.setColor(colorBefore);
	}
}
