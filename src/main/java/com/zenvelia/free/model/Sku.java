/*
 * A purchasable item with its id, title, description and price text, kept together with the
 * billing library's SkuDetails object. It holds data only and has no logic of its own.
 */
package com.zenvelia.free.model;

import com.android.billingclient.api.SkuDetails;

public class Sku {
	private String id;
	private String title;
	private String description;
	private String price;
	private SkuDetails details;

	/**
	 * Sets all five values at once; each setter can replace one of them later.
	 */
	public Sku(String id, String title, String description, String price, SkuDetails details) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.price = price;
		this.details = details;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public SkuDetails getDetails() {
		return details;
	}

	public void setDetails(SkuDetails details) {
		this.details = details;
	}
}
