package bpm.tool.view;

import bpm.drawing.view.DrawingCanvas;
import bpm.method.Diagram;

/**
 * A DiagramFactory is a used as an abstract factory in order to create the
 * right instances of elements needed to manage a diagram.
 * 
 */
public abstract class DiagramFactory {

	/**
	 * Creates a diagram of files that represents a specific type of diagram
	 * (e.g. software development method, use case diagram).
	 * <p>
	 * Default implementation, creating a simple Diagram.
	 */
	public Diagram createDiagram() {

		// Each call yields a new plain Diagram, as in the model factory; only createCanvas
		// differs, returning the view DrawingCanvas type.
		return new Diagram();
	}

	/**
	 * Creates a view that show specific elements that represents a (e.g.
	 * software development method, use case diagram).
	 */
	public abstract DrawingCanvas createCanvas();
}
