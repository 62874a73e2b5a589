/*
 * Resets a forgotten password from a recovery link and then signs the user in. onCreate reads the
 * reset token from the link, and a valid form sends it with the new password through
 * AccountService. The answer arrives as bus events, which this screen receives only between
 * onResume and onPause. On success, as task root, it signs in through SigninResource, loads or
 * refreshes the account, saves the password, loads users and opens the calendar; otherwise it
 * posts the credentials on the bus and closes. Failures lead to the sign-in screen.
 */
package com.zenvelia.free;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.Cache;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordUpdateActivity extends BaseActivity {

    @Inject
    Bus bus;

    @Inject
    AccountService accountService;

    @Inject
    UserService userService;

    @Inject
    SigninResource signinResource;

    @Inject
    VaxApp appContext;

    @Inject
    Cache cache;

    private String token;

    /**
     * Set on the first valid tap so further taps do not send a second request while the screen
     * waits for an answer.
     */
    private boolean doingUpdate = false;

    /**
     * Kept after submit because the later sign-in and savePassword steps reuse the typed password.
     */
    private String password;

    private static final String ANALYTICS_SCREEN_NAME = "Change password screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        // Injection must happen before any handler touches the services or the bus.
        VaxApp.getInstance().getObjectGraph().inject(this);

        setContentView(R.layout.activity_password_update);

        setupHeader();

        // Recovery links carry the reset token in the "t" query parameter
        if(Intent.ACTION_VIEW.equals(getIntent().getAction())){
            // Outside a view intent the token stays null and is still sent on submit.
            this.token = getIntent().getData().getQueryParameter("t");
        }
        Tracker tracker = AnalyticsTrackers.getInstance(this).get(AnalyticsTrackers.Target.APP);
        // Set screen name.
        tracker.setScreenName(ANALYTICS_SCREEN_NAME);

        tracker.send(new HitBuilders.ScreenViewBuilder().build());

    }

    private void setupHeader() {
        TextView title = findViewById(R.id.textViewHeaderTitle);
        title.setText(R.string.account_recovery_title);

        TextView subTitle = findViewById(R.id.textViewHeaderSubTitle);
        subTitle.setText(R.string.account_recovery_subtitle);

        FloatingActionButton icon = findViewById(R.id.fabSave);
        icon.show();

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // verifyData runs first, so field errors still appear while a request is pending.
                if (verifyData() && !doingUpdate) {
                    doingUpdate = true;
                    submitNewPassword();
                }
            }
        });
    }

    private void submitNewPassword() {
        showProgressBar();
        EditText passwordField = findViewById(R.id.textViewPassword);
        this.password = passwordField.getText().toString();
        this.accountService.updatePassword(this.token, this.password);
    }

    /**
     * Sets at most one error per call, and an empty password takes precedence over a mismatch. For
     * example, "" against "abc" flags the password field, while "abc" against "abd" flags the
     * confirmation field. It returns true only for a non-empty matching pair.
     */
    public boolean verifyData() {

        EditText passwordField = findViewById(R.id.textViewPassword);
        EditText passwordConfirmField = findViewById(R.id.textViewPasswordConfirmation);

        if (passwordField.getText().toString().isEmpty()) {
            passwordField.setError(getString(R.string.account_recovery_password_error_empty));
        } else if (!passwordField.getText().toString().equals(passwordConfirmField.getText().toString())) {
            passwordConfirmField.setError(getString(R.string.account_recovery_password_error_mismatch));
        } else {
            return true;
        }

        return false;
    }

    /**
     * Signs in with the given username and password map and stores the returned session token. If
     * the cached account is missing or belongs to another username, the cache is cleared and the
     * account is fetched remotely; its AccountLoaded event then leads to onPostLogin. Otherwise
     * onPostLogin runs at once. An unsuccessful response also goes to sign-in.
     */
    public void doLogin(final  HashMap<String, String> body) {
        this.accountService.getCurrentAccount();

        retrofit2.Callback<Token> callback = new retrofit2.Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if(response.isSuccessful()) {
                    VaxApp.getInstance().setSessionToken(response.body().getToken());
                    Account currentAccount = accountService.getCurrentAccount();
                    // Example: a cached account named user1 and a body username of user2 clear the
                    // cache and fetch user2 remotely.
                    if(currentAccount==null || !currentAccount.getUsername().equals(body.get("username"))) {
                        cache.clear();
                        accountService.getRemoteAccount(body.get("username"));
                    } else {
                        onPostLogin();
                    }
                } else {
                    redirectToSignIn();
                }

            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                // The password is changed already: the user signs in with it there.
                redirectToSignIn();
            }
        };

        this.signinResource.login(body).enqueue(callback);
    }

    /**
     * A different device is registered first, and its AccountUpdatedEvent continues with
     * resumeActivity; on the same device the flow goes straight there.
     */
    private void onPostLogin() {
        if (!this.accountService.isSameDevice()) {
            this.accountService.updateDevice();
        } else {
            this.resumeActivity();
        }
    }

    /**
     * loadUsers answers with UsersLoadedEvent, which onActiveUserLoaded handles.
     */
    private void resumeActivity() {
        this.accountService.savePassword(this.password);
        this.userService.loadUsers();
    }

    private void redirectToSignIn() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onAccountLoaded(AccountService.AccountLoaded e) {
        onPostLogin();
    }

    @Subscribe
    public void onAccountUpdated(AccountService.AccountUpdatedEvent e) {
        resumeActivity();
    }

    @Subscribe
    public void onActiveUserLoaded(UserService.UsersLoadedEvent e) {
        // Without an active user only a toast appears and the screen stays open.
        if(e.activeUser != null) {
            Intent intent = new Intent(this, CalendarActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Error, no active user", Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe
    public void onPasswordUpdateValid(AccountService.PasswordUpdatedEvent e) {
        // The username is the recovery email held by AccountService, paired with the password kept
        // at submit.
        String username = accountService.getPasswordRecoveryEmail();
        HashMap<String, String> credentials = new HashMap<>();
        credentials.put("username", username);
        credentials.put("password", password);

        // As task root, nothing below can take over, so this screen signs in itself; otherwise the
        // credentials go out in a PasswordUpdateFinishedEvent before the screen finishes.
        if(this.isTaskRoot()) {
            this.doLogin(credentials);
        } else {
            this.bus.post(new PasswordUpdateFinishedEvent(credentials));
            this.finish();
        }
    }

    /**
     * Hides the save button and the inputs while the request runs.
     */
    private void showProgressBar() {
        findViewById(R.id.progressBarPasswordUpdate).setVisibility(View.VISIBLE);

        findViewById(R.id.fabSave).setVisibility(View.INVISIBLE);

        findViewById(R.id.inputContainer).setVisibility(View.GONE);
    }


    @Subscribe
    public void onPasswordUpdateInvalid(AccountService.PasswordNotUpdatedEvent e) {
        // A rejected update is reported to the user as an invalid token, and the user is sent to
        // sign-in.
        Toast.makeText(this, R.string.account_recovery_invalid_token, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause limits event delivery to the visible
        // screen, so events posted while it is paused are not delivered to it.
        this.bus.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.bus.unregister(this);
        super.onPause();
    }

    /**
     * Carries the new credentials to whichever subscriber handles sign-in when this screen is not
     * the task root.
     */
    public class PasswordUpdateFinishedEvent {
        public HashMap<String, String> credentials;

        public PasswordUpdateFinishedEvent(HashMap<String, String> credentials) {
            this.credentials = credentials;
        }
    }
}
