/*
 * Modal dialog that lets the user pick a scan interval from five fixed choices and start or stop
 * the application's control timer. The constructor reads the control's current delay to preselect
 * the matching radio button. Each radio button's listener only records its value in delay, and
 * Start pushes that value into the timer before starting the control. updateControl runs after
 * construction and after each Start or Stop, so the controls show whether the control is running.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.gui.ModalDialog;
import bpm.tool.Public;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TimerDialog extends ModalDialog {
  protected Control control;
  /**
   * Interval applied on Start, in the timer's delay units. The five buttons set 60000, 300000,
   * 900000, 1800000 or 3600000, which matches their 1 to 60 minute labels at 60000 per minute.
   */
  protected int delay;
  protected JButton start, stop;
  protected JRadioButton minutes1, minutes5, minutes15, minutes30, minutes60;

  public TimerDialog(AppType app) {
    super(app, Public.texts.getString("Timer"));
    control = ((ControlType) app).getControl();
    setLayout(new BorderLayout(5,5));
    JPanel north = new JPanel(new BorderLayout(5,5));
      JPanel north_north = new JPanel(new GridLayout(5,1));
        ButtonGroup group = new ButtonGroup();
        minutes1 = new JRadioButton("1 "+Public.texts.getString("minute"));
        minutes5 = new JRadioButton("5 "+Public.texts.getString("minutes"));
        minutes15 = new JRadioButton("15 "+Public.texts.getString("minutes"));
        minutes30 = new JRadioButton("30 "+Public.texts.getString("minutes"));
        minutes60 = new JRadioButton("60 "+Public.texts.getString("minutes"));
        // Check current status
        synchronized(control) { delay = control.getTimer().getDelay(); }
        // A delay matching none of the five values selects no button, and delay keeps that value,
        // so pressing Start without choosing reapplies it unchanged.
        switch (delay) {
          case 60000: minutes1.setSelected(true); break;
          case 300000: minutes5.setSelected(true); break;
          case 900000: minutes15.setSelected(true); break;
          case 1800000: minutes30.setSelected(true); break;
          case 3600000: minutes60.setSelected(true); break;
        }
      // Grouping makes the buttons mutually exclusive; selecting before grouping is harmless
      // because at most one case above matches.
      group.add(minutes1);
        group.add(minutes5);
        group.add(minutes15);
        group.add(minutes30);
        group.add(minutes60);
      north_north.add(minutes1);
        north_north.add(minutes5);
        north_north.add(minutes15);
        north_north.add(minutes30);
        north_north.add(minutes60);
      JPanel north_south = new JPanel(new GridLayout(1,2,5,5));
        start = new JButton(" "+Public.texts.getString("StartTimer")+" ");
          ImageIcon icon = (ImageIcon)Public.ICONS.get("start");
          start.setIcon(icon);
      stop = new JButton(" "+Public.texts.getString("StopTimer")+" ");
          icon = (ImageIcon)Public.ICONS.get("stop");
          stop.setIcon(icon);
      north_south.add(start);
        north_south.add(stop);
    north.add("North",north_north);
      north.add("South",north_south);
      north.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),Public.texts.getString("ScanInterval")));
    JPanel south = new JPanel(new BorderLayout());
      JButton close = new JButton(" "+Public.texts.getString("Close")+" ");
    setDefaultFocus(close);
    south.add("West",close);
    // Listener...
    minutes1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { delay = 60000; }
    });
    minutes5.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { delay = 300000; }
    });
    minutes15.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { delay = 900000; }
    });
    minutes30.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { delay = 1800000; }
    });
    minutes60.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { delay = 3600000; }
    });
    start.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { startTimer(); }
    });
    stop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { stopTimer(); }
    });
    close.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) { close(); }
    });
    setBorder(new EmptyBorder(5,5,5,5));
    add("North",north);
    add("South",south);
    // Sets the initial enabled state, which needs start, stop and all five radio buttons to exist
    // already.
    updateControl();
    dialog.setSize(280,270);
  }

  protected void startTimer() {
    // Both the initial and the repeat delay are set before the control starts, so the chosen
    // interval applies from the first run onward.
    control.getTimer().setInitialDelay(delay);
    control.getTimer().setDelay(delay);
    control.start();
    updateControl();
  }

  protected void stopTimer() {
    control.stop();
    updateControl();
  }

  protected void close() {
    // Only disposes the dialog; the control stays running or stopped as it was.
    dialog.dispose();
  }

  /**
   * While the control reports that it continues, Start and the interval choices are disabled and
   * only Stop is usable. Otherwise the reverse holds, so the interval can only be changed while
   * stopped.
   */
  protected void updateControl() {
    if (control.getContinue()) {
      start.setEnabled(false);
      stop.setEnabled(true);
      minutes1.setEnabled(false);
      minutes5.setEnabled(false);
      minutes15.setEnabled(false);
      minutes30.setEnabled(false);
      minutes60.setEnabled(false);
    }
    else {
      start.setEnabled(true);
      stop.setEnabled(false);
      minutes1.setEnabled(true);
      minutes5.setEnabled(true);
      minutes15.setEnabled(true);
      minutes30.setEnabled(true);
      minutes60.setEnabled(true);
    }
  }
}
