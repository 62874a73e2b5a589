/*
 * Background job that deletes a user through the user service once network is available. It is
 * persisted, and its priority of 1 is below the save jobs' 2.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.UserService;

import javax.inject.Inject;

public class RemoveUserJob extends Job {

	private static final int PRIORITY = 1;
	
	/**
	 * Set by dependency injection rather than the constructor, so it must be filled before onRun.
	 */
	@Inject UserService userService;
	
	private User user;

	public RemoveUserJob(User user) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.user = user;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		userService.delete(user);
	}

	@Override
	protected void onCancel() {
	}
}
