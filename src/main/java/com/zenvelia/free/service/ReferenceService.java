package com.zenvelia.free.service;

import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Reference;
import com.zenvelia.free.model.User;
import com.zenvelia.free.rest.ReferenceResource;
import com.zenvelia.free.util.Cache;

import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferenceService {
	private static final String TAG = ReferenceService.class.getSimpleName();
	@Inject
	ReferenceResource referenceResource;

	@Inject
	UserService userService;


	@Inject
	Bus bus;

	@Inject
	Cache cache;

	@Inject
	VaxApp context;

	@Inject
	AccountService accountService;

	public void getReference(final String countryIso) {
		getReference(countryIso,true);
	}

	/**
	 * Get reference information for the given country
	 * @param countryIso String the ISO code of the country
	 * @param notifyEvent whether the result should be posted on the bus
	 */
	public void getReference(final String countryIso, final boolean notifyEvent) {

        final User user = userService.getActiveUser();

		Call<List<Reference>> referenceCall = referenceResource.get(countryIso);

		referenceCall.enqueue(new Callback<List<Reference>>(){
			@Override
			public void onResponse(Call<List<Reference>> call, Response<List<Reference>> response) {
				if(response.isSuccessful()) {
					Log.d(TAG,"WHO reference info acquired");

					if(user != null)
					   cache.storeReference(response.body(),user.getId());

					if(notifyEvent)
						bus.post(new ReferenceAcquiredEvent(response.body()));
				}
				else {
                    Log.d(TAG,"failed to retrieve WHO reference info");


					//fallback to cached one if available
					List<Reference> reference = user != null ? cache.getReferenceForUser(user.getId()) : null;

					if(notifyEvent) {
						if(reference != null) {
							bus.post(new ReferenceAcquiredEvent(reference));
						}
						else {
							accountService.silentSignIn();
							bus.post(new ReferenceAcquisitionFailed());
						}
					}
				}
			}

			@Override
			public void onFailure(Call<List<Reference>> call, Throwable t) {
				// As for a failed status: the cached copy when there is one, else the failure.
				List<Reference> reference = user != null ? cache.getReferenceForUser(user.getId()) : null;

				if(notifyEvent) {
					if(reference != null) {
						bus.post(new ReferenceAcquiredEvent(reference));
					}
					else {
						bus.post(new ReferenceAcquisitionFailed());
					}
				}
			}
		});
	}

	/**
	 * Checks whether cached reference information exists for the active user.
	 */
	public boolean hasOfflineContent() {
		User user = userService.getActiveUser();

		return (user != null && cache.getReferenceForUser(user.getId()) !=null);
	}

	public class ReferenceAcquiredEvent {
		public List<Reference> references;

		private ReferenceAcquiredEvent(List<Reference> references) {
			this.references = references;
		}
	}

	public class ReferenceAcquisitionFailed {
	}

}
