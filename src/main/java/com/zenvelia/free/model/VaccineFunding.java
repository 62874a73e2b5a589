/*
 * A funding option with an id and a funding type; toString returns the type, which is what lists
 * built on toString show.
 */
package com.zenvelia.free.model;

public class VaccineFunding {
	private String id;
	private String fundingType;

	@Override
	public String toString() {
		return fundingType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFundingType() {
		return fundingType;
	}

	public void setFundingType(String fundingType) {
		this.fundingType = fundingType;
	}
}
