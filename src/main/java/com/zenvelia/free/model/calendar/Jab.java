/*
 * Holds one vaccination record: when it was applied or scheduled, where, by whom, the product and
 * batch, the immunizations it gives, and any reported problems. A jab counts as applied exactly
 * when appliedOn is set, and Calendar and JabCard rely on that to pick its date and status. The
 * physician, comment and batch setters trim surrounding whitespace, while the other setters store
 * values as given. Lists are held by reference.
 */
package com.zenvelia.free.model.calendar;

import com.google.gson.annotations.SerializedName;
import com.zenvelia.free.model.Product;
import com.zenvelia.free.model.Site;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Jab {
	/**
	 * Calendar.remove(Jab) compares jabs by this id, so a stored jab with a null id makes that
	 * comparison throw.
	 */
	private Long id;
	private Date appliedOn, scheduledFor, expiryDate, updatedAt;
	private Site site;
	private String physician, comment, batchNumber, stamp;
	/**
	 * A non-null titer makes Calendar leave the jab out of the disease coverage summary.
	 */
	private String diseaseIds, titer, vaccineFunding;
	private List<Immunization> immunizations;
	private Product product;
	private List<Problem> problem;

	/**
	 * Gson maps this field to the JSON key product_id instead of its Java name.
	 */
	@SerializedName("product_id")
	private Long productId;
	private String bodyPart, route;

	public String getTiter() {
		return titer;
	}

	public void setTiter(String titer) {
		this.titer = titer;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getVaccineFunding() {
		return vaccineFunding;
	}

	public void setVaccineFunding(String vaccineFunding) {
		this.vaccineFunding = vaccineFunding;
	}

	public List<Problem> getProblem() {
		return problem;
	}

	public void setProblem(List<Problem> problem) {
		this.problem = problem;
	}

	public String getBodyPart() {
		return bodyPart;
	}

	public void setBodyPart(String bodyPart) {
		this.bodyPart = bodyPart;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getDiseaseIds() {
			return this.diseaseIds;
	}

	public void setDiseaseIds(String diseaseIds) {
		this.diseaseIds = diseaseIds;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getAppliedOn() {
		return appliedOn;
	}

	public void setAppliedOn(Date appliedOn) {
		this.appliedOn = appliedOn;
	}

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public String getPhysician() {
		return physician;
	}

	public void setPhysician(String physician) {
		// Trimmed, so "  abc " is stored as "abc". Null stays null, and a blank string becomes ""
		// rather than null.
		this.physician = this.trim(physician);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = this.trim(comment);
	}

	public String getBatchNumber() {
		return batchNumber;
	}

	public void setBatchNumber(String batchNumber) {
		this.batchNumber = this.trim(batchNumber);
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	/**
	 * Returns the stored list itself, possibly null; Calendar iterates the result of applied jabs
	 * without a null check.
	 */
	public List<Immunization> getImmunizations() {
		return immunizations;
	}

	public void setImmunizations(List<Immunization> immunizations) {
		this.immunizations = immunizations;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Long getProductId() {
		return productId;
	}

	public void setProductId(Long productId) {
		this.productId = productId;
	}

	public Date getScheduledFor() {
		return scheduledFor;
	}

	public void setScheduledFor(Date scheduledFor) {
		this.scheduledFor = scheduledFor;
	}

	/**
	 * Only appliedOn decides this. A jab with both dates set counts as applied, and JabCard then
	 * dates it by appliedOn.
	 */
	public boolean isApplied() {
		return this.appliedOn != null;
	}

	private String trim(String str) {
		// Returns null unchanged instead of calling trim on it.
		return str != null ? str.trim(): str;
	}

	public Date getExpiryDate() {
		return this.expiryDate;
	}

	public void setExpiryDate(Date expiry) {
		this.expiryDate = expiry;
	}

	/**
	 * Builds a new list on each call, empty when immunizations is null; a null disease is copied
	 * in as null.
	 */
	public List<Disease> getDiseases() {
		List<Disease> array = new ArrayList<>();

		if(immunizations != null) {
			for (Immunization immunization : immunizations) {
				array.add(immunization.getDisease());
			}
		}

		return array;
	}
}
