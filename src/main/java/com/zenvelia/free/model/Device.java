/*
 * Describes the phone an account runs on. generateDevice fills it from Build, the telephony
 * service, the default locale and a uuid kept in preferences. equals and hashCode decide whether
 * two descriptions name the same phone, using only uuid, model, androidVersion and androidRelease.
 * Carrier, country, mcc, mnc and locale take no part in that test.
 */
package com.zenvelia.free.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * The phone an account uses. Two devices are the same when their uuid, model and Android version
 * match; the locale is left out, a change of language being handled on its own.
 */
public class Device {
	private String model;
	private int androidVersion;
	private String androidRelease;
	private String carrierName;
	private String countryCode;
	private String mcc;
	private String mnc;
	private String uuid;
	private String locale;

	/**
	 * Describes this phone. The uuid is made once per install and kept in the "Device" preferences.
	 */
	public static Device generateDevice(Context context) {
		Device device = new Device();
		device.setModel(Build.MODEL);
		device.setAndroidVersion(Build.VERSION.SDK_INT);
		device.setAndroidRelease(Build.VERSION.RELEASE);
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, the operator and the carrier fields stay null.
		String operator = telephony == null ? null : telephony.getNetworkOperator();
		if (telephony != null) {
			device.setCarrierName(telephony.getNetworkOperatorName());
			device.setCountryCode(telephony.getSimCountryIso());
		}
		// The operator string is the mcc followed by the mnc, so "310260" gives mcc "310" and mnc
		// "260". A string of three characters or fewer, including the empty string, leaves both
		// fields null.
		if (operator != null && operator.length() > 3) {
			device.setMcc(operator.substring(0, 3));
			device.setMnc(operator.substring(3));
		}
		// An empty or missing SIM country falls back to the default locale's country, for example
		// "US" for en_US.
		if (device.getCountryCode() == null || device.getCountryCode().isEmpty()) {
			device.setCountryCode(Locale.getDefault().getCountry());
		}
		SharedPreferences prefs = context.getSharedPreferences("Device", Context.MODE_PRIVATE);
		String uuid = prefs.getString("uuid", null);
		// The first call on an install makes the uuid and saves it. apply writes in the
		// background, but later calls read the same value.
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).apply();
		}
		device.setUuid(uuid);
		// Stored as Locale.toString, such as "en_US".
		device.setLocale(Locale.getDefault().toString());
		return device;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Device)) {
			return false;
		}
		Device other = (Device) o;
		// androidRelease is compared too, besides the three fields the class comment names.
		return androidVersion == other.androidVersion && Objects.equals(uuid, other.uuid)
				&& Objects.equals(model, other.model) && Objects.equals(androidRelease, other.androidRelease);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal devices get the same hash.
		return Objects.hash(uuid, model, androidVersion, androidRelease);
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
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

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
}
