package bpm.drawing.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.ControlledObject;
import bpm.control.Manager;
import bpm.drawing.Connection;
import bpm.drawing.GraphicElement;
import bpm.drawing.Node;
import bpm.gui.ViewAnalysis;
import bpm.gui.control.ControlPanel;
import bpm.method.Analyzer;
import bpm.method.Diagram;
import bpm.tool.Public;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
   La classe ControlCanvas rappresenta la superficie di manipolazione
   dei componenti e delle connessioni di un controllo.
*/


public class ControlCanvas extends JPanel
{	protected AppType app;
	protected ControlPanel owner;
	protected JMenu modelMenu;
	protected JMenu drawingMenu;
	protected Vector modelTools;
	protected Vector drawingTools;
	protected JPopupMenu popupMenu;
	protected Diagram diagram;
	protected Vector selectedNodes;
	protected Vector selectedConnections;
	protected Point position;
	protected Connection reshapedConnection;
	protected Rectangle box;
	/**
	 * Fixed drawing area size. Minimum, maximum and preferred sizes are all set to it, and pointer
	 * and node positions are clamped to it.
	 */
	protected final int XMAX=2000, YMAX=2000;

	/**
	 * DEFAULT is idle, DRAG moves the selected nodes, SELECT draws the selection box, and RESHAPE
	 * moves one connection point.
	 */
	private final int DEFAULT=0, DRAG=1, SELECT=2, RESHAPE=3;
	protected int state; // una fra quelle definite sopra



	/**
	   Costruisce un ControlCanvas.
	*/

	public ControlCanvas (AppType app, ControlPanel owner)
	{	super();
		this.app=app;
		this.owner=owner;
		setDoubleBuffered(true);
		setMinimumSize(new Dimension(XMAX, YMAX));
		setMaximumSize(new Dimension(XMAX, YMAX));
		setPreferredSize(new Dimension(XMAX, YMAX));
		selectedNodes=new Vector();
		selectedConnections=new Vector();
		setBackground(Public.BACKGROUND);
		addMouseListener(new MouseAdapter()
		{	public void mouseClicked (MouseEvent e)
			{	ControlCanvas.this.mouseClicked(e);
			}
			public void mousePressed (MouseEvent e)
			{	ControlCanvas.this.mousePressed(e);
			}
			public void mouseReleased (MouseEvent e)
			{	ControlCanvas.this.mouseReleased(e);
			}
		});
		addMouseMotionListener(new MouseMotionAdapter()
		{	public void mouseDragged (MouseEvent e)
			{	ControlCanvas.this.mouseDragged(e);
			}
		});
		createModelMenu();
		createModelTools();
		createDrawingMenu();
		createDrawingTools();
		createPopupMenu();
		state=DEFAULT;
	}



	/**
	   Crea il menu relativo alle manipolazioni sui componenti del modello.
	*/

