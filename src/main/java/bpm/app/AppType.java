/*
 * Gives access to the application's main Swing window, used as the parent for dialogs.
 */
package bpm.app;

import javax.swing.JFrame;

public interface AppType {
  public JFrame getFrame();
}
