package com.zenvelia.free.model.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * The doses of one disease that a member has had or is due, and whether the member is immune.
 */
public class DiseaseImmunization {
	private Disease disease;
	private List<Dose> doses = new ArrayList<>();
	private boolean immune = true;

	public List<Dose> getDoses() {
		return doses;
	}

	public boolean isImmune() {
		return immune;
	}

	public void setImmune(boolean immune) {
		this.immune = immune;
	}

	public Disease getDisease() {
		return disease;
	}

	public void setDisease(Disease disease) {
		this.disease = disease;
	}
}
