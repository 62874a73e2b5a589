/*
 * A disease with an id, a name and a colloquial name. equals and hashCode rest on the id alone,
 * while getHashCode still gives a number when the id is missing.
 */
package com.zenvelia.free.model.calendar;

public class Disease {
	private Long id;
	private String name;
	private String colloquialName;

	/**
	 * A number that stays the same for the same disease, from which its colour is chosen.
	 */
	public int getHashCode() {
		// Long.intValue keeps the low 32 bits, so id 12 gives 12. With no id, the name's String
		// hash is used, and 0 when both are missing.
		if (id != null) {
			return id.intValue();
		}
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Disease && id != null && id.equals(((Disease) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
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

	public String getColloquialName() {
		return colloquialName;
	}

	public void setColloquialName(String colloquialName) {
		this.colloquialName = colloquialName;
	}
}
