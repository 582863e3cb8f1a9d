package bpm.gui.model;

import bpm.app.AppType;
import bpm.drawing.Connection;
import bpm.drawing.Flow;
import bpm.gui.ModalDialog;
import bpm.gui.TextEditMenu;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Connection edit dialog.
 */
public class EditConnection extends ModalDialog {

	/**
	 * Crossed Connection: edit all components, cardinality, label and so on. 
	 */
	public static final int ALL = 0;
	/**
	 * Pure Connection: edit only label.
	 */
	public static final int LABEL = 1;
	/**
	 * Input Connection: edit label and input cardinality.
	 */
	public static final int FROM = 2;
	/**
	 * Output Connection: edit label and output cardinality.
	 */
	public static final int TO = 3;
	/**
	 * Input Connection: edit output scenarios and label.
	 */
	public static final int SCENARIOS = 4;

	/**
	 * Modified Connection object.
	 */
	protected Connection connection;
	/**
	 * Label text.
	 */
	protected JTextArea text;
	/**
	 * Input cardinality.
	 */
	protected JTextField from;
	/**
	 * Output cardinality.
	 */
	protected JTextField to;
	/**
	 * Output scenarios for Flow object.
	 */
	protected JTextField scenarios;

	/**
	 * Simple Constructor
	 * @param app application type for mnemonics.
	 * @param connection Connection object to be edited - modified.
	 * @param type see predefined constants.
	 */
	public EditConnection(AppType app, Connection connection, int type) {
		super(app, Public.texts.getString("EditConnection"));
		this.connection = connection;
		this.setLayout(new BorderLayout(5, 5));
		// construct text areas
		this.text = new JTextArea(connection.getLabel(), 30, 3);
		text.setFont(getFont());
		new TextEditMenu(text);
		// from and to are built for every type. ok() reads both even when the chosen layout shows
		// neither, so their current values are written back unchanged.
		this.from = new JTextField(connection.getFromCard());
		this.to = new JTextField(connection.getToCard());
		// create User dialog
		switch (type) {
			case ALL :
				this.createALL();
				break;
			case LABEL :
				this.createLABEL();
				break;
			case FROM :
				this.createFROM();
				break;
			case TO :
				this.createTO();
				break;
			case SCENARIOS :
				this.createSCENARIOS();
				break;
		}
		// build buttons
		JPanel buttons = new JPanel(new BorderLayout());
		JPanel sButtons = new JPanel(new GridLayout(1, 2, 5, 5));
		// buttons
		JButton ok = new JButton("   " + Public.texts.getString("OK") + "   ");
		this.setDefaultFocus(ok);
		JButton cancel = new JButton(" " + Public.texts.getString("Cancel") + " ");
		sButtons.add(ok);
		sButtons.add(cancel);
		buttons.add(BorderLayout.WEST, sButtons);
		// add listeners
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ok();
			}
		});
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		buttons.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add(BorderLayout.SOUTH, buttons);
	}

	/**
	 * Crossed Connection: edit all components, cardinality, label and so on. 
	 */
	protected void createALL() {
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel cardsm = new JPanel(new BorderLayout(5, 5));
		cardsm.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
		// Needs both endpoints to have elements, because their names label the two cardinality
		// fields.
		cardsm.add("North", buildCardinality(connection.getFrom().getElement().getName(), from));
		cardsm.add("South", buildCardinality(connection.getTo().getElement().getName(), to));
		center.add(BorderLayout.CENTER, buildLabel());
		center.add("South", cardsm);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add("Center", center);
		this.dialog.setSize(250, 300);
	}

	/**
	 * Pure Connection: edit only label.
	 */
	protected void createLABEL() {
		this.add("Center", this.buildLabel());
		this.dialog.setSize(250, 200);
	}

	/**
	 * Input Connection: edit label and input cardinality.
	 */
	protected void createFROM() {
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel cards = new JPanel(new BorderLayout(5, 5));
		cards.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
		cards.add("North", buildCardinality(connection.getFrom().getElement().getName(), from));
		center.add(BorderLayout.CENTER, buildLabel());
		center.add("South", cards);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add("Center", center);
		this.dialog.setSize(250, 250);
	}

	/**
	 * Output Connection: edit label and output cardinality.
	 */
	protected void createTO() {
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel cards = new JPanel(new BorderLayout(5, 5));
		cards.setBorder(
			new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), Public.texts.getString("Cardinality")));
		cards.add("South", buildCardinality(connection.getTo().getElement().getName(), to));
		center.add(BorderLayout.CENTER, buildLabel());
		center.add("South", cards);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add("Center", center);
		this.dialog.setSize(250, 250);
	}

	/**
	 * Input Connection: edit output scenarios and label.
	 */
	protected void createSCENARIOS() {
		JPanel center = new JPanel(new BorderLayout(5, 5));
		JPanel scPanel = new JPanel(new BorderLayout());
		// The scenarios belong to the source element, whose name goes into the border title.
		String aux = connection.getFrom().getElement().getName();
		scPanel.setBorder(
			new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED),
				Public.texts.getString("Scenarios") + ": " + aux));
		scPanel.add("North", buildScenarios());
		center.add("North", scPanel);
		center.add(BorderLayout.CENTER, buildLabel());
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.add("Center", center);
		this.dialog.setSize(250, 280);
	}

	/**
	 * Creates the panel for label - uses this.text.
	 */
	protected JPanel buildLabel() {
		JPanel center = new JPanel(new BorderLayout(5, 5));
		// labels and scrollpanes
		JPanel descs = new JPanel(new BorderLayout());
		JScrollPane iScr = new JScrollPane(this.text);
		descs.add("North", new JLabel(Public.texts.getString("Label") + ":"));
		descs.add("Center", iScr);
		center.add(BorderLayout.CENTER, descs);
		center.setBorder(new EmptyBorder(5, 5, 5, 5));
		return center;
	}

	/**
	 * Creates the panel for one cardinality field.
	 */
	protected JPanel buildCardinality(String obj, JTextField f) {
		JPanel sPanel = new JPanel();
		sPanel.setLayout(new BorderLayout());
		sPanel.add("North", new JLabel(obj + ":"));
		sPanel.add("South", f);
		return sPanel;
	}

	/**
	 * Creates the panel for scenarios (only for Flow object) - creates this.scenarios.
	 */
	protected JPanel buildScenarios() {
		JPanel scPanel = new JPanel(new GridLayout(2, 1));
		// convert scenario array to string
		Flow flow = (Flow) this.connection;
		int[] sc = flow.getScenarios();
		String aux = "";
		// Stored numbers are zero-based and shown one-based, so {0, 2} is shown as "1,3".
		for (int i = 0; i < sc.length; i++) {
			aux += (sc[i] + 1);
			if (i != (sc.length - 1))
				aux += ",";
		}
		this.scenarios = new JTextField(aux);
		ButtonGroup bGroup = new ButtonGroup();
		JRadioButton bAll = new JRadioButton(Public.texts.getString("All"));
		bAll.setMnemonic('A');
		JRadioButton bScen = new JRadioButton(Public.texts.getString("Scenarios") + " [1,2..]:");
		bScen.setMnemonic('S');
		bGroup.add(bAll);
		bGroup.add(bScen);
		JPanel subPanel = new JPanel(new BorderLayout());
		subPanel.add("West", bScen);
		subPanel.add("Center", this.scenarios);
		bAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// disable text field
				scenarios.setEnabled(false);
			}
		});
		bScen.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// enable text field
				scenarios.setEnabled(true);
			}
		});
		// An empty list means all scenarios: "All" is selected and the field is disabled.
		if (aux.length() == 0) {
			// no scenarios specified
			bAll.setSelected(true);
			this.scenarios.setEnabled(false);
		} else {
			bScen.setSelected(true);
		}
		scPanel.add(bAll);
		scPanel.add(subPanel);
		return scPanel;
	}

	/**
	 * OK button actions.
	 */
	protected void ok() {
		// get modifications of common components
		this.connection.setLabel(this.text.getText());
		// fix cardinalities
		String card = this.from.getText();
		// An empty cardinality is stored as "1", also for types that never show this field.
		if (card.length() == 0) {
			this.connection.setFromCard("1");
		} else {
			this.connection.setFromCard(card);
		}
		card = this.to.getText();
		if (card.length() == 0) {
			this.connection.setToCard("1");
		} else {
			this.connection.setToCard(card);
		}
		// Only the SCENARIOS layout creates this field.
		if (this.scenarios != null)
			this.parseScenarios();
		this.dialog.dispose();
	}

	/**
	 * Scenario list parser (only for Input Connections) - modifies Flow object.
	 */
	protected void parseScenarios() {
		Flow flow = (Flow) this.connection;
		// "All" stores an empty array, the same value that buildScenarios reads back as all
		// scenarios.
		if (!this.scenarios.isEnabled()) {
			flow.setScenarios(new int[0]);
			return;
		}
		// collect scenario numbers
		Vector vector = new Vector();
		// create a tokenizer from the list of scenarios
		StringReader input = null;
		try {
			input = new StringReader(this.scenarios.getText());
			StreamTokenizer st = new StreamTokenizer(input);
			// Comma, hyphen, semicolon and colon all act as separators. "1-3" gives 1 and 3, not a
			// range, and a minus sign is never read, so "-2" gives 2.
			st.whitespaceChars(',', ',');
			st.whitespaceChars('-', '-');
			st.whitespaceChars(';', ';');
			st.whitespaceChars(':', ':');
			// copy scenarios to the vector
			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				switch (st.ttype) {
					case StreamTokenizer.TT_NUMBER :
						// Words are skipped. Fractions are truncated by the cast, so "2.5" counts
						// as 2.
						vector.addElement(new Integer((int) st.nval));
						break;
					default :
				}
			}
		}
		catch (Exception ex) {
			// keep the scenarios parsed so far
			return;
		} finally {
			input.close();
			// modify flow scenarios
			int[] array = new int[vector.size()];
			for (int i = 0; i < array.length; i++) {
				Integer scen = (Integer) vector.elementAt(i);
				// Converts back to zero-based: "1,3" stores {0, 2}, and an entry of 0 stores -1.
				array[i] = scen.intValue() - 1;
			}
			flow.setScenarios(array);
		}
	}

	/**
	 * Cancel button actions - curently handled by actionPerformed only.
	 */
	protected void cancel() {
		this.dialog.dispose();
	}

}
