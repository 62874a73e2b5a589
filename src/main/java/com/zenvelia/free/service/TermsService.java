/*
 * Checks whether the signed-in account's accepted terms version differs from the app's bundled
 * one, and sends a newly accepted version to the server. On success it posts a
 * TermsVersionPostedEvent on the bus. On an error status or network failure, if the job manager
 * agrees, it queues a TermsAcceptedJob, writes the new version into the stored account and still
 * posts the event. The fields are filled by injection before any method is called.
 */
package com.zenvelia.free.service;

import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.offline.TermsAcceptedJob;
import com.zenvelia.free.rest.TermsResource;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsService {
  private static final String TAG = TermsService.class.getSimpleName();

  @Inject VaxApp context;
  @Inject AccountService accountService;
  @Inject TermsResource termsResource;
  @Inject Bus bus;
  @Inject JobManager jobManager;

  public boolean needsUpdate() {
    Account account = accountService.getCurrentAccount();
    // With no signed-in account this returns false, so nothing is asked of a signed-out user.
    return account != null && account.getTermsVersion() != context.getResources()
      .getInteger(R.integer.terms_version);
  }

  public void postVersion(final int version) {
    Map<String, Integer> parameters = new HashMap<>();
    parameters.put("version", version);

    termsResource.create(parameters).enqueue(new Callback<Boolean>() {
      @Override public void onResponse(Call<Boolean> call, Response<Boolean> response) {
        if (response.isSuccessful()) {
          Log.d(TAG, "Successfully posted T&C version");

          bus.post(new TermsVersionPostedEvent(version));
        } else {
          Log.d(TAG, "Failed to post T&C version.");

          // The argument is true in this branch, the same value onFailure passes.
          if (jobManager.shouldSaveJob(!response.isSuccessful())) {
            Log.d(TAG, "Saving a background job.");
            // Get the old/current terms version and prepare the TermsAcceptedJob.
            Account account = accountService.getCurrentAccount();
            // The old version is read before setTermsVersion overwrites it, with 0 when there is
            // no account; accepting 3 over a stored 2 queues a job with (3, 2) and stores 3.
            int previousVersion = account == null ? 0 : account.getTermsVersion();
            jobManager.addJobInBackground(new TermsAcceptedJob(version, previousVersion));
            // Store the new terms version in the local account.
            if (account != null) {
              account.setTermsVersion(version);
              accountService.storeAccount(account);
            }
            // Listeners get the event even though the server has not recorded the version yet.
            bus.post(new TermsVersionPostedEvent(version));
          }

          // If the response code was 401 (unauthorized), sign in again silently.
          if (response.code() == 401) accountService.silentSignIn();
        }
      }

      @Override public void onFailure(Call<Boolean> call, Throwable t) {
        // Offline, the acceptance is queued and stored locally as for a failed status above.
        if (jobManager.shouldSaveJob(true)) {
          Account account = accountService.getCurrentAccount();
          int previousVersion = account == null ? 0 : account.getTermsVersion();
          jobManager.addJobInBackground(new TermsAcceptedJob(version, previousVersion));
          if (account != null) {
            account.setTermsVersion(version);
            accountService.storeAccount(account);
          }
          bus.post(new TermsVersionPostedEvent(version));
        }
      }
    });
  }

  /**
   * The constructor is private, so only TermsService creates these events.
   */
  public class TermsVersionPostedEvent {
    public int version;
    private TermsVersionPostedEvent(int version) {
      this.version = version;
    }
  }
}
