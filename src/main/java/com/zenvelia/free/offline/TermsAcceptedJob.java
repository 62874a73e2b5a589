/*
 * Background job that posts an accepted terms version once network is available, persisted at
 * priority 1. If the job is cancelled, it rolls the stored account's terms version back to the
 * version held before acceptance.
 */
package com.zenvelia.free.offline;

import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.TermsService;

import javax.inject.Inject;

public class TermsAcceptedJob extends Job {

	private static final int PRIORITY = 1;
	
	@Inject TermsService termsService;
	@Inject AccountService accountService;
	
	private int version;	
	private int previousVersion;

	public TermsAcceptedJob(int version, int previousVersion) {
		super(new Params(PRIORITY).requireNetwork().persist());
		this.version = version;
		this.previousVersion = previousVersion;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		termsService.postVersion(version);
	}

	@Override
	protected void onCancel() {
		// Restores previousVersion so the locally stored account does not keep a version whose
		// post never went through.
		Account account = accountService.getCurrentAccount();
		account.setTermsVersion(previousVersion);
		accountService.storeAccount(account);
	}
	
}
