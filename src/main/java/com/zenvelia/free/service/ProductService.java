/*
 * Fetches product data from the REST API asynchronously and reports results by posting event
 * objects on the shared Otto bus instead of returning them. Each public method enqueues one
 * Retrofit call, and its callback posts an event built from the response body. On some error
 * statuses the callback asks for a new session, either through AccountService or, for searches,
 * through the local silentSignIn, which signs in and repeats the search. The only state the
 * service keeps is packageInsertUrl. It is written as a side effect of building the package-insert
 * event and read back through getPackageInsertUrl.
 */
package com.zenvelia.free.service;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.squareup.otto.Bus;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Product;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.model.calendar.Disease;
import com.zenvelia.free.model.calendar.JabCard;
import com.zenvelia.free.rest.ProductResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.util.Cache;
import com.zenvelia.free.util.DeviceName;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductService {
	private static final String TAG = ProductService.class.getSimpleName();

	@Inject
	ProductResource productResource;

	@Inject
	Bus bus;

	@Inject
	VaxApp appContext;

	@Inject
	AccountService accountService;

	@Inject
	SigninResource signinResource;

	@Inject
	Cache cache;
	
	/**
	 * Null until a package-insert request succeeds. Afterwards it holds the first card's URL, or
	 * null when the returned list was empty.
	 */
	private String packageInsertUrl;


	public ProductService() {
	}

	/**
	 * Attempt to retrieve a list of Products from the API, which match the specified search string.
	 *
	 * @param searchString a product name search string
	 */
	public void search(final String searchString) {
		search(searchString, null);
	}

	/**
	 * Attempt to retrieve a list of Products from the API, which match the specified search string.
	 *
	 * @param searchString a product name search string
	 * @param diseaseIdsString a list of disease IDs for which the search should be performed
	 */
	public void search(final String searchString, final String diseaseIdsString) {

		Call<List<Product>> productsCall = productResource.textSearch(searchString, diseaseIdsString);

		productsCall.enqueue(new Callback<List<Product>>() {
			@Override
			public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
				if(response.isSuccessful()) {

					bus.post(new ProductsLoadedEvent(response.body()));
				}
				else {
					Log.d(TAG,"failed to retrieve products: " + response.errorBody().toString());

					// Only a refused session is signed in again; the search is then repeated.
					if (response.code() == 401) {
						// The original arguments are carried into silentSignIn so the repeated
						// search uses the same text and disease filter.
						silentSignIn(searchString,diseaseIdsString);
					}
				}
			}

			@Override
			public void onFailure(Call<List<Product>> call, Throwable t) {
			}
		});
	}

	public void checkProductExistence(final String diseaseIds) {

		Call<Boolean> productVerificationCall = productResource.checkProductExistence(diseaseIds);

		productVerificationCall.enqueue (new Callback<Boolean>(){
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				if(response.isSuccessful()) {

					// Posted for both true and false answers. Error statuses and transport
					// failures post ProductExistenceFailedEvent instead, so each outcome of this
					// call posts exactly one event.
					bus.post(new ProductExistenceValidatedEvent(response.body()));
				}
				else {
					Log.d(TAG,"failed to retrieve products: " + response.errorBody().toString());

					bus.post(new ProductExistenceFailedEvent());
				}
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {
				bus.post(new ProductExistenceFailedEvent());
			}
		});
	}


	public void productCompare(final String prevProductId, final String currentProductId) {
		Call<Boolean> productCompareCall = productResource.productCompare(prevProductId, currentProductId);

		productCompareCall.enqueue(new Callback<Boolean>(){
			@Override
			public void onResponse(Call<Boolean> call, Response<Boolean> response) {
				if (response.isSuccessful()) {

					// Only a false answer posts DifferentSideEffectsEvent; a true answer posts
					// nothing.
					if(!response.body())
						bus.post(new DifferentSideEffectsEvent());

				} else {
					if (response.code() == 401) {
						// Here a 401 only renews the session; the comparison itself is not
						// repeated.
						accountService.silentSignIn();
					}
					Log.i("Custom log", "Fail");
				}
			}

			@Override
			public void onFailure(Call<Boolean> call, Throwable t) {
			}
		});
	}

	public void getDiseasesByProduct(final Long productId) {
		Call<List<Disease>> diseasesByProductCall = productResource.getDiseasesByProduct(productId);

		diseasesByProductCall.enqueue(new Callback<List<Disease>>(){
			@Override
			public void onResponse(Call<List<Disease>> call, Response<List<Disease>> response) {
				if(response.isSuccessful()) {

					Log.d(TAG, "success get diseases by product");

					bus.post(new GetDiseasesByProductEvent(response.body()));
				} else {
					if (response.code() == 401) {
						accountService.silentSignIn();
					}

					Log.d (TAG,"failure get diseases by product");
				}
			}

			@Override
			public void onFailure(Call<List<Disease>> call, Throwable t) {
			}

		});
	}
	
	public void getPackageInsertByProduct(final Long productId) {
		Call<List<JabCard>> packageInsertByProductCall = productResource.getPackageInsert(productId);

		packageInsertByProductCall.enqueue(new Callback<List<JabCard>>(){
			@Override
			public void onResponse(Call<List<JabCard>> call, Response<List<JabCard>> response) {
				if(response.isSuccessful()) {

					Log.d(TAG, "success get package insert by product");

					bus.post(new GetPackageInsertByProductEvent(response.body()));
				} else {
					Log.d(TAG,"failure get package insert by product");
					// Unlike the other methods, any non-success status, not just 401, triggers a
					// silent sign-in.
					accountService.silentSignIn();
				}
			}

			@Override
			public void onFailure(Call<List<JabCard>> call, Throwable t) {
			}

		});
	}

	private class GetPackageInsertByProductEvent {
		
		/**
		 * Constructing this event writes the outer service's packageInsertUrl, so the URL is
		 * updated before the event reaches the bus. The event has no fields, so the URL is read
		 * through getPackageInsertUrl.
		 */
		private GetPackageInsertByProductEvent(List<JabCard> jabCards){
			if (!jabCards.isEmpty())
				packageInsertUrl = jabCards.get(0).getUrl();
			else 
				packageInsertUrl = null;
		}
	}

	public String getPackageInsertUrl() {
		return packageInsertUrl;
	}

	/**
	 * Posted by search with the response body as is, which may be an empty list.
	 */
	public class ProductsLoadedEvent {
		public List<Product> products;

		private ProductsLoadedEvent(List<Product> products) {
			this.products = products;
		}
	}

	public class ProductExistenceValidatedEvent {
		public boolean exists = false;

		private ProductExistenceValidatedEvent(boolean exists) {
			this.exists = exists;
		}

	}

	public class DifferentSideEffectsEvent{};

	public class ProductExistenceFailedEvent{};

	public class GetDiseasesByProductEvent {
		public List<Disease> diseases;

		private GetDiseasesByProductEvent(List<Disease> diseases) {
			this.diseases = diseases;
		}
	}

	private class ProductsAcquisitionFailedEvent {}

	private void silentSignIn(final String searchString, final String diseaseIdsString) {
		// Stored username and password win. An empty stored value, which includes a missing key
		// because of the "" default, falls back to the value on the current account.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);

		final String userName = prefs.getString("username","");

		final String password = prefs.getString("password","");

		HashMap<String, Object> loginParams = new HashMap<>();

		final Account account = accountService.getCurrentAccount();

		//if no saved creds take from existing account object
		loginParams.put("username", userName.equals("") ? account.getUsername() : userName);

		loginParams.put("password", password.equals("") ? account.getPassword() : password);


		// Converts the offset from milliseconds to whole hours with integer division, which
		// truncates toward zero. UTC+5:30 gives 19,800,000 ms, then 19,800 s, then 330 min, then
		// 5. UTC-3:30 gives -12,600,000 ms and ends at -3.
		loginParams.put("utcOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60);

		loginParams.put("device", DeviceName.getName());

		loginParams.put("doNotNotify", true);


		Call<Token> tokenCall =  signinResource.login(loginParams);

		tokenCall.enqueue(new Callback<Token>(){
			@Override
			public void onResponse(Call<Token> call, Response<Token> response) {
				if(response.isSuccessful()) {

					// Stores token for further requests
					VaxApp.getInstance().setSessionToken(response.body().getToken());

					// Each 401 leads to one sign-in and, only when that succeeds, one repeat of
					// the same search. A failed sign-in ends the chain without posting anything.
					search (searchString, diseaseIdsString);
				}
			}

			@Override
			public void onFailure(Call<Token> call, Throwable t) {
			}

		});
	}
}
