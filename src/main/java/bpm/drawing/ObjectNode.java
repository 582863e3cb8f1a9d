package bpm.drawing;

import bpm.method.ProcessElement;

/**
  * A <i>object</i> node.
  */
public abstract class ObjectNode extends Node
{
	static final long serialVersionUID = 4690494492776622960L;

	/**
	  * Constructs a node for a <i>process element</i>.
	  *
	  * @param	element	the <i>process element</i>.
	  */
	public ObjectNode(ProcessElement element)
	{
		// Owner and Product accept any subclass of this as the object end of a connection.
		super(element);
	}

	/**
	  * Constructs an object node.
	  */
	public ObjectNode()
	{
		super();
	}
}
