/*
 * Background job that removes a jab for a user through the calendar service once network is
 * available. It is persisted across restarts, and its priority of 1 is below the save jobs' 2.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.service.CalendarService;

import javax.inject.Inject;

public class RemoveJabJob extends Job {

	private static final int PRIORITY = 1;
	
	/**
	 * Set by dependency injection rather than the constructor, so it must be filled before onRun.
	 */
	@Inject CalendarService calendarService;
	
	private Jab jab;
	private User user;

	public RemoveJabJob(Jab jab, User user) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.jab = jab;
		this.user = user;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		calendarService.removeJab(jab, user, false);
	}

	@Override
	protected void onCancel() {
	}
}
