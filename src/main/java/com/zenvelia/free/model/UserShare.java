/*
 * One grant of a member to another account: the share id, the member's id, the other account's
 * mail, and whether that access is read-only. UserSharesActivity lists these and sends one as JSON
 * to ShareActivity for editing.
 */
package com.zenvelia.free.model;

public class UserShare {
	private Long id;
	private Long userId;
	private String sharerMail;
	private boolean readonly;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getSharerMail() {
		return sharerMail;
	}

	public void setSharerMail(String sharerMail) {
		this.sharerMail = sharerMail;
	}

	public boolean isReadonly() {
		return readonly;
	}

	public void setReadonly(boolean readonly) {
		this.readonly = readonly;
	}
}
