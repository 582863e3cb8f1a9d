package bpm.drawing;

import bpm.tool.ExportStream;
import bpm.tool.ImportStream;

import java.awt.Point;
import java.io.IOException;

/**
 * An abstract connection that ends with an arrow.
 */
public abstract class Arrow extends Connection {
	
	/** For serialization */
	static final long serialVersionUID = 6409074472457760526L;
	
	/** Arrow at the connection's end */
	protected Point[] arrow;
	
	/**
	 * Compute the ending point arrow of a connection. This is a small 3-point
	 * shape, ending at the last connection point; it is computed in such
	 * a way that if the element at the end of the connection is moved, the
	 * arrow remains attached with the element and keeps the same shape and
	 * direction.
	 */
	public void computeArrow() {
		
		// Récupère dernier point et avant-dernier
		Point last = (Point)points.lastElement();
		// Needs at least two points in the connection; with fewer, elementAt throws.
		Point prev = (Point)points.elementAt(points.size() -2);
		
		// On calcule la distance entre les deux
		float dist = (float)Math.sqrt((last.x - prev.x)*(last.x - prev.x)
				+ (last.y - prev.y) * (last.y - prev.y));

		// Crée le tableau des coordonnées du barbu, qui a une longueur de 
		// 3 points
		arrow = new Point[3];

		// Trivial: distance avant-dernier point plus petite que 10 pixels
		// le point pour record est l'avant dernier point
		if (dist <= 10) {
			// With the last two points 10 pixels or less apart, the head collapses onto the
			// segment. This also avoids dividing by dist - 10, which is zero at dist 10.
			arrow[0] = new Point(prev.x, prev.y);
			arrow[1] = new Point(last.x, last.y);
			arrow[2] = new Point(prev.x, prev.y);
			return;
		}
		
		// On cherche le point sur la courbe distant de 10 pixels de la fin 
		// du trait; on calcule le rapport de la division externe		
		float lambda = -10.0f / (dist - 10.0f);

		// Le point de référence sur le trait (point sur la courbe correct)
		Point point = new Point(
				Math.round((last.x - lambda * prev.x) / (1 - lambda)),
				Math.round((last.y - lambda * prev.y) / (1 - lambda)));

		// Trivial: trait vertical, le barbu est horizontal, à 3 pixels de
		// part et d'autre de l'axe de la flèche
		if (last.x == prev.x) {
			// A vertical segment has no finite slope, so the barbs are placed by hand 3 pixels
			// either side.
			arrow[0] = new Point(point.x - 3, point.y);
			arrow[2] = new Point(point.x + 3, point.y);
		}
		
		else {
			
			// On calcule la pente de la droite			
			float k = (float)(last.y - prev.y) / (last.x - prev.x);
			
			// A horizontal segment would make -1 / k divide by zero; the barbs go 3 pixels above
			// and below instead.
			if (k == 0) {
				arrow[0] = new Point(point.x, point.y - 3);
				arrow[2] = new Point(point.x, point.y + 3);
			}
			
			else {
				
				// On calcule la pente de la perpendiculaire
				float k1 = -1.0f / k; 
				
				// On calcule l'intersection entre la perpendiculaire et le
				// cercle
				float base = 9.0f * (1 + k1 * k1);
				
				Point inter1 = new Point((int)Math.round(
						-1.0f * k1 / (1 + k1 * k1) +
						1.0f / (1 + k1 * k1) * Math.sqrt(base)),
						(int)Math.round(k1 / (1 + k1 * k1) *
								Math.sqrt(base)));		 
				
				Point inter2 = new Point((int)Math.round(
					   -1.0f * k1 / (1 + k1 * k1) - 
					   1.0f / (1 + k1 * k1) * Math.sqrt(base)),
					   (int)Math.round(-1.0f * k1 / (1 + k1 * k1) *				
							   Math.sqrt(base)));
				
				// Les points du barbu correspond aux deux points où le cercle
				// croise la perpendiculaire à l'axe
				arrow[0] = new Point(inter1.x + point.x, inter1.y + point.y);
				// The barbs are offsets added to the reference point, so they move with the line's
				// end.
				arrow[2] = new Point(inter2.x + point.x, inter2.y + point.y);
			}
		}
		
		// Un des côtés du barbu est évidemment le dernier point de la
		// flèche
		arrow[1] = new Point(last.x, last.y);
	}	
	
	/**
	 * Save this connection to a stream, which is opened.
	 */
	public void exportObject(ExportStream stream) {

		// Exportation de la classe parente
		super.exportObject(stream);
		
		// Exporte les données spécifiques au lien
		stream.exportInt("arrow", arrow.length);
		
		// Exporte chacun des points
		for (int i=0; i<arrow.length; i++) {
			// arrow must have been computed or imported before export.
			Point p = arrow[i];
			stream.exportInt("x", p.x);
			stream.exportInt("y", p.y);
		}
	}
		
	/**
	 * Read the attributes for this connection.
	 */
	public void importObject(ImportStream stream) throws IOException {
		
		// Importe les données de la classe parente
		super.importObject(stream);
		
		// Importe les données du lien lui-même
		int size = stream.importInt("arrow");
		// The array is sized from the stream, so saved arrows of any length read back as they
		// were.
		arrow = new Point[size];
		
		// Importe les points de la flèche
		for (int i=0; i<size; i++) {
			int x = stream.importInt("x");
			int y = stream.importInt("y");
			arrow[i] = new Point(x, y);
		}
	}
}
