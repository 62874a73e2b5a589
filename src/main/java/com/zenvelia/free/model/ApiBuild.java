/*
 * Wraps a single build string, with a getter and a setter.
 */
package com.zenvelia.free.model;

public class ApiBuild {
	private String build;

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}
}
