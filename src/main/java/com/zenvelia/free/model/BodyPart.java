/*
 * A body part with a name and a code; toString returns the name, so anything listing it through
 * toString shows the name.
 */
package com.zenvelia.free.model;

public class BodyPart {
	private String name;
	private String code;

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
