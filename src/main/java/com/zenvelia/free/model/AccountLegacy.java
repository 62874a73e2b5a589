/*
 * Keeps the account in its older stored shape, where the device is described by flat fields
 * instead of a Device object. It has only fields, getters and setters, and nothing here converts
 * it to Account. termsVersion and androidVersion are ints, so a value missing from the stored data
 * reads as 0 rather than null.
 */
package com.zenvelia.free.model;

/**
 * The account as stored before the device had its own object: the device fields stand flat.
 */
public class AccountLegacy {
	private String id;
	private String username;
	private String password;
	private String pushId;
	private int termsVersion;
	/**
	 * The device is a plain String here, where Account holds a Device object.
	 */
	private String device;
	/**
	 * The fields from androidVersion down to uuid carry the same names as fields of Device.
	 */
	private int androidVersion;
	private String androidRelease;
	private String carrierName;
	private String countryCode;
	private String mcc;
	private String mnc;
	private String uuid;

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

	public int getTermsVersion() {
		return termsVersion;
	}

	public void setTermsVersion(int termsVersion) {
		this.termsVersion = termsVersion;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public int getAndroidVersion() {
		return androidVersion;
	}

	public void setAndroidVersion(int androidVersion) {
		this.androidVersion = androidVersion;
	}

	public String getAndroidRelease() {
		return androidRelease;
	}

	public void setAndroidRelease(String androidRelease) {
		this.androidRelease = androidRelease;
	}

	public String getCarrierName() {
		return carrierName;
	}

	public void setCarrierName(String carrierName) {
		this.carrierName = carrierName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMcc() {
		return mcc;
	}

	public void setMcc(String mcc) {
		this.mcc = mcc;
	}

	public String getMnc() {
		return mnc;
	}

	public void setMnc(String mnc) {
		this.mnc = mnc;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
