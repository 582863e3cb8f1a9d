package bpm.tool;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * This class is rendering cells by their names.
 *
 */
public class NameCellRenderer extends DefaultListCellRenderer {

/**
 * Returns the component that can be stamped to render the specified elements cell.
 */
public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

	// Every list element must implement Nameable; any other value raises ClassCastException.
	String text = ((Nameable)value).getName();
	// The list shows the element's name instead of its toString.
	return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
}

}
