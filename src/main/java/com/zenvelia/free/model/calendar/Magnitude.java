/*
 * Holds an id and a name; toString answers only the name, so anything that prints the object shows
 * the name, or null when unset.
 */
package com.zenvelia.free.model.calendar;

public class Magnitude {
	private Long id;
	private String name;

	public Magnitude() {
	}

	public Magnitude(Long id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
