/*
 * Background job that saves a jab for a user through the calendar service once network is
 * available. It is persisted at priority 2, above the remove jobs' 1.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvelia.free.model.User;
import com.zenvelia.free.model.calendar.Jab;
import com.zenvelia.free.service.CalendarService;

import javax.inject.Inject;

public class SaveJabJob extends Job {

	private static final int PRIORITY = 2;
	
	@Inject CalendarService calendarService;
	
	private Jab jab;
	private User user;

	public SaveJabJob(Jab jab, User user, String... tags) {
		// Tags from the caller are attached so the queue can group or find this job by tag.
		super(new Params(PRIORITY).requireNetwork().addTags(tags).persist());
		this.jab = jab;
		this.user = user;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		calendarService.saveJab(jab, user, false);
	}

	@Override
	protected void onCancel() {
	}
}
