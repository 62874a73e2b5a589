/*
 * Manages the signed-in account. It talks to the account and sign-in REST endpoints through
 * asynchronous Retrofit calls, keeps the current account as JSON in a private preference file, and
 * reports each outcome by posting an event object on the Otto bus instead of returning values.
 * Callers start a request and then subscribe to events such as AccountLoaded or
 * AccountUpdateFailedEvent; the viewId passed to updates comes back in those events. Reads go
 * through getCurrentAccount, which also migrates an older JSON layout, and writes go through
 * storeAccount.
 */
package com.zenvelia.free.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Bus;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.AccountLegacy;
import com.zenvelia.free.model.Device;
import com.zenvelia.free.model.LastActivity;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.rest.AccountResource;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.util.Cache;
import com.zenvelia.free.util.DeviceName;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.inject.Inject;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountService {

  /**
   * Base for events that carry an account; the constructors are private, so only AccountService
   * creates these events.
   */
  abstract class AccountEvent {

    public final Account account;

    private AccountEvent(Account account) {
      this.account = account;
    }
  }

  public class AccountLoaded extends AccountEvent {

    private AccountLoaded(Account account) {
      super(account);
    }
  }

  public class AccountCheckFailed {

  }

  public class AccountNotFound {

  }

  public class AccountCreated extends AccountEvent {

    private AccountCreated(Account account) {
      super(account);
    }
  }

  /**
   * requesterId echoes the viewId given to the update call, or -1 when the caller passed none.
   */
  public class AccountUpdatedEvent extends AccountEvent {

    public int requesterId;

    private AccountUpdatedEvent(Account account, int requesterId) {
      super(account);
      this.requesterId = requesterId;
    }
  }

  /**
   * status holds the HTTP code of the failed response, or 0 when the request failed without a
   * response.
   */
  public class AccountUpdateFailedEvent {

    public int requesterId;
    public int status;

    private AccountUpdateFailedEvent(int requesterId, int status) {
      this.requesterId = requesterId;
      this.status = status;
    }
  }

  public class AccountVerifiedEvent {

    public boolean verified;

    private AccountVerifiedEvent(boolean verified) {
      this.verified = verified;
    }
  }

  public class LastActivityAcquiredEvent {

    public LastActivity lastActivity;

    private LastActivityAcquiredEvent(LastActivity lastActivity) {
      this.lastActivity = lastActivity;
    }
  }

  public class LastActivityAcquisitionFailedEvent {

  }

  public class AccountRecoveryMailSentEvent {

  }

    public class PasswordUpdatedEvent {

    }

    public class PasswordNotUpdatedEvent {

    }

    /**
     * error holds the HTTP status code as a string, as built by recover.
     */
    public class AccountRecoveryFailedEvent {

    public String error;

    private AccountRecoveryFailedEvent(String error) {
      this.error = error;
    }
  }

  private static final String TAG = AccountService.class.getSimpleName();

  @Inject
  VaxApp context;
  @Inject
  Bus bus;
  @Inject
  Gson gson;
  @Inject
  Cache cache;
  @Inject
  AccountResource accountResource;
  @Inject BillingService billingService;
  @Inject DeviceService deviceService;
  @Inject
  SigninResource signinResource;

  /**
   * Account built and sent by createAccount; it is replaced on each call.
   */
  private Account candidateAccount;

  public void verifyRemoteAccount(final String email) {

    // Maps the response status to one outcome. 404 posts AccountNotFound, and 422 shows a
    // disposable-email toast and posts nothing. Any other status, error codes included, posts
    // AccountVerifiedEvent(true).
    accountResource.verifyAccount(email).enqueue(new Callback<JsonElement>() {
        @Override
      public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.code()==404) {
                    Log.d(AccountService.TAG, "account not found for given email [" + email + "]");
                    bus.post(new AccountNotFound());
                } else if (response.code()==422) {
                    Toast.makeText(VaxApp.getInstance().getApplicationContext(), R.string.signup_account_message_disposable_email_error, Toast.LENGTH_LONG).show();
                } else {
                    Log.d(TAG, "Account verification succeeded for: " + email);
                    bus.post(new AccountVerifiedEvent(true));
                }
            }
      @Override
      public void onFailure(Call<JsonElement> call, Throwable error) {
        Log.d(TAG, "Account verification failed: " + error);
        // A transport failure whose message is the text 422 gets the same toast as a 422 response;
        // every other failure posts AccountCheckFailed.
        if ("422".equals(error.getMessage())){
          Toast.makeText(VaxApp.getInstance().getApplicationContext(), R.string.signup_account_message_disposable_email_error, Toast.LENGTH_LONG).show();
        } else {
          bus.post(new AccountCheckFailed());
        }
      }

    });
  }
    public void verifyRemoteAccountHash(String email, String lastActivityUuid) {
        // Success posts a verified event, and 401 calls silentSignIn to get a new session. Any
        // other error drops the stored account JSON, so getCurrentAccount returns null afterwards.
        // Network failures are ignored.
        accountResource.checkLastActivityUuid(email, lastActivityUuid).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.isSuccessful()){
                    Log.d(TAG, "Successfully verified account hash");
                    bus.post(new AccountVerifiedEvent(response.isSuccessful()));
                } else if (response.code()==401) {
                    silentSignIn();
                } else {
                    Log.d(TAG, "Failed to verify account hash");
                    getPreferences().edit().remove("account").apply();
                }
            }
            @Override
            public void onFailure(Call<Boolean> call, Throwable error) {
            }
        });
    }
  public void silentSignIn(){
        // Credentials come from the default shared preferences, where createAccount saves them,
        // not from the private file that getPreferences opens; missing values become empty
        // strings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String username = prefs.getString("username","");
        final String password = prefs.getString("password","");

        HashMap credentials = new HashMap();
        credentials.put("username",username);
        credentials.put("password",password);
        // The offset is in whole hours by integer division: UTC+05:30 gives 19800000 ms, then
        // 19800, 330 and finally 5, so the half hour is dropped.
        credentials.put("utcOffset",TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60);
        credentials.put("device",DeviceName.getName());
        credentials.put("doNotNotify",true);

        signinResource.login(credentials).enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    VaxApp.getInstance().setSessionToken(response.body().getToken());
                    Account account = getCurrentAccount();
                    // Caches are wiped when no account is stored or the stored username differs
                    // from the one just used; a stored account with a null username keeps the
                    // caches.
                    if (account == null || (account.getUsername()!=null&&!account.getUsername().equals(username))) {
                        cache.clear();
                        cache.clearUsers();
                    }
                    // getRemoteAccount runs asynchronously, so the verified event below is posted
                    // before the fresh account arrives as AccountLoaded.
                    getRemoteAccount(username);
                    bus.post(new AccountVerifiedEvent(response.isSuccessful()));
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable error) {

            }

        });
    }

  public void getRemoteAccount(final String email) {
    accountResource.get(email,"device").enqueue(new Callback<Account>() {
        @Override
      public void onResponse(Call<Account> call, Response<Account> response) {
          // On success the API call count is saved first, then the account is stored and
          // announced. A 404 maps to AccountNotFound, and every other error or network failure
          // maps to AccountCheckFailed.
          if (response.isSuccessful()) {
              // Kept where update() reads it back.
              getPreferences().edit().putInt("apiCalls",response.body().getApiCalls()).apply();

              Log.d(TAG, "/account/{email}: " + response.toString());
              storeAccount(response.body());
              bus.post(new AccountLoaded(response.body()));
          } else {
              Log.d(TAG, "/account/{email}: " + response.errorBody());
              if (response.code()==404) {
                  Log.d(TAG, "account not found for given email [" + email + "]");
                  bus.post(new AccountNotFound());
              } else {
                  bus.post(new AccountCheckFailed());
              }
          }
      }
        @Override
      public void onFailure(Call<Account> call, Throwable error) {
          bus.post(new AccountCheckFailed());
      }
    });
  }

  /**
   * Returns the stored account, or null when none is stored or the JSON fits neither the current
   * nor the legacy layout. A legacy record is converted and written back in the new layout, so
   * later reads succeed on the first parse.
   */
  public Account getCurrentAccount() {
    String json = getPreferences().getString("account", null);
    if (json != null) {
      try {
        return gson.fromJson(json, Account.class);
      } catch (JsonSyntaxException e) {
        try {
          Account account = convertLegacyAccount(json);
          storeAccount(account);
          return account;
        } catch (JSONException ex) {
          Log.e(TAG, ex.getMessage());
          ex.printStackTrace();
        }
      }
      return null;
    } else {
      return null;
    }
  }

  /**
   * Maps the flat legacy record onto an Account with a nested Device; the model, Android, carrier,
   * country, MCC, MNC and UUID fields move into that Device. A Gson parse failure is rethrown as
   * JSONException so getCurrentAccount can log it and return null.
   */
  private Account convertLegacyAccount(String json) throws JSONException {
    AccountLegacy legacy = null;
    try {
      legacy = gson.fromJson(json, AccountLegacy.class);
    } catch (JsonSyntaxException ex) {
      ex.printStackTrace();
      throw new JSONException("Could not convert legacy Account to new Account format");
    }
    Account account = new Account();
    account.setId(legacy.getId());
    account.setUsername(legacy.getUsername());
    account.setPassword(legacy.getPassword());
    account.setPushId(legacy.getPushId());
    account.setTermsVersion(legacy.getTermsVersion());
    Device device = new Device();
    device.setModel(legacy.getDevice());
    device.setAndroidVersion(legacy.getAndroidVersion());
    device.setAndroidRelease(legacy.getAndroidRelease());
    device.setCarrierName(legacy.getCarrierName());
    device.setCountryCode(legacy.getCountryCode());
    device.setMcc(legacy.getMcc());
    device.setMnc(legacy.getMnc());
    device.setUuid(legacy.getUuid());
    account.setDevice(device);
    return account;
  }
  public void createAccount(final String username, final String password) {
    // Credentials go to the default shared preferences so silentSignIn can read them later.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("username", username);
    editor.putString("password", password);
    editor.apply();
    candidateAccount = generateAccount(username, password);
    // The push id comes from Firebase Instance ID. The device is sent encoded in extra, and the
    // device and location fields are cleared so the request body carries only that encoded form.
    candidateAccount.setPushId(FirebaseInstanceId.getInstance().getToken());
    candidateAccount.setLocation(null);
    candidateAccount.setExtra(deviceService.getEncoded(candidateAccount.getDevice()));
    candidateAccount.setDevice(null);
    accountResource.create(candidateAccount).enqueue(new Callback<Account>() {
      @Override
      public void onResponse(Call<Account> call, Response<Account> response) {
        if (response.isSuccessful()){
            Log.d(TAG, "account created");
          // The password given here is set on the returned account before it is stored, so the
          // stored record keeps it; a failed response is only logged and posts no event.
          response.body().setPassword(password);
          storeAccount(response.body());
          bus.post(new AccountCreated(response.body()));
        } else {
            Log.d(TAG, "failed to create account: " + response.errorBody());
        }
      }
      @Override
      public void onFailure(Call<Account> call, Throwable error) {
      }
    });
  }
    /**
     * Returns false when no account is stored. An account without device data gets a freshly
     * generated device, is stored, and still returns false so the caller treats the device as
     * changed. Otherwise the stored device is compared by equals with one generated now.
     */
    public boolean isSameDevice(){
        Account account = getCurrentAccount();
        if (account != null) {
            if(account.getDevice() == null) {
                Log.d(TAG, "Generating Device data from scratch and flagging device as changed, so that it is updated server side");
                account.setDevice(Device.generateDevice(context));
                storeAccount(account);
                return false;
            } else {
                Account newAccount = generateAccount(account.getUsername(),account.getPassword());
                return account.getDevice().equals(newAccount.getDevice());
            }
        }
        return false;
    }
    public void updateDevice() {
        updateDevice(-1);
    }
   /**
    * Requires a stored account. The new account carries only the current id, username, password
    * and a regenerated device, so the update sends current device data under the existing id.
    */
   public void updateDevice(int viewId) {
      Account current = getCurrentAccount();
      Account newAccount = generateAccount(current.getUsername(),current.getPassword());
      newAccount.setId(current.getId());
      updateAccount(newAccount,viewId);
   }

  public void updateAccount(Account account){
      updateAccount(account,-1);
  }
  private void updateAccount(Account account, int viewId) {
    // update clears location before sending, so its coordinates are copied into the latitude and
    // longitude fields first to keep them in the request.
    if (account.getLocation() != null) {
      account.setLongitude(account.getLocation().getLongitude());
      account.setLatitude(account.getLocation().getLatitude());
      account.setLocation(null);
    }
    update(account,viewId,true);
  }

  public void storeAccount(Account account) {
    // Rebuilds the Location from stored coordinates and fills a missing password from the private
    // preferences before writing. commit writes synchronously, so a getCurrentAccount call right
    // after sees the new JSON.
    setAccountLocation(account);
    setAccountPassword(account);
    SharedPreferences.Editor editor = getPreferences().edit();
    editor.putString("account", gson.toJson(account)).commit();
  }

  private void setAccountLocation(Account account) {
    if (account.getLatitude() != null && account.getLongitude() != null) {
      Location location = new Location("");
      location.setLatitude(account.getLatitude());
      location.setLongitude(account.getLongitude());
      account.setLocation(location);
    }
  }

  private void setAccountPassword(Account account) {
    // A password already on the account wins; otherwise the value saved by savePassword is used,
    // which may be null.
    account.setPassword(account.getPassword() != null ? account.getPassword() : getPreferences().getString("password", null));
  }

  public void firebaseTokenRefresh(Account account) {
    String refreshedToken = FirebaseInstanceId.getInstance().getToken();
    Log.d(TAG, "Refreshed token: " + refreshedToken);
    account.setPushId(refreshedToken);
    // Goes through update with stripPassword true, so the password is not sent along with the new
    // push id.
    updateAccount(account);
  }

  private SharedPreferences getPreferences() {
    // Private preference file named after the class; it holds the account JSON, apiCalls and the
    // password saved by savePassword.
    return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
  }

  public void savePassword(String password) {
    // Requires a stored account, since the password is also written into the stored account
    // record.
    getPreferences().edit().putString("password", password).commit();
    Account account = getCurrentAccount();
    account.setPassword(password);
    storeAccount(account);
  }

  public void clearPassword() {
    // Removes the password from both the preference key and the stored account, if there is one,
    // so storeAccount has nothing to refill it from.
    getPreferences().edit().remove("password").apply();
    Account account = getCurrentAccount();
    if (account != null) {
      account.setPassword(null);
      storeAccount(account);
    }
  }

  public void recover(final String username) {
    accountResource.recover(username).enqueue(new Callback<JsonElement>() {
        @Override
        public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
            // Failure posts the HTTP status as a string, for example "404"; a network failure
            // posts nothing.
            if(response.isSuccessful()){
                bus.post(new AccountRecoveryMailSentEvent());
            } else {
                Log.i(TAG,response.errorBody().toString());
                bus.post(new AccountRecoveryFailedEvent(String.valueOf(response.code())));
            }
        }

        @Override
        public void onFailure(Call<JsonElement> call, Throwable t) {

        }
    });
  }

    public void updatePassword(String token, String password) {
        // The body pairs the recovery token with the new password. Success and error responses map
        // to PasswordUpdatedEvent and PasswordNotUpdatedEvent; network failures post nothing.
        Map data = new HashMap();
        data.put("token",token);
        data.put("password",password);

       accountResource.updatePassword(data).enqueue(new Callback<JsonElement>() {

            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                if (response.isSuccessful()) {
                  Log.d(TAG, "password token validated");
                  bus.post(new PasswordUpdatedEvent());
                } else {
                  Log.d(TAG, "password token validation failed");
                  bus.post(new PasswordNotUpdatedEvent());
                }
            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {

            }
        });
    }

    /**
     * Requires a stored account. Null or empty arguments keep the current value, and stripPassword
     * is false here so a changed password reaches the server.
     */
    public void updateCredentials(String username, String password, String phoneNumber, int viewId){
        Account account = getCurrentAccount();
        account.setUsername(username==null||username.isEmpty()?account.getUsername():username);
        account.setPassword(password==null||password.isEmpty()?account.getPassword():password);
        account.setRecoveryPhone(phoneNumber==null||phoneNumber.isEmpty()?account.getRecoveryPhone():phoneNumber);
        update(account,viewId,false);
    }

    /**
     * Mutates the given account into the request form. The password may be removed, the device is
     * encoded into extra, device and location are cleared, and apiCalls comes from preferences
     * with 0 as default. A success stores the returned account and posts AccountUpdatedEvent with
     * viewId.
     */
    private void update(Account account, final int viewId, boolean stripPassword) {
        final Integer apiCalls = getPreferences().getInt("apiCalls",0);

        if(stripPassword){
            account.setPassword(null);
        }
        account.setExtra(deviceService.getEncoded(account.getDevice()));
        account.setDevice(null);
        account.setLocation(null);
        account.setApiCalls(apiCalls);
        accountResource.update(account.getId(),account).enqueue(new Callback<Account>() {
            @Override
            public void onResponse(Call<Account> call, Response<Account> response) {
                if (response.isSuccessful()){
                    Log.d(TAG, "Successfully updated account");
                    storeAccount(response.body());
                    bus.post(new AccountUpdatedEvent(response.body(), viewId));
                } else {
                    Log.d(TAG, "Failed to update account");
                    // Error responses post AccountUpdateFailedEvent with their status code, 422
                    // and 412 included; a response without an error body is only logged and posts
                    // no event.
                    if (response.errorBody() != null) {
                        if (response.code()==422) {
                            bus.post(new AccountUpdateFailedEvent(viewId,422));
                        } else if (response.code()==412) {
                            bus.post(new AccountUpdateFailedEvent(viewId,412));
                        } else {
                            bus.post(new AccountUpdateFailedEvent(viewId,response.code()));
                        }
                    } else {
                        Log.d(TAG, "RetrofitError is NULL");
                    }
                }
            }
            @Override
            public void onFailure(Call<Account> call, Throwable error) {
                // Status 0 marks a failure with no HTTP response, such as a network error.
                bus.post(new AccountUpdateFailedEvent(viewId, 0));
            }
        });
    }

  /**
   * Posts LastActivityAcquiredEvent with the body on success, and
   * LastActivityAcquisitionFailedEvent for both error responses and network failures.
   */
  public void getLastActivity() {
    accountResource.getLastActivity().enqueue(new Callback<LastActivity>() {
      @Override
      public void onResponse(Call<LastActivity> call, Response<LastActivity> response) {
        if (response.isSuccessful()){
           Log.d(TAG, "Last activity acquired");
          bus.post(new LastActivityAcquiredEvent(response.body()));
        } else {
          Log.d(TAG, "Last activity acquisition failed");
          bus.post(new LastActivityAcquisitionFailedEvent());
        }
      }
      @Override
      public void onFailure(Call<LastActivity> call, Throwable error) {
          bus.post(new LastActivityAcquisitionFailedEvent());
      }
    });
  }

  public void setPasswordRecoveryEmail(String email) {
    cache.storePasswordRecoveryEmail(email);
  }

  public String getPasswordRecoveryEmail(){
    return cache.getPasswordRecoveryEmail();
  }

  /**
   * Clears the cache and the stored account; the saved password, apiCalls and the credentials in
   * the default preferences remain.
   */
  public void clearAllData() {
    cache.clear();
    getPreferences().edit().remove("account").apply();
  }

  public void getLocation() {
    // Copies the last known coordinates into the stored account; nothing changes when either the
    // account or the location is missing.
    Account account = getCurrentAccount();
    Location location = LocationService.getLastKnownLocation(context);
    if (location != null && account != null) {
      account.setLatitude(location.getLatitude());
      account.setLongitude(location.getLongitude());
      storeAccount(account);
    }
  }

  /**
   * Builds a local account with the given credentials and current device data from
   * Device.generateDevice. It sets no id, so callers that update an existing account copy the id
   * themselves.
   */
  private Account generateAccount(String username, String password) {
    Account account = new Account();
    account.setUsername(username);
    account.setPassword(password);
    Device device = Device.generateDevice(context);
    account.setDevice(device);
    return account;
  }
}
