/*
 * Extends the queue's job manager with a check that returns true only while the app is neither
 * connected nor connecting, ignoring the persistent argument.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.config.Configuration;
import com.zenvelia.free.VaxApp;

public class JobManager extends com.path.android.jobqueue.JobManager {

	private VaxApp appContext;

	public JobManager(VaxApp appContext, Configuration configuration) {
		super(appContext, configuration);
		this.appContext = appContext;
	}

	public boolean shouldSaveJob(Boolean persistent) {
		return !appContext.isConnectedOrConnecting();
	}

}
