/*
 * Holds the account's id, credentials, push id, device, position and two counters, in the form it
 * is turned into JSON. The two Integer counters may be missing from stored data, and their getters
 * turn null into 0. getCredentials builds a new map from the username and password on each call.
 * The Location object lives only in memory, next to the latitude and longitude numbers that are
 * serialized.
 */
package com.zenvelia.free.model;

import android.location.Location;
import java.util.HashMap;

/**
 * The signed-up account, as the server and the stored preferences hold it. The location is kept out of JSON.
 */
public class Account {
	private String id;
	private String username;
	private String password;
	private String pushId;
	private Device device;
	private String extra;
	private Double latitude;
	private Double longitude;
	private String recoveryPhone;
	/**
	 * Integer rather than int, so an absent value stays null; getTermsVersion reads that null as
	 * 0.
	 */
	private Integer termsVersion;
	private Integer apiCalls;
	private transient Location location;

	/**
	 * A new map of the sign-in credentials on each call: callers add their own keys to it.
	 */
	public HashMap<String, String> getCredentials() {
		HashMap<String, String> credentials = new HashMap<>();
		credentials.put("username", username);
		credentials.put("password", password);
		return credentials;
	}

	public int getTermsVersion() {
		// Unboxes with a default: null gives 0, and 3 gives 3.
		return termsVersion == null ? 0 : termsVersion;
	}

	public void setTermsVersion(int termsVersion) {
		this.termsVersion = termsVersion;
	}

	public int getApiCalls() {
		return apiCalls == null ? 0 : apiCalls;
	}

	/**
	 * Takes an Integer, so null can be set back; getApiCalls then reads 0.
	 */
	public void setApiCalls(Integer apiCalls) {
		this.apiCalls = apiCalls;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPushId() {
		return pushId;
	}

	public void setPushId(String pushId) {
		this.pushId = pushId;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getRecoveryPhone() {
		return recoveryPhone;
	}

	public void setRecoveryPhone(String recoveryPhone) {
		this.recoveryPhone = recoveryPhone;
	}
}
