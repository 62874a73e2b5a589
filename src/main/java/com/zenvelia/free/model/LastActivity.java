/*
 * Wraps a single Date named lastActivity, with a getter and a setter.
 */
package com.zenvelia.free.model;

public class LastActivity {
	private java.util.Date lastActivity;

	public java.util.Date getLastActivity() {
		return lastActivity;
	}

	public void setLastActivity(java.util.Date lastActivity) {
		this.lastActivity = lastActivity;
	}
}
