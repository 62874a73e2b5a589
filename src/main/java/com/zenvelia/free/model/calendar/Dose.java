package com.zenvelia.free.model.calendar;

import java.util.Date;

/**
 * One dose against a disease: its date and whether it was applied. Doses sort by date, oldest first.
 */
public class Dose implements Comparable<Dose> {
	private final Date date;
	private final boolean applied;

	public Dose(Date date, boolean applied) {
		this.date = date;
		this.applied = applied;
	}

	public Date getDate() {
		return date;
	}

	public boolean isApplied() {
		return applied;
	}

	@Override
	public int compareTo(Dose other) {
		return date.compareTo(other.date);
	}
}