	protected void createModelMenu()
	{	modelMenu=new JMenu(Public.texts.getString("Model"));
		// Charge/discharge selected components.
		JMenuItem chargeItem=new JMenuItem(Public.texts.getString("ChargeDischarge"));
		chargeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	chargeElement();
			}
		});
		// Execute all active components.
		JMenuItem executeItem=new JMenuItem(Public.texts.getString("Execute"));
		executeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	execute();
			}
		});
		// Execute one step among active components.
		JMenuItem stepItem=new JMenuItem(Public.texts.getString("Step"));
		stepItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	step();
			}
		});
		// Reset the control to its initial state.
		JMenuItem resetItem=new JMenuItem(Public.texts.getString("Reset"));
		resetItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	reset();
			}
		});
		// Analyze selected component.
		JMenuItem analyzeItem=new JMenuItem(Public.texts.getString("Analyze")+"...");
		analyzeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	analyzeElement();
			}
		});
		// View selected component.
		JMenuItem viewItem=new JMenuItem(Public.texts.getString("View")+"...");
		viewItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	viewElement();
			}
		});
		modelMenu.add(chargeItem);
		modelMenu.addSeparator();
		modelMenu.add(executeItem);
		modelMenu.add(stepItem);
		modelMenu.add(resetItem);
		modelMenu.addSeparator();
		modelMenu.add(analyzeItem);
		modelMenu.add(viewItem);
	}



	/**
	   Crea il menu relativo alle manipolazioni di visualizzazione.
	*/

	protected void createDrawingMenu()
	{	drawingMenu=new JMenu(Public.texts.getString("Drawing"));
		// Show texts from selected component.
		JMenuItem showItem=new JMenuItem(Public.texts.getString("ShowText"));
		showItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	showText();
			}
		});
		// Hide texts from selected components.
		JMenuItem hideItem=new JMenuItem(Public.texts.getString("HideText"));
		hideItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	hideText();
			}
		});
		// Change background colour.
		JMenu backgroundMenu=new JMenu(Public.texts.getString("Background"));
		JMenuItem grayItem=new JMenuItem(Public.texts.getString("Gray"));
		grayItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	Public.BACKGROUND=new Color(210, 210, 210);
				repaint();
			}
		});
		JMenuItem whiteItem=new JMenuItem(Public.texts.getString("White"));
		whiteItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	Public.BACKGROUND=Color.white;
				repaint();
			}
		});
		backgroundMenu.add(grayItem);
		backgroundMenu.add(whiteItem);
		drawingMenu.add(showItem);
		drawingMenu.add(hideItem);
		drawingMenu.addSeparator();
		drawingMenu.add(backgroundMenu);
	}



	/**
	   Crea il box degli strumenti per le manipolazioni sui nodi.
	*/

	protected void createModelTools()
	{	modelTools=new Vector();
		ImageIcon icon;
		// Charge/discharge selected components.
		icon=(ImageIcon)Public.ICONS.get("charge");
		JButton chargeItem=new JButton(icon);
		chargeItem.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
		chargeItem.setMargin(new Insets(1, 1, 1, 1));
		chargeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	chargeElement();
			}
		});
		// Execute all active components.
		icon=(ImageIcon)Public.ICONS.get("execute");
		JButton executeItem=new JButton(icon);
		executeItem.setToolTipText(Public.texts.getString("Execute"));
		executeItem.setMargin(new Insets(1, 1, 1, 1));
		executeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	execute();
			}
		});
		// Execute one step among active components.
		icon=(ImageIcon)Public.ICONS.get("step");
		JButton stepItem=new JButton(icon);
		stepItem.setToolTipText(Public.texts.getString("Step"));
		stepItem.setMargin(new Insets(1, 1, 1, 1));
		stepItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	step();
			}
		});
		// Reset the control to its initial state.
		icon=(ImageIcon)Public.ICONS.get("reset");
		JButton resetItem=new JButton(icon);
		resetItem.setToolTipText(Public.texts.getString("Reset"));
		resetItem.setMargin(new Insets(1, 1, 1, 1));
		resetItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	reset();
			}
		});
		// Analyze selected component.
		icon=(ImageIcon)Public.ICONS.get("analyze");
		JButton analyzeItem=new JButton(icon);
		analyzeItem.setToolTipText(Public.texts.getString("AnalyzeSelected"));
		analyzeItem.setMargin(new Insets(1, 1, 1, 1));
		analyzeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	analyzeElement();
			}
		});
		// View selected component.
		icon=(ImageIcon)Public.ICONS.get("view");
		JButton viewItem=new JButton(icon);
		viewItem.setToolTipText(Public.texts.getString("ViewSelected"));
		viewItem.setMargin(new Insets(1, 1, 1, 1));
		viewItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	viewElement();
			}
		});
		modelTools.addElement(chargeItem);
		modelTools.addElement(executeItem);
		modelTools.addElement(stepItem);
		modelTools.addElement(resetItem);
		// Null entries in modelTools mark separator positions. getModelTools returns them
		// unchanged.
		modelTools.addElement(null); // separator
		modelTools.addElement(analyzeItem);
		modelTools.addElement(viewItem);
		modelTools.addElement(null); // separator
	}



	/**
	   Crea il box degli strumenti per le manipolazioni di visualizzazione.
	*/

	protected void createDrawingTools ()
	{	drawingTools=new Vector();
		ImageIcon icon;
		// Show texts from selected component.
		icon=(ImageIcon)Public.ICONS.get("show");
		JButton showItem=new JButton(icon);
		showItem.setToolTipText(Public.texts.getString("ShowTextOfSelected"));
		showItem.setMargin(new Insets(1, 1, 1, 1));
		showItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	showText();
			}
		});
		// Hide texts from selected components.
		icon=(ImageIcon)Public.ICONS.get("hide");
		JButton hideItem=new JButton(icon);
		hideItem.setToolTipText(Public.texts.getString("HideTextOfSelected"));
		hideItem.setMargin(new Insets(1, 1, 1, 1));
		hideItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	hideText();
			}
		});
		drawingTools.addElement(showItem);
		drawingTools.addElement(hideItem);
	}



	/**
	   Costruisce il popup.
	*/

	protected void createPopupMenu()
	{	popupMenu=new JPopupMenu();
		// Charge/discharge selected component.
		JMenuItem chargeItem=new JMenuItem(Public.texts.getString("ChargeDischarge"));
		chargeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	chargeElement();
			}
		});
		// Execute all active components.
		JMenuItem executeItem=new JMenuItem(Public.texts.getString("Execute"));
		executeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	execute();
			}
		});
		// Execute one step among active components.
		JMenuItem stepItem=new JMenuItem(Public.texts.getString("Step"));
		stepItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	step();
			}
		});
		// Reset the control to its initial state.
		JMenuItem resetItem=new JMenuItem(Public.texts.getString("Reset"));
		resetItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	reset();
			}
		});
		// Analyze selected component.
		JMenuItem analyzeItem=new JMenuItem(Public.texts.getString("Analyze")+"...");
		analyzeItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	analyzeElement();
			}
		});
		// View selected component.
		JMenuItem viewItem=new JMenuItem(Public.texts.getString("View")+"...");
		viewItem.addActionListener(new ActionListener()
		{	public void actionPerformed (ActionEvent e)
			{	viewElement();
			}
		});
		popupMenu.add(chargeItem);
		popupMenu.addSeparator();
		popupMenu.add(executeItem);
		popupMenu.add(stepItem);
		popupMenu.add(resetItem);
		popupMenu.addSeparator();
		popupMenu.add(analyzeItem);
		popupMenu.add(viewItem);
	}



	/**
	   Mostra il menu del tasto destro.
	*/

	protected void popupMenu (MouseEvent e)
	{	popupMenu.show(this, e.getX(), e.getY());
	}



	/**
	   Restituisce il menu relativo alle manipolazioni sui nodi.
	*/

	public JMenu getModelMenu()
	{	return modelMenu;
	}



	/**
	   Restituisce il menu relativo alle manipolazioni
	   di visualizzazione.
	*/

	public JMenu getDrawingMenu()
	{	return drawingMenu;
	}



	/**
	   Restituisce il box degli strumenti per le manipolazioni sui nodi.
	*/

	public Vector getModelTools()
	{	return modelTools;
	}



	/**
	   Restituisce il box degli strumenti per le manipolazioni
	   di visualizzazione.
	*/

	public Vector getDrawingTools()
	{	return drawingTools;
	}



	/**
	   Restituisce il riferimento alla lista dei componenti
	   che sono stati selezionati.
	*/

	public Vector getSelectedNodes()
	{	return selectedNodes;
	}



	/**
	   Restituisce il riferimento alla lista delle connessioni
	   che sono state selezionate.
	*/

	public Vector getSelectedConnections()
	{	return selectedConnections;
	}



	/**
	   Analizza il componente selezionato.
	*/

	protected void analyzeElement()
	{	// Se c'e' un componente selezionato.
		// With several nodes selected, only the first one in the list is analysed.
		if (selectedNodes.size()>=1)
		{	// Seleziona il primo componente.
			Node node=(Node)selectedNodes.firstElement();
			// Usa un cursore per segnalare la procedura di analisi.
			Cursor cursor=app.getFrame().getCursor();
			// The previous cursor is saved so it can be restored once the analysis view is shown.
			app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Esegue il task di analisi.
			Analyzer analyzer=new Analyzer(app);
			Hashtable results=analyzer.analyze(node.getElement());
			// Mostra il risultato.
			ViewAnalysis analysis;
			analysis=new ViewAnalysis(app, node.getElement(), results);
			analysis.show();
			app.getFrame().setCursor(cursor);
		}
		state=DEFAULT;
	}



	/**
	   Apre il dialogo di editing delle proprieta' del componente selezionato.
	*/

	protected void viewElement()
	{	// Se c'e' un solo componente selezionato.
		// A selected node also selects its connections. A connection is therefore viewed only when
		// no node is selected and exactly one connection is.
		if (selectedNodes.size()==1)
		{	Node node=(Node)selectedNodes.firstElement();
			node.view(app);
		}
		// Se c'e' una sola connessione selezionata.
		if (selectedNodes.size()==0 && selectedConnections.size()==1)
		{	Connection connection=(Connection)selectedConnections.firstElement();
			connection.view(app);
		}
		state=DEFAULT;
		deselect();
	}



	/**
	   Carica/scarica il componente selezionato.
	   Se il componente selezionato e' un blocco procedurale,
	   allora apre il sottocontrollo.
	*/

	protected void chargeElement()
	{	// Se c'e' solo un componente.
		// Charging acts only when exactly one node is selected. With more or none, the code below
		// still marks the control changed and clears the selection.
		if (selectedNodes.size()==1)
		{	ControlledNode node=(ControlledNode)selectedNodes.firstElement();
			// Se e' un blocco procedurale.
			if (node.getType().equals("process"))
			{	// Affonda.
				owner.submerge();
			}
			// Se e' un blocco o un thread.
			else if (node.getType().equals("activity"))
			{	// Controllo acquisito.
				Manager manager=((ControlType)app).getManager();
				// When the manager lock is not obtained, nothing is charged and no message is
				// given.
				if (manager.lock())
				{	// Carica/scarica il componente.
					node.charge(app);
					manager.unlock();
				}
			}
			// Se e' un dato.
			else
			{	// Controllo acquisito.
				Manager manager=((ControlType)app).getManager();
				if (manager.lock())
				{	// Carica/scarica il componente.
					node.charge(app);
					// Trova i componenti associati ad esso.
					Control control=((ControlType)app).getControl();
					// Each associate gets its own clone of the instance Vector. Vector.clone is
					// shallow, so the instance objects themselves are shared.
					Vector associates=control.searchAllAssociates((ControlledObjectNode)node, diagram);
					Enumeration nodes=associates.elements();
					while (nodes.hasMoreElements())
					{	ControlledObjectNode n=(ControlledObjectNode)nodes.nextElement();
						// Copia le istanze del dato nel componente associato.
						((ControlledObject)n.getControlled()).setInstances((Vector)((ControlledObject)node.getControlled()).getInstances().clone());
					}
					manager.unlock();
				}
			}
		}
		// Se e' in corso un drag.
		if (state==DRAG)
		{	addSelectedConnections();
			state=DEFAULT;
		}
		// E' cambiato qualcosa nei componenti.
		((ControlType)app).setControlChanged(true);
		deselect();
	}



	/**
	   Esegue fino alla fine tutti i componenti attivi.
	*/

	protected void execute()
	{	// Controllo acquisito.
		Manager manager=((ControlType)app).getManager();
		if (!manager.lock())
			return;
		// Esegue fino alla fine tutti i componenti attivi.
		((ControlType)app).getControl().execute();
		repaint();
		manager.unlock();
	}



	/**
	   Esegue un solo step fra i componenti attivi.
	*/

	protected void step()
	{	// Controllo acquisito.
		Manager manager=((ControlType)app).getManager();
		if (!manager.lock())
			return;
		// Esegue soltanto uno step fra i componenti attivi.
		((ControlType)app).getControl().step();
		// E' cambiato qualcosa nei componenti.
		((ControlType)app).setControlChanged(true);
		repaint();
		manager.unlock();
	}



	/**
	   Riporta tutti i componenti allo stato iniziale.
	*/

	protected void reset()
	{	// Controllo acquisito.
		Manager manager=((ControlType)app).getManager();
		if (!manager.lock())
			return;
		// Riporta tutti i componenti a quello iniziale.
		((ControlType)app).getControl().reset();
		// E' cambiato qualcosa nei componenti.
		((ControlType)app).setControlChanged(true);
		repaint();
		manager.unlock();
	}



	/**
	   Mostra le scritte e i valori dei componenti selezionati.
	*/

	protected void showText()
	{	// Se c'e' solo un nodo selezionato.
		// With a single node, only that node changes. Its auto-selected connections are left as
		// they are, unlike the multi-selection path below.
		if (selectedNodes.size()==1)
		{	Node node=(Node)selectedNodes.firstElement();
			node.setVisibility(true);
			((ControlType)app).setControlChanged(true);
			state=DEFAULT;
			deselect();
			return;
		}
		// Rende visibile ogni componente selezionato.
		Enumeration e=selectedNodes.elements();
		while (e.hasMoreElements())
		{	Node node=(Node)e.nextElement();
			node.setVisibility(true);
		}
		// Rende visibile ogni connessione selezionata.
		Enumeration e1=selectedConnections.elements();
		while (e1.hasMoreElements())
		{	Connection connection=(Connection)e1.nextElement();
			connection.setVisibility(true);
		}
		((ControlType)app).setControlChanged(true);
		state=DEFAULT;
		deselect();
	}



	/**
	   Nasconde le scritte e i valori dei componenti selezionati.
	*/

	protected void hideText ()
	{	// Se c'e' solo un nodo selezionato.
		// As in showText, a single node is hidden without its connections.
		if (selectedNodes.size()==1)
		{	Node node=(Node)selectedNodes.firstElement();
			node.setVisibility(false);
			((ControlType)app).setControlChanged(true);
			state=DEFAULT;
			deselect();
			return;
		}
		// Nasconde ogni componente selezionato.
		Enumeration e=selectedNodes.elements();
		while (e.hasMoreElements())
		{	Node node=(Node)e.nextElement();
			node.setVisibility(false);
		}
		// Nasconde ogni connessione selezionata.
		Enumeration e1=selectedConnections.elements();
		while (e1.hasMoreElements())
		{	Connection connection=(Connection)e1.nextElement();
			connection.setVisibility(false);
		}
		((ControlType)app).setControlChanged(true);
		state=DEFAULT;
		deselect();
	}



	/**
	   Imposta il diagramma corrispondente al controllo.
	   Inizializza la visualizzazione.
	*/

	public void setDiagram (Diagram diagram)
	{	deselect();
		this.diagram=diagram;
		state=DEFAULT;
		repaint();
	}



	/**
	   Restituisce il diagramma attualmente controllato.
	*/

	public Diagram getDiagram()
	{	return diagram;
	}



	/**
	   Disegna i componenti e le connessioni del diagramma.
	*/

	protected void drawDiagram (Graphics g)
	{	Enumeration i;
		// Disegna ogni componente del diagramma.
		i=diagram.getNodes().elements();
		while (i.hasMoreElements())
		{	GraphicElement element=(GraphicElement)i.nextElement();
			element.draw(g);
		}
		// Disegna ogni connessione del diagramma.
		i=diagram.getConnections().elements();
		while (i.hasMoreElements())
		{	GraphicElement element=(GraphicElement)i.nextElement();
			element.draw(g);
		}
	}



	/**
	   Disegna il contorno del box di selezione.
	*/

	protected void drawSelectionBox (Graphics g)
	{	if (state==SELECT)
			g.drawRect(box.x, box.y, box.width, box.height);
	}



	/**
	   Disegna tutta la superficie di manipolazione.
	*/

	public void paint (Graphics g)
	{	// Cambia il colore di sfondo con quello scelto dall'utente.
		// Public.BACKGROUND is a shared value changed by the Background menu items. It is copied
		// here before super.paint fills the background, so the change shows on the next repaint.
		if (!getBackground().equals(Public.BACKGROUND))
			setBackground(Public.BACKGROUND);
		super.paint(g);
		drawDiagram(g);
		drawSelectionBox(g);
	}



	/**
	   Seleziona ogni componente del diagramma attualmente controllato.
	*/

	public void selectAllElements()
	{	selectedNodes=new Vector();
		selectedConnections=new Vector();
		Enumeration i=diagram.getNodes().elements();
		while (i.hasMoreElements())
		{	Node n=(Node)i.nextElement();
			n.setSelected(true);
			selectedNodes.addElement(n);
		}
		Enumeration j=diagram.getConnections().elements();
		while (j.hasMoreElements())
		{	Connection c=(Connection)j.nextElement();
			c.setSelected(true);
			selectedConnections.addElement(c);
		}
		state=DEFAULT;
		repaint();
	}



	/**
	   Reagisce al click del mouse.
	*/

	public void mouseClicked (MouseEvent e)
	{	// Se e' stato premuto il tasto destro.
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{	case DEFAULT:
			{	// Se e' doppio click.
				if (e.getClickCount()==2)
					// Carica/scarica il componente.
					chargeElement();
				break;
			}
			// Aggiunge al diagramma tutte le connessioni selezionate.
			case DRAG:
			{	addSelectedConnections();
				state=DEFAULT;
				repaint();
				break;
			}
		}
	}



	/**
	   Reagisce alla pressione del tasto sinistro del mouse.
	*/

	public void mousePressed (MouseEvent e)
	{	// Se e' stato premuto il tasto destro.
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{	case DEFAULT:
			{	// Memorizza la posizione del mouse.
				position=e.getPoint();
				// Cerca il componente impiegato nella coordinata cliccata.
				GraphicElement element=getAtPosition();
				// Se non c'e' nessun elemento alla coordinata cliccata.
				if (element==null)
				{	// Se il tasto ctrl non e' premuto deseleziona tutto (nodi e connessioni).
					if (!e.isControlDown())
						deselect();
					// Inizia la selezione a rettangolo.
					box=new Rectangle(position.x, position.y, 0, 0);
					state=SELECT;
					repaint();
				}
				else
				{	// Seleziona l'elemento cliccato.
					selectElement(element, e);
					// Se e' stato selezionato un handler di una connessione.
					if (element instanceof Connection && ((Connection)element).getSelectionPoint()!=null)
					{	reshapedConnection=(Connection)element;
						// Inizia il reshape della connessione.
						state=RESHAPE;
						repaint();
					}
					// Se ci sono dei componenti selezionati e non e' stato premuto il tasto ctrl.
					else if (!selectedNodes.isEmpty() && !e.isControlDown())
					{	// Inizia il drag.
						state=DRAG;
						repaint();
					}
					else
					{	// Inizia la selezione a rettangolo.
						box=new Rectangle(position.x, position.y, 0, 0);
						state=SELECT;
						repaint();
					}
				}
				break;
			}
			// Aggiunge al diagramma tutte le connessioni selezionate.
			case DRAG:
			{	addSelectedConnections();
				state=DEFAULT;
				repaint();
				break;
			}
		}
	}



	/**
	   Reagisce al rilascio del tasto sinistro del mouse.
	*/

	public void mouseReleased (MouseEvent e)
	{	switch (state)
		{	// Il drag e' terminato.
			case DRAG:
			{	// Aggiunge al diagramma tutte le connessioni selezionate.
				addSelectedConnections();
				state=DEFAULT;
				repaint();
				break;
			}
			// Lo spazio a rettangolo e' stato selezionato e completato.
			case SELECT:
			{	// Esegue il controllo per ogni connessione del diagramma.
				// A copy is enumerated because zOrdering removes and re-appends elements in the
				// live list. Walking the live Vector while it shifts would skip or repeat
				// elements.
				Vector connections=(Vector)diagram.getConnections().clone();
				Enumeration i=connections.elements();
				while (i.hasMoreElements())
				{	Connection c=(Connection)i.nextElement();
					Rectangle rect=c.getBox();
					// Only elements whose top-left and bottom-right corners both fall inside the
					// box are selected. Partial overlap never selects.
					if (box.contains(rect.x, rect.y) && box.contains(rect.x+rect.width, rect.y+rect.height))
					// Se la connessione e' interna al rettangolo e non e' gia' stata selezionata.
					if (!selectedConnections.contains(c))
					{	// Seleziona la connessione.
						c.setSelected(true);
						selectedConnections.addElement(c);
						zOrdering(c);
					}
				}
				// Esegue il controllo per ogni componente del diagramma.
				Vector nodes=(Vector)diagram.getNodes().clone();
				i=nodes.elements();
				while (i.hasMoreElements())
				{	Node n=(Node)i.nextElement();
					Rectangle rect=n.getBox();
					if (box.contains(rect.x, rect.y) && box.contains(rect.x+rect.width, rect.y+rect.height))
					// Se il componente e' interno al rettangolo e non e' gia' stato selezionato.
					if (!selectedNodes.contains(n))
					{	// Seleziona il componente.
						n.setSelected(true);
						selectedNodes.addElement(n);
						// Seleziona automaticamente tutte le connessioni
						// relative al componente selezionato.
						selectRelated(n);
						zOrdering(n);
					}
				}
				// box is read only while state is SELECT, so it can be dropped here.
				box=null;
				state=DEFAULT;
				repaint();
				break;
			}
			// Termina il reshape della connessione.
			case RESHAPE:
			{	reshapedConnection=null;
				state=DEFAULT;
				repaint();
				break;
			}
		}
		// Se e' stato premuto il tasto destro.
		if (SwingUtilities.isRightMouseButton(e))
		{	popupMenu(e);
			return;
		}
	}



	/**
	   Reagisce al drag del mouse.
	*/

	public void mouseDragged (MouseEvent e)
	{	// Se e' stato premuto il tasto destro.
		if (SwingUtilities.isRightMouseButton(e))
			return;
		switch (state)
		{	case DRAG:
			{	// Ottieni la posizione corrente del mouse.
				int x=e.getX();
				int y=e.getY();
				// Adattala all'area di disegno.
				x=Math.max(Math.min(x, XMAX), 0);
				y=Math.max(Math.min(y, YMAX), 0);
				Point current=new Point(x, y);
				// Calcola il delta.
				Point delta=new Point(current.x-position.x, current.y-position.y);
				// A zero move returns before the connections are removed or anything is repainted.
				if (delta.equals(new Point(0, 0)))
					return;
				// position follows the clamped pointer even when the nodes were stopped at the
				// edge. Later deltas are measured from the pointer, not from where the nodes are.
				position=current;
				// Rimuove dal diagramma tutte le connessioni selezionate.
				removeSelectedConnections();
				// Calcola la superfice avvolgente tutti i componenti
				// e limita il delta in modo che resti dentro l'area.
				Rectangle rect=surrounding();
				// The clamp is on the bounding box of the whole selection, not on each node, so
				// the group moves together and stops at the edge as one. For example, with
				// rect.x=1880, width=100 and delta.x=50, xNew is min(1930, 1900)=1900, so the
				// applied delta.x becomes 20.
				int xNew=Math.max(Math.min(rect.x+delta.x, XMAX-rect.width), 0);
				int yNew=Math.max(Math.min(rect.y+delta.y, YMAX-rect.height), 0);
				delta=new Point(xNew-rect.x, yNew-rect.y);
				// Applica la modifica di locazione a tutti i componenti selezionati.
				Enumeration i=selectedNodes.elements();
				while (i.hasMoreElements())
				{	// Applica il delta al componente.
					Node n=(Node)i.nextElement();
					// The translated point is passed back through setOrigin. The move therefore
					// takes effect whether or not getOrigin returns a copy.
					Point origin=n.getOrigin();
					origin.translate(delta.x, delta.y);
					n.setOrigin(origin);
				}
				repaint();
				break;
			}
			case SELECT:
			{	// Ottieni la posizione corrente del mouse.
				int x=e.getX();
				int y=e.getY();
				// Adattala all'area di disegno.
				x=Math.max(Math.min(x, XMAX), 0);
				y=Math.max(Math.min(y, YMAX), 0);
				// The box is normalised so that x,y is always its top-left corner. For example, a
				// press at (100,100) dragged to (40,160) gives the box (40,100,60,60).
				int width=Math.abs(position.x-x);
				int height=Math.abs(position.y-y);
				// Aggiusta i parametri del rettangolo.
				if (x<position.x)
					box.x=x;
				else
					box.x=position.x;
				if (y<position.y)
					box.y=y;
				else
					box.y=position.y;
				box.width=width;
				box.height=height;
				repaint();
				break;
			}
			case RESHAPE:
			{	// Ottieni la posizione corrente del mouse.
				int x=e.getX();
				int y=e.getY();
				// Adattala all'area di disegno.
				x=Math.max(Math.min(x, XMAX), 0);
				y=Math.max(Math.min(y, YMAX), 0);
				Point current=new Point(x, y);
				// Calcola il delta.
				Point delta=new Point(current.x-position.x, current.y-position.y);
				if (delta.equals(new Point(0, 0)))
					return;
				position=current;
				// Applica la modifica di locazione del riferimento selezionato.
				Point origin=reshapedConnection.getSelectionPoint();
				origin.translate(delta.x, delta.y);
				reshapedConnection.create();
				repaint();
				break;
			}
		}
	}



	/**
	   Restituisce il riferimento al componente disegnato alla position cliccata.
	   Restituisce anche il riferimento ad una connessione se e' stato selezionato
	   il suo riferimento in quella position.
	*/

	protected GraphicElement getAtPosition()
	{	// Se la position e' dentro a qualche componente restituisce quest'ultimo.
		// The list is scanned from the end because zOrdering moves selected elements last and
		// drawDiagram paints in list order. The first hit is therefore the topmost one drawn.
		// Nodes are tested before connections, so a node wins where the two overlap.
		for (int i=diagram.getNodes().size()-1; i>=0; i--)
		{	Node n=(Node)diagram.getNodes().elementAt(i);
			if (n.contains(position))
				return n;
		}
		// Se la position e' dentro a qualche connessione restituisce quest'ultima.
		for (int i=diagram.getConnections().size()-1; i>=0; i--)
		{	Connection c=(Connection)diagram.getConnections().elementAt(i);
			if (c.contains(position))
				return c;
		}
		return null;
	}



	/**
	   Seleziona l'elemento specificato.
	*/

	protected void selectElement (GraphicElement element, MouseEvent event)
	{	// Se e' un componente.
		if (element instanceof Node)
		{	Node n=(Node)element;
			// Se la lista dei componenti selezionati e' vuota.
			if (selectedNodes.isEmpty())
			{	// Seleziona il nodo.
				n.setSelected(true);
				selectedNodes.addElement(n);
				// Seleziona automaticamente tutte le connessioni
				// relative al componente selezionato.
				selectRelated(n);
				zOrdering(n);
			}
			// Se era gia' stato selezionato.
			else if (selectedNodes.contains(n))
			{	// Se e' stato premuto il tasto ctrl.
				if (event.isControlDown())
				{	// Deseleziona il nodo.
					n.setSelected(false);
					// The node's related connections stay selected after it is ctrl-deselected.
					selectedNodes.removeElement(n);
					zOrdering(n);
				}
			}
			else
			{	// Se e' stato premuto il tasto ctrl.
				if (event.isControlDown())
				{	// Aggiunge la selezione.
					n.setSelected(true);
					selectedNodes.addElement(n);
					// Seleziona automaticamente tutte le connessioni
					// relative al componente selezionato.
					selectRelated(n);
					zOrdering(n);
				}
				// Altrimenti.
				else
				{	// Deseleziona tutto e seleziona il nodo.
					deselect();
					n.setSelected(true);
					selectedNodes.addElement(n);
					// Seleziona automaticamente tutte le connessioni
					// relative al componente selezionato.
					selectRelated(n);
					zOrdering(n);
				}
			}
		}
		// Se e' una connessione.
		if (element instanceof Connection)
		{	Connection c=(Connection)element;
			// Se la lista delle connessioni selezionate e' vuota.
			if (selectedConnections.isEmpty())
			{	// Seleziona la connessione.
				c.setSelected(true);
				selectedConnections.addElement(c);
				zOrdering(c);
			}
			// Se era gia' stata selezionata.
			else if (selectedConnections.contains(c))
			{	// Se e' stato premuto il tasto ctrl.
				if (event.isControlDown())
				{	// Se e' una connessione relativa ad un nodo selezionato,
					// deve rimanere la selezione.
					Enumeration e=selectedNodes.elements();
					while (e.hasMoreElements())
					{	Node n=(Node)e.nextElement();
						if (c.getFrom()==n || c.getTo()==n)
							return;
					}
					// Deseleziona la connessione.
					c.setSelected(false);
					selectedConnections.removeElement(c);
					zOrdering(c);
				}
			}
			else
			{	// Se e' stato premuto il tasto ctrl.
				if (event.isControlDown())
				{	// Aggiunge la selezione.
					c.setSelected(true);
					selectedConnections.addElement(c);
					zOrdering(c);
				}
				// Altrimenti.
				else
				{	// Deseleziona tutto e seleziona la connessione.
					deselect();
					c.setSelected(true);
					selectedConnections.addElement(c);
					zOrdering(c);
				}
			}
		}
	}



	/**
	   Seleziona automaticamente tutte le connessioni
	   relative al componente selezionato.
	*/

	protected void selectRelated (Node node)
	{	Vector related=diagram.relatedConnections(node);
		Enumeration e=related.elements();
		while (e.hasMoreElements())
		{	Connection c=(Connection)e.nextElement();
			c.setSelected(true);
			// The flag is set on every related connection, but only connections not already in the
			// list are added and raised.
			if (!selectedConnections.contains(c))
			{	selectedConnections.addElement(c);
				zOrdering(c);
			}
		}
	}



	/**
	   Rimuove dal diagramma tutte le connessioni selezionate.
	*/

	protected void removeSelectedConnections()
	{	Enumeration e=selectedConnections.elements();
		while (e.hasMoreElements())
			diagram.getConnections().removeElement(e.nextElement());
	}



	/**
	   Aggiunge al diagramma tutte le connessioni selezionate.
	*/

	protected void addSelectedConnections()
	{	Enumeration e=selectedConnections.elements();
		while (e.hasMoreElements())
		{	Connection c=(Connection)e.nextElement();
			// addSelectedConnections is reached from several paths, so a connection already in the
			// list is not appended twice. create() still runs for every selected connection.
			if (!diagram.getConnections().contains(c))
				diagram.getConnections().addElement(c);
			c.create();
		}
	}



	/**
	 * Moving an element to the end of its list makes it drawn last, which puts it on top. It is
	 * also called when an element is deselected, so that element is raised as well.
	 */
	protected void zOrdering (Node node)
	{	// Sposta il nodo selezionato in cima alla lista.
		diagram.getNodes().removeElement(node);
		diagram.getNodes().addElement(node);
	}



	protected void zOrdering (Connection connection)
	{	// Sposta la connessione selezionata in cima alla lista.
		diagram.getConnections().removeElement(connection);
		diagram.getConnections().addElement(connection);
	}



	/**
	   Deseleziona tutti i nodi e connessioni del diagramma.
	*/

	public void deselect()
	{	// Deseleziona tutti i componenti.
		Enumeration i;
		i=selectedNodes.elements();
		while (i.hasMoreElements())
			((Node)i.nextElement()).setSelected(false);
		// Deseleziona tutte le connessioni.
		Enumeration j;
		j=selectedConnections.elements();
		while (j.hasMoreElements())
			((Connection)j.nextElement()).setSelected(false);
		// Reset della lista dei componenti e connessioni selezionati.
		selectedNodes=new Vector();
		selectedConnections=new Vector();
		repaint();
	}



	/**
	   Restituisce il box che avvolge tutti i componenti selezionati.
	*/

	protected Rectangle surrounding()
	{	Rectangle rect=((Node)selectedNodes.firstElement()).getBox();
		Enumeration e=selectedNodes.elements();
		while (e.hasMoreElements())
		{	Node node=(Node)e.nextElement();
			rect=rect.union(node.getBox());
		}
		return rect;
	}
}
