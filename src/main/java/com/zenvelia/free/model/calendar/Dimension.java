package com.zenvelia.free.model.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The measure a side effect is graded on: its magnitudes, of which id 0 stands for none chosen.
 */
public class Dimension {
	private List<Magnitude> magnitude;

	/**
	 * Puts the empty choice (id 0) first, once.
	 */
	public void setEmptyValueIfNotSeted() {
		if (magnitude == null) {
			magnitude = new ArrayList<>();
		}
		if (magnitude.isEmpty() || magnitude.get(0).getId() != 0L) {
			magnitude.add(0, new Magnitude(0L, ""));
		}
	}

	public List<Magnitude> getMagnitude() {
		return magnitude;
	}

	public void setMagnitude(List<Magnitude> magnitude) {
		this.magnitude = magnitude;
	}
}
