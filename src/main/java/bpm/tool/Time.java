package bpm.tool;

import java.io.Serializable;
import java.io.StreamTokenizer;
import java.io.StringReader;

/**
 * This class administrates one time value.
 *
 */
public class Time implements Serializable {

	static final long serialVersionUID = 511189789676148723L;

	/**
	 * The total in minutes, e.g. 1 day 2 hours 3 minutes is 1563.
	 */
	protected long time;
	/**
	 * A shift of 0 means unset; getShift then substitutes 8.
	 */
	protected float shift;

/**
 * Create an initial time.
 */
public Time() {

	time = 0;
}

/**
 * Create an initial time.
 */
public Time(String time) {

	parseTime(time);
}

/**
 * Create an initial time.
 */
public Time(Time time) {

	this();
	this.time = time.getTime();
	shift = time.getShift();
}

/**
 * Return the days.
 */
public int getDays() {

	// 1563 / 1440 = 1 day.
	return (int)time/(24*60);
}

/**
 * Return the hours.
 */
public int getHours() {

	// 1563 / 60 = 26 hours, and 26 % 24 = 2.
	int hours = (int)time/60;
	return hours%24;
}

/**
 * Return the minutes.
 */
public int getMinutes() {

	// 1563 % 60 = 3 minutes.
	return (int)time%60;
}

/**
 * Set the time.
 */
public void setTime(long time) {

	this.time = time;
}

/**
 * Return the time.
 */
public long getTime() {

	return time;
}

/**
 * Set the shift.
 */
public void setShift(float shift) {

	this.shift = shift;
}

/**
 * Return the shift.
 */
public float getShift() {

	// Besides returning it, this stores the default 8 in the field.
	if (shift == 0) shift = 8;
	return shift;
}

/**
 * Add the argument to the instance variable.
 */
public void add(Time time) {

	this.time += time.getTime();
}

public boolean before(Time time) {

	if (getTime() < time.getTime()) return true;
	return false;
}

public boolean after(Time time) {

	if (this.time > time.getTime()) return true;
	return false;
}

/**
 * Return true if the arguments is an instance of the time class with the same time. 
 */
public boolean equals(Object time) {

	if (!(time instanceof Time)) return false;
	Time compare = (Time)time;
	// Equality compares only the minutes and ignores shift.
	if (this.time == compare.getTime()) return true;
	return false;
}

/**
 * Returns a string representation for the instance variable.
 */
public String toString() {

	StringBuffer text = new StringBuffer();
	int days = getDays();
	int hours = getHours();
	int minutes = getMinutes();
	// Each field is padded to two digits, e.g. "01:02:03".
	if (days < 10) text.append(0);
	text.append(days);
	text.append(":");
	if (hours < 10) text.append(0);
	text.append(hours);
	text.append(":");
	if (minutes < 10) text.append(0);
	text.append(minutes);
	// The shift is appended only when it is not the default, e.g. "01:02:03/7.5".
	if (shift != 8 && shift != 0) text.append("/" + shift);
	return text.toString();
}

/**
 * Parse the given string. 
 */
protected void parseTime(String time) {

	StringReader input = null;
	int days = 0;
	int hours = 0;
	int minutes = 0;

	try {
		input = new StringReader(time);
		StreamTokenizer st = new StreamTokenizer(input);
		// The separators are treated as whitespace, so "1:2:3/7.5" yields four numbers: days,
		// hours, minutes, shift.
		st.whitespaceChars(';', ';');
		st.whitespaceChars(':', ':');
		st.whitespaceChars('/', '/');
		int index = 0;

		while (true) {
			if (st.nextToken() != StreamTokenizer.TT_EOF) {
			    switch (st.ttype) {
					case StreamTokenizer.TT_NUMBER:
						// Non-numeric tokens are skipped and not counted.
						if (index == 0) days = (int)st.nval;
						if (index == 1) hours = (int)st.nval;
						if (index == 2) minutes = (int)st.nval;
						if (index == 3) shift = (float)st.nval;
						++index;
						break;
			    }
			}
			else break;
			// Parsing stops after four numbers; any further text is ignored.
			if (index == 4) break;
		}
	}
	catch (Exception e) {
		// On a parse error every field falls back to zero and the shift to 8.
		days = 0;
		hours = 0;
		minutes = 0;
		shift = 8;
	}
	finally {
		input.close(); 
		// For "1:2:3", 1*1440 + 2*60 + 3 = 1563.
		this.time = days*60*24;
		this.time += hours*60;
		this.time += minutes;
		// A shift outside 0 to 24 is reset to 8.
		if (shift < 0 || shift > 24)
			shift = 8;
	}
}

}
