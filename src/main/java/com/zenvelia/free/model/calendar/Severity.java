package com.zenvelia.free.model.calendar;

/**
 * How serious a side effect is. Id 6 is the unknown severity, listed last.
 */
public class Severity implements Item {
	private long id;
	private String name;
	private String description;
	private transient int sideEffects;

	/**
	 * Counts one more side effect listed under this severity.
	 */
	public void oneMoreSideEffect() {
		sideEffects++;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
