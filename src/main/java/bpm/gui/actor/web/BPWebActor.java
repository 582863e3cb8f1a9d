/*
 * Runs the actor window inside a web applet. The constructor gives the inherited employee the host
 * of the applet's code base. show sizes and places the frame, reports status through the applet
 * cast to run, and adds the window to the shared Public.WINDOWS list. close disconnects, disposes
 * and removes the window again, and reports that the actor has finished once the list is empty.
 * fatalError rebuilds the employee and records in fatalError whether that threw, and show checks
 * that flag first.
 */
package bpm.gui.actor.web;

import bpm.actor.Employee;
import bpm.app.ActorType;
import bpm.app.AppType;
import bpm.app.actor.web.run;
import bpm.gui.actor.BPActor;
import bpm.tool.Public;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class BPWebActor extends BPActor implements AppType,ActorType {
  protected JApplet applet;
  protected boolean fatalError;

  public BPWebActor(JApplet applet) {
    super();
    // Only the host part of the code base URL is kept, so the employee talks back to the machine
    // the applet was loaded from.
    String host = applet.getCodeBase().getHost().toString();
    employee.setHost(host);
    this.applet = applet;
  }
  protected void fatalError() {
    try {
      employee = new Employee(this);
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(null,Public.texts.getString("FatalErrorWhileLoadingApplication"),Public.texts.getString("Error") + "!",JOptionPane.ERROR_MESSAGE);
      fatalError = true;
      return;
    }
    fatalError = false;
  }
  public void show() {
    if (fatalError) {
      ((run)applet).setStatus(Public.texts.getString("BPActorFinished"));
      return;
    }
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // The frame gets half the screen in each dimension; on a 1920x1080 screen that is 960x540.
    float scale = 0.5f;
    int width  = (int)(scale*screenSize.width);
    int height = (int)(scale*screenSize.height);
    getFrame().setSize(width,height);
    // Centres the frame and then shifts it by a random offset. The offset lies in [-25,25) before
    // the int cast truncates it toward zero, so it ends up between -24 and 24. With the numbers
    // above, x = 960 - 480 = 480 becomes a value from 456 to 504.
    int x = screenSize.width/2 - width/2;
    double delta = Math.random();
    delta = delta*50-25;
    x = x + (int)delta;
    int y = screenSize.height/2 - height/2;
    delta = Math.random();
    delta = delta*50-25;
    y = y + (int)delta;
    // Only the lower bound is clamped, so a jittered window never starts off the top or left edge.
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    getFrame().setLocation(x,y);
    panel.update();
    getFrame().show();
    ((run)applet).setStatus(Public.texts.getString("BPActorStarted"));
    requestDefaultFocus();
    // All windows share WINDOWS, including those opened through newWindow, so add, remove and the
    // emptiness check are done under its lock.
    synchronized (Public.WINDOWS) {
      Public.WINDOWS.addElement(this);
    }
  }
  protected void newWindow() {
    BPWebActor app = new BPWebActor(applet);
    app.show();
  }
  protected void connectivity() {
    new WebConnectivityDialog(this).show();
  }
  protected void close() {
    employee.disconnect();
    getFrame().setVisible(false);
    getFrame().dispose();
    synchronized (Public.WINDOWS) {
      Public.WINDOWS.removeElement(this);
      // The finished status is set only when the last open window closes.
      if (Public.WINDOWS.isEmpty()) {
        ((run)applet).setStatus(Public.texts.getString("BPActorFinished"));
      }
    }
  }
}
