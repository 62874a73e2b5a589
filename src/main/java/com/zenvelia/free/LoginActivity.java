/*
 * Signs a user in with email and password, then takes the account through device registration and
 * user loading before opening the calendar. submit validates the fields and blocks a second
 * request. doLogin sends the credentials, time zone and device name to SigninResource and, once it
 * gets a token, requests the remote account. The later steps are handled here as Otto bus events,
 * which arrive only between onResume and onPause. The doingLogin flag is the shared state that
 * blocks repeats, and it is cleared on each failure path. Password recovery and an account picker
 * that fills the email field share the screen.
 */
package com.zenvelia.free;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.AccountPicker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.signup.SignUpActivity;
import com.zenvelia.free.util.AccountNameHelper;
import com.zenvelia.free.util.Cache;
import com.zenvelia.free.util.DeviceName;

import java.util.HashMap;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    private static final String ANALYTICS_SCREEN_NAME = "Login screen";
    private static final String TAG = LoginActivity.class.getName();
    public static final String EXTRA_SELECTED_EMAIL = "selected_email";
    /**
     * Tags the device update started in onAccountLoaded, so onAccountUpdated continues the login
     * only for its own request.
     */
    private static final int EVENT_REQUESTER_ID = 9001;

    private EditText email;

    private EditText password;

    @Inject
    AccountService accountService;

    @Inject
    UserService userService;

    @Inject
    VaxApp appContext;

    @Inject
    Bus bus;

    @Inject
    SigninResource signinResource;

    @Inject
    Cache cache;

    /**
     * Set by submit and cleared when a login is rejected, fails or finds no account; while it is
     * set, submit sends nothing.
     */
    private boolean doingLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        VaxApp.getInstance().getObjectGraph().inject(this);
        // The injected fields are null until the line above, and every login path below depends on
        // them.
        Tracker mTracker = AnalyticsTrackers.getInstance(this).get(AnalyticsTrackers.Target.APP);
        mTracker.setScreenName(ANALYTICS_SCREEN_NAME);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        setupViews();
    }

    private void setupViews() {
        TextView headerTitle = findViewById(R.id.textViewHeaderTitle);
        headerTitle.setText(this.getString(R.string.login_header_title));

        TextView headerSubtitle = findViewById(R.id.textViewHeaderSubTitle);
        headerSubtitle.setText(this.getString(R.string.login_header_subtitle));

        email = findViewById(R.id.editTextAccount);
        // Prefills the email when the caller passed one under EXTRA_SELECTED_EMAIL.
        if (getIntent().hasExtra(EXTRA_SELECTED_EMAIL)) {
            email.setText(getIntent().getStringExtra(EXTRA_SELECTED_EMAIL));
        }

        password = findViewById(R.id.editTextPassword);
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the action bits are compared (IME_MASK_ACTION is 0xff), so the keyboard's
                // Done key hides the keyboard and submits the form. Other actions return false and
                // keep their default handling.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard(v);
                    submit(v);
                    return true;
                }
                return false;
            }
        });

    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void submit(View view) {
        // Invalid input marks the fields and sends nothing; valid input is ignored while a request
        // is still pending.
        if (!validateData()) {
            showErrors();
        } else if (!doingLogin) {
            doingLogin = true;
            HashMap<String, String> credentials = new HashMap<>();
            credentials.put("username", email.getText().toString());
            credentials.put("password", password.getText().toString());
            doLogin(credentials);
        }
    }

    private boolean validateData() {
        return AccountNameHelper.isValidEmail(email.getText().toString())
                && !password.getText().toString().isEmpty();
    }

    private void showErrors() {
        if (!AccountNameHelper.isValidEmail(email.getText().toString())) {
            email.setError(getString(R.string.account_error_email_invalid));
        }

        if (password.getText().toString().isEmpty()) {
            password.setError(getString(R.string.account_error_no_password));
        }
    }

    /**
     * Also called from onPasswordUpdateFinished, which skips submit's validation and the
     * doingLogin check.
     */
    public void doLogin(final HashMap credentials) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        accountService.getCurrentAccount();

        HashMap finalCredentials = credentials;
        // A null map is rebuilt from the two text fields.
        if (finalCredentials == null) {
            finalCredentials = new HashMap<>();
            finalCredentials.put("username", email.getText().toString());
            finalCredentials.put("password", password.getText().toString());
        }

        // The offset is in whole hours, truncated toward zero by integer division: UTC+5:30 gives
        // 19800000 ms, then 19800, 330 and finally 5. The value goes into the raw map as an
        // Integer.
        finalCredentials.put("utcOffset", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 / 60 / 60);
        finalCredentials.put("device", DeviceName.getName());

        // The stored username and password come from the text fields, not from the credentials
        // map, and apply writes them asynchronously.
        editor.putString("username", email.getText().toString());
        editor.putString("password", password.getText().toString());
        editor.apply();
        Call<Token> call = signinResource.login(finalCredentials);
        call.enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    VaxApp.getInstance().setSessionToken(response.body().getToken());
                    Account account = accountService.getCurrentAccount();
                    // Clearing the cache if the last logged in account is not the same as the current account
                    if (account == null || account.getUsername() != null && (!account.getUsername().equals(email.getText().toString()))) {
                        cache.clear();
                        cache.clearUsers();
                    }
                    // A successful login does not leave the screen here; the only way on to the
                    // calendar is onActiveUserLoaded.
                    accountService.getRemoteAccount(email.getText().toString());
                } else {
                    // Clearing the flag lets the user retry after a rejected login or a network
                    // failure.
                    doingLogin = false;
                    Toast.makeText(LoginActivity.this, LoginActivity.this.getString(R.string.login_wrong_credentials), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                doingLogin = false;
                Toast.makeText(LoginActivity.this, R.string.connectivity_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void recoverPassword(View view) {
        // The email is stored as the recovery target before the recovery request is sent.
        accountService.setPasswordRecoveryEmail(email.getText().toString());
        accountService.recover(email.getText().toString());
    }

    @Subscribe
    public void onAccountRecoveryMailSent(AccountService.AccountRecoveryMailSentEvent event) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.account_recovery_dialog_success))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    @Subscribe
    public void onAccountRecoveryFailure(AccountService.AccountRecoveryFailedEvent event) {
        // Only an error of exactly "404" gets the not-found message; any other error gets the
        // general failure text.
        if (event.error.equals("404")) {
            Toast.makeText(this, getString(R.string.account_recovery_dialog_not_found), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.account_recovery_dialog_failure), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onActiveUserLoaded(UserService.UsersLoadedEvent event) {
        // With a user, the calendar opens and finishAffinity closes this activity and those below
        // it in the task that share its affinity. Without one, the splash screen opens while this
        // screen stays in the back stack.
        if (event.activeUser != null) {
            startActivity(new Intent(LoginActivity.this, CalendarActivity.class));
            ActivityCompat.finishAffinity(LoginActivity.this);
        } else {
            Log.e(TAG, "failed to load active user, UserService returned a null user, back to splashscreen ");
            startActivity(new Intent(LoginActivity.this, SplashScreenActivity.class));
        }
    }

    @Subscribe
    public void onAccountLoaded(AccountService.AccountLoaded event) {
        accountService.savePassword(password.getText().toString());
        // Read before the token refresh call, so the branch below uses the device check as it
        // stood when the account loaded.
        boolean sameDevice = accountService.isSameDevice();
        // Sent with the device just stored: its answer replaces the stored account.
        accountService.firebaseTokenRefresh(accountService.getCurrentAccount());

        // A different device is updated first, and the login resumes in onAccountUpdated; the same
        // device goes straight to loading users.
        if (!sameDevice) {
            accountService.updateDevice(EVENT_REQUESTER_ID);
        } else {
            onPostLogin();
        }
    }

    @Subscribe
    public void onAccountUpdated(AccountService.AccountUpdatedEvent event) {
        if (event.requesterId == EVENT_REQUESTER_ID) {
            onPostLogin();
        }
    }

    private void onPostLogin() {
        userService.loadUsers();
    }

    @Subscribe
    public void onAccountNotFound(AccountService.AccountNotFound accountNotFound) {
        // Clearing the flag lets a corrected login be submitted.
        doingLogin = false;
        Toast.makeText(this, this.getString(R.string.login_wrong_credentials), Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onPasswordUpdateFinished(PasswordUpdateActivity.PasswordUpdateFinishedEvent event) {
        doLogin(event.credentials);
    }

    @Override
    public void onBackPressed() {
        // Back leads to sign-up and closes the login screen, instead of returning to the previous
        // screen.
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }

    @Override
    protected void onResume() {
        // Registered only while resumed, so bus events posted while the screen is paused never
        // reach these handlers.
        bus.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    public void openPicker() {
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                null, true, null, null, null, null);
        // onActivityResult does not check request code 1; it fills the email from any successful
        // result that carries an account name.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                email.setText(AccountNameHelper.cleanAccountName(accountName));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
