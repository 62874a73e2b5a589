/*
 * Background job that saves a user through the user service once network is available. It is
 * persisted at priority 2, above the remove jobs' 1.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.UserService;

import javax.inject.Inject;

public class SaveUserJob extends Job {

	private static final int PRIORITY = 2;
	
	/**
	 * Set by dependency injection rather than the constructor, so it must be filled before onRun.
	 */
	@Inject UserService userService;
	
	private User user;

	public SaveUserJob(User user) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.user = user;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		userService.save(user);
	}

	@Override
	protected void onCancel() {
	}
}
