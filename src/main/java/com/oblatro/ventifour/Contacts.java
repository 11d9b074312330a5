/*
 * Holds one plan's fields as plain mutable state with no checks. ContactsDatabase fills it from a
 * row in column order and writes it back, and CustomBaseAdapter reads it to draw one list row. The
 * setters take any int, so ranges are whatever the caller supplies.
 */
package com.oblatro.ventifour;

/**
 * One plan: what, where, when and for how long.
 */
public class Contacts {
	private String activity;
	private String location;
	/**
	 * The start time is kept as an hour of day and a minute, and the row shows them as %02d:%02d,
	 * so 7 and 5 show as 07:05.
	 */
	private int timeHour;
	private int timeMinute;
	/**
	 * The duration is kept as separate hours and minutes, shown as "1 h 30 min".
	 */
	private int durationHour;
	private int durationMinute;

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getTimeHour() {
		return timeHour;
	}

	public void setTimeHour(int timeHour) {
		this.timeHour = timeHour;
	}

	public int getTimeMinute() {
		return timeMinute;
	}

	public void setTimeMinute(int timeMinute) {
		this.timeMinute = timeMinute;
	}

	public int getDurationHour() {
		return durationHour;
	}

	public void setDurationHour(int durationHour) {
		this.durationHour = durationHour;
	}

	public int getDurationMinute() {
		return durationMinute;
	}

	public void setDurationMinute(int durationMinute) {
		this.durationMinute = durationMinute;
	}
}
