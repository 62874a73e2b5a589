/*
 * Describes one side effect reported for a jab, with an optional severity, a magnitude, and
 * free-text notes on hindered activity and medical intervention. Two problems are equal when they
 * share the side effect id and the severity id. The text setters turn an empty string into null.
 */
package com.zenvelia.free.model.calendar;

public class Problem {
	private SideEffectItem sideEffect;
	private Severity severity;
	private Magnitude magnitude;
	private String hinderedActivity;
	private String medicalIntervention;

	public Problem(SideEffectItem sideEffect) {
		this.sideEffect = sideEffect;
	}

	public Problem(SideEffectItem sideEffect, Severity severity) {
		this.sideEffect = sideEffect;
		this.severity = severity;
	}

	public Problem(SideEffectItem sideEffect, Severity severity, Magnitude magnitude) {
		this.sideEffect = sideEffect;
		this.severity = severity;
		this.magnitude = magnitude;
	}

	public String toString() {
		return super.toString();
	}

	public boolean equals(Object obj) {
		Problem a = (Problem) obj;
		// Only the side effect id and the severity id are compared; magnitude and the text fields
		// are ignored.
		return this.getSideEffectItem().getId().equals(a.getSideEffectItem().getId()) && this.getSeverity().getId() == a.getSeverity().getId();
	}

	public SideEffectItem getSideEffectItem() {
		return sideEffect;
	}

	public Severity getSeverity() {
		return severity;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public Magnitude getMagnitude() {
		return magnitude;
	}

	/**
	 * Treats a magnitude whose id is 0 the same as no magnitude, returning null for both.
	 */
	public Long getMagnitudeIdIfMagnitudeExistsAndIsNotZero() {
		if(this.magnitude != null && this.magnitude.getId() != 0){
			return  this.magnitude.getId();
		}
		return null;
	}

	public void setMagnitude(Magnitude magnitude) {
		this.magnitude = magnitude;
	}

	public String getHinderedActivity() {
		return this.hinderedActivity == "" ? null : this.hinderedActivity;
	}

	public void setHinderedActivity(String hinderedActivity) {
		// A null argument throws here, because equals is called on it; "" is stored as null, while
		// " " is kept as is.
		this.hinderedActivity = hinderedActivity.equals("") ? null : hinderedActivity;
	}

	public String getMedicalIntervention() {
		return this.medicalIntervention == "" ? null : this.medicalIntervention;
	}

	public void setMedicalIntervention(String medicalIntervention) {
		this.medicalIntervention = medicalIntervention.equals("") ? null : medicalIntervention;
	}
}
