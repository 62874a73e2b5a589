/*
 * Sends a device location for an account to the server through the injected REST resource, without
 * blocking the caller. On a successful response the returned account replaces the stored current
 * one but keeps that account's device. On a rejected response the session is re-established by
 * silent sign-in.
 */
package com.zenvelia.free.service;

import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.rest.AccountLocationResource;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountLocationService {

	private static final String TAG = AccountLocationService.class.getSimpleName();


	@Inject
	AccountLocationResource accountLocationResource;
	@Inject
	AccountService accountService;
	@Inject
	Gson gson;
	private VaxApp app;

	public void create(final Location location, final String accountId) {
		// The request body holds the account id plus latitude and longitude as boxed doubles.
		Map  json = new HashMap();
		json.put("id", accountId);
		json.put("latitude", location.getLatitude());
		json.put("longitude", location.getLongitude());
		accountLocationResource.create(json).enqueue(new Callback<Account>() {

			@Override
			public void onResponse(Call<Account> call, Response<Account> response) {
				if (response.isSuccessful()) {
					Log.d(TAG, "Successfully updated account-location");
					Account account = accountService.getCurrentAccount();
					// Copies the device from the stored current account onto the response body
					// before that body is stored.
					response.body().setDevice(account.getDevice());
					accountService.storeAccount(response.body());
				}
				else {
					Log.d(TAG, "account-location update failed: " + response.errorBody());
					// Re-establish the session after a rejected update
					accountService.silentSignIn();
				}
			}


			@Override
			public void onFailure(Call<Account> call, Throwable throwable) {
			}
		});

	}


}
