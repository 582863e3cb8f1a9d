/*
 * Measures whole minutes elapsed since the last init, which the constructor calls and which can be
 * called again to restart timing.
 */
package bpm.control;

import bpm.tool.Time;

import java.io.Serializable;
import java.util.Date;

public class Clock implements Serializable {
  static final long	serialVersionUID = 7666537731536208651L;
  protected Date	init;

  public Clock() {
    init();
  }

  public void init() {
    init = new Date();
  }

  public Date getInit() {
    return init;
  }

  public Date getActual() {
    return new Date();
  }

  public Time getTime() {
    Date	a;
    long	dur;
    long	min;
    Time	t;

    a    = getActual();
    dur  = a.getTime() - init.getTime();
    // A start time later than now is clamped so the result is never negative.
    if (dur < 0)
      dur = 0;
    // Truncates to whole minutes: 119999 ms gives 1.99, then 1.
    min  = (long)((double)dur/(double)1000/(double)60);
    t    = new Time();
    t.setTime(min);
    return t;
  }
}
