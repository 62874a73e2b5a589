/*
 * Links one disease to a dose number and an immunization type.
 */
package com.zenvelia.free.model.calendar;

import com.zenvelia.free.model.ImmunizationType;

public class Immunization {
	private Disease disease;
	private Integer dose;
	private ImmunizationType immunizationType;

	public Disease getDisease() {
		return disease;
	}

	public void setDisease(Disease disease) {
		this.disease = disease;
	}

	public Integer getDose() {
		return dose;
	}

	public void setDose(Integer dose) {
		this.dose = dose;
	}

	public ImmunizationType getImmunizationType() {
		// Never returns null. A missing type yields a fresh default ImmunizationType on each call,
		// so changes made to it are not kept.
		return immunizationType == null ? new ImmunizationType(): immunizationType;
	}

	public void setImmunizationType(ImmunizationType type) {
		this.immunizationType = type;
	}

}
