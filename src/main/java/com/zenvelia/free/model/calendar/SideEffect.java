/*
 * A side effect with an id, a name, the severities it is listed under and a dimension; every
 * setter stores what it is given, so the severities list is kept by reference rather than copied.
 */
package com.zenvelia.free.model.calendar;

import java.util.List;

public class SideEffect {
	private long id;
	private String name;
	private List<Severity> severities;
	private Dimension dimension;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Severity> getSeverities() {
		return severities;
	}

	public void setSeverities(List<Severity> severities) {
		this.severities = severities;
	}

	public Dimension getDimension() {
		return dimension;
	}

	public void setDimension(Dimension dimension) {
		this.dimension = dimension;
	}
}
