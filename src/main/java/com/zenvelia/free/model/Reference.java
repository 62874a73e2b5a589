package com.zenvelia.free.model;

/**
 * A country's reference data as the server gives it; the app stores it whole and reads no field.
 */
public class Reference {
	private String iso;
	private String name;

	public String getIso() {
		return iso;
	}

	public void setIso(String iso) {
		this.iso = iso;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
