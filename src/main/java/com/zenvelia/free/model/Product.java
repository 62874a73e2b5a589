/*
 * A product with a Long id and a trade name. Two products are equal only when both carry the same
 * non-null id, and hashCode gives 0 when the id is missing.
 */
package com.zenvelia.free.model;

public class Product implements java.io.Serializable {
	private Long id;
	private String tradeName;

	@Override
	public boolean equals(Object o) {
		return o instanceof Product && id != null && id.equals(((Product) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTradeName() {
		return tradeName;
	}

	public void setTradeName(String tradeName) {
		this.tradeName = tradeName;
	}
}
