/*
 * Holds one ambulance phone number as a plain string, with a getter and a setter.
 */
package com.zenvelia.free.model;

public class EmergencyNumber {
	private String ambulance;

	public String getAmbulanceNumber() {
		return ambulance;
	}

	public void setAmbulanceNumber(String ambulanceNumber) {
		this.ambulance = ambulanceNumber;
	}
}
