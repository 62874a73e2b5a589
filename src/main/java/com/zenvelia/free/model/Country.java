/*
 * A country with an ISO code and a name; toString returns the name, so lists built on toString
 * show it.
 */
package com.zenvelia.free.model;

public class Country {
	private String iso;
	private String name;

	@Override
	public String toString() {
		return name;
	}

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
