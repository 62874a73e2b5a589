/*
 * Holds a place's name, contact details, coordinates, rating and website. The string accessors
 * pass values through validateEmpty on both write and read, so an empty string is stored and
 * returned as null. The static validateName lets callers reject a name that is only a
 * latitude,longitude pair.
 */
package com.zenvelia.free.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Site {
	private String name;
	private String address, telephone, poiId, type;
	private Double latitude, longitude;
	private Float rating;
	private String websiteUri;

	public String getWebsiteUri() {
		return websiteUri;
	}

	public void setWebsiteUri(String websiteUri) {
		this.websiteUri = websiteUri;
	}

	public Float getRating() {
		return rating;
	}

	public void setRating(Float rating) {
		this.rating = rating;
	}

	public String getName() {
		return validateEmpty(name);
	}

	public void setName(String name) {
		this.name = validateEmpty(name);
	}

	public String getAddress() {
		return validateEmpty(address);
	}

	public void setAddress(String address) {
		this.address = validateEmpty(address);
	}

	public String getTelephone() {
		return validateEmpty(telephone);
	}

	public void setTelephone(String telephone) {
		this.telephone = validateEmpty(telephone);
	}

	public String getPoiId() {
		return validateEmpty(poiId);
	}

	public void setPoiId(String poiId) {
		this.poiId = validateEmpty(poiId);
	}

	public String getType() {
		return validateEmpty(type);
	}

	public void setType(String type) {
		this.type = validateEmpty(type);
	}

	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Takes a primitive, so it cannot clear a coordinate; the getter returns null only until the
	 * first set.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Maps both null and "" to null; a whitespace-only string such as " " passes through
	 * unchanged.
	 */
	private String validateEmpty(String currentValue) {
		return currentValue == null || currentValue.isEmpty() ? null : currentValue;
	}

	/**Validation to do not show map coordinates instead of name**/
	public static boolean validateName(String name){
		if(name == null){
			return false;
		}
		// Strips every bracket kind first, so "(12.5, -3)" and "[12.5,-3]" reduce to "12.5, -3"
		// and "12.5,-3".
		String coords = name.replaceAll("[\\(\\)\\[\\]\\{\\}]", "");
		// Two optionally negative decimals joined by a comma and optional spaces, anchored at both
		// ends. "Cafe 12,5" has leading text, does not match, and so counts as a valid name.
		Pattern r = Pattern.compile("^(\\-?\\d+(\\.\\d+)?),\\s*(\\-?\\d+(\\.\\d+)?)$");
		Matcher m = r.matcher(coords);
		return !m.matches();
	}
}
