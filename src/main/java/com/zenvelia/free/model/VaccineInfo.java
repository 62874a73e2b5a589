/*
 * Information on a vaccine type: a description and a url for more. It holds three strings with
 * getters and setters, and no logic.
 */
package com.zenvelia.free.model;

public class VaccineInfo {
	private String vaccineType;
	private String description;
	private String url;

	public String getVaccineType() {
		return vaccineType;
	}

	public void setVaccineType(String vaccineType) {
		this.vaccineType = vaccineType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
