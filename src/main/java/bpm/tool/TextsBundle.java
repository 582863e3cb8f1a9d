package bpm.tool;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Support class to read locale-specific texts.
 *
 */
public class TextsBundle {

	protected ResourceBundle texts;

/**
 * Set up the bundle.
 */
public TextsBundle(String resource) {

	// Throws MissingResourceException if no bundle exists for the resource.
	texts = ResourceBundle.getBundle(resource, Locale.getDefault());
}

/**
 * Return the text associated with the key.
 */
public String getString(String key) {

	// A missing key returns the key itself, so the caller always gets a non-null text.
	try { return texts.getString(key); }
	catch (Exception e) { return key; } 
}

}
