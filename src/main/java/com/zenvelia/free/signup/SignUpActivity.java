/*
 * Runs a three-step sign-up flow: pick an account email, enter a password, then fill in a user
 * profile, showing one StepFragment at a time in fragmentHolder under a NavigationIndicator.
 * Fragments report back through listener callbacks, and this activity passes the work to the
 * injected services. Results come back as Otto bus events to the @Subscribe methods, which are
 * delivered only between onResume and onPause. An email that is already registered leads to
 * LoginActivity. A submitted password creates the account, logs in and posts the terms version. A
 * saved user becomes the active user, and loading it opens CalendarActivity.
 */
package com.zenvelia.free.signup;

import android.Manifest;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.BaseActivity;
import com.zenvelia.free.CalendarActivity;
import com.zenvelia.free.LoginActivity;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.model.Account;
import com.zenvelia.free.model.Token;
import com.zenvelia.free.model.User;
import com.zenvelia.free.rest.SigninResource;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.TermsService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.view.NavigationIndicator;

import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity
        implements NavigationIndicator.NavigationIndicatorListener, PickAccountFragment.OnFragmentInteractionListener, PasswordFragment.OnFragmentInteractionListener, UserCreationFragment.OnFragmentInteractionListener {

    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 12590;
    /**
     * Bundle keys shared by onSaveInstanceState and recreateInstanceState, so both sides must use
     * the same constants.
     */
    private static final String SAVE_INSTANCE_STEP = "step";
    private static final String SAVE_INSTANCE_EMAIL = "email";
    private static final String SAVE_INSTANCE_PASSWORD = "password";
    private static final String SAVE_INSTANCE_PASSWORD_CONFIRMATION = "password_confirmation";
    private static final String SAVE_INSTANCE_TERMS_CHECKED = "terms_checked";

    private static final String TAG = SignUpActivity.class.getName();
    @Inject
    AccountService accountService;
    private NavigationIndicator navigationIndicator;
    @Inject
    SigninResource signinResource;
    @Inject
    UserService userService;
    private ProgressBar progressBar;
    /**
     * Index of the visible step; renderFragmentForStep maps only 0, 1 and 2 to a fragment.
     */
    private int currentStep = 0;
    private StepFragment currentStepFragment;
    private String email;
    private String password;
    private String confirmationPassword;
    private boolean termsChecked;

    @Inject
    Bus bus;
    @Inject
    VaxApp appContext;
    @Inject
    TermsService termsService;
    /**
     * Guard so saveSignUpData calls createAccount at most once; nothing in this class sets it back
     * to false.
     */
    private boolean creatingAccount = false;
    /**
     * Keeps each step's getData() result in memory, keyed by fragment class name, and hands it
     * back through setData when that step is rendered again.
     */
    private HashMap<String, HashMap> fragmentsData = new HashMap<>();
    private User user;
    private Account currentAccount;
    private boolean isPermissionAccessFineLocationGranted = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null && !savedInstanceState.isEmpty()){
            // Restored before setupViews, so the indicator and the first rendered fragment already
            // use the saved step.
            recreateInstanceState(savedInstanceState);
        }
        setContentView(R.layout.activity_sign_up);
        // Injection must finish before onResume, which registers the injected bus.
        VaxApp.getInstance().getObjectGraph().inject(this);

        checkAccessFineLocationPermission();
        setupViews();
    }


    private void recreateInstanceState(Bundle savedInstanceState) {
        email = savedInstanceState.getString(SAVE_INSTANCE_EMAIL);
        currentStep = savedInstanceState.getInt(SAVE_INSTANCE_STEP);
        password = savedInstanceState.getString(SAVE_INSTANCE_PASSWORD);
        termsChecked = savedInstanceState.getBoolean(SAVE_INSTANCE_TERMS_CHECKED);
        confirmationPassword = savedInstanceState.getString(SAVE_INSTANCE_PASSWORD_CONFIRMATION);
    }

    @Override
    public void onResume() {
        // Registering first means events posted while paused are not delivered here, so handlers
        // never run against a stopped activity.
        bus.register(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVE_INSTANCE_STEP, currentStep);
        outState.putString(SAVE_INSTANCE_EMAIL, email);
        outState.putString(SAVE_INSTANCE_PASSWORD, password);
        outState.putString(SAVE_INSTANCE_PASSWORD_CONFIRMATION, confirmationPassword);
        outState.putBoolean(SAVE_INSTANCE_TERMS_CHECKED, termsChecked);
        super.onSaveInstanceState(outState);
    }

    private void checkAccessFineLocationPermission() {
        // Below API 23, permissions are granted at install time, so the flag is set without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                isPermissionAccessFineLocationGranted = true;
            } else {
                askPermission();
            }
        } else {
            isPermissionAccessFineLocationGranted = true;
        }
    }

    private void setupViews() {

        navigationIndicator = (NavigationIndicator) findViewById(R.id.navigationIndicator);
        navigationIndicator.setNavigationListener(this);
        navigationIndicator.setCurrentStep(currentStep);
        renderFragmentForStep(currentStep);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    @Override
    public void onStepChanged(int step) {
        // The outgoing fragment's data is cached before any step change, so going back or forward
        // later can refill its fields.
        fragmentsData.put(currentStepFragment.getClass().getName(), currentStepFragment.getData());

        // Going back skips validation and re-renders right away.
        if (step < currentStep) {
            currentStep = step;
            moveToCurrentStep();
        } else {

            // Going forward needs valid data, and currentStep is advanced before processData. A
            // later event handler that calls moveToCurrentStep then shows the new step, because
            // this branch renders nothing itself.
            if (currentStepFragment.verifyData()) {
                currentStep = step;
                currentStepFragment.processData();
            }
        }
    }

    @Override
    public void onStepsFinished() {
        // Last step: valid data is processed, which for UserCreationFragment leads to
        // onUserComplete.
        if (currentStepFragment.verifyData()) {
            currentStepFragment.processData();
        }
    }

    private void renderFragmentForStep(int step) {

        FragmentManager fragmentManager = getFragmentManager();
        // Tags are the step number as text, such as "1", so a fragment the manager still holds for
        // that step is reused.
        currentStepFragment = (StepFragment) fragmentManager.findFragmentByTag(String.valueOf(step));

        if (currentStepFragment == null) {
            switch (step) {
                case 0:
                    currentStepFragment = new PickAccountFragment();
                    break;
                case 1:
                    currentStepFragment = new PasswordFragment();
                    break;
                case 2:
                    currentStepFragment = new UserCreationFragment();
                    break;
            }
        }

        // data is null when the step has no cached entry yet; setData gets it unchanged.
        currentStepFragment.setData(fragmentsData.get(currentStepFragment.getClass().getName()));
        // replace uses the same step tag that findFragmentByTag looks up above.
        fragmentManager.beginTransaction()
                .replace(R.id.fragmentHolder, currentStepFragment, String.valueOf(step))
                .commit();
    }

    @Override
    public void onAccountSelected(String selectedAccount) {
        // Kept for the LoginActivity extra and for saved instance state.
        this.email = selectedAccount;
        accountService.verifyRemoteAccount(selectedAccount);
    }

    @Subscribe
    public void onAccountVerified(AccountService.AccountVerifiedEvent event) {
        // The email is already registered, so login opens with it pre-filled as "selected_email".
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("selected_email", email);
        startActivity(loginIntent);
    }

    @Subscribe
    public void onAccountNotFound(AccountService.AccountNotFound event) {
        // currentStep was already advanced in onStepChanged, so this shows the next step, the
        // password form.
        moveToCurrentStep();
    }

    @Subscribe
    public void onAccountCheckFailed(AccountService.AccountCheckFailed event) {
        // A toast appears only when the app has no connection; other failures show nothing.
        if (!appContext.isConnectedOrConnecting())
            Toast.makeText(this, R.string.connectivity_error, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onPasswordEntered(String password, String confirmation) {
        this.password = password;
        this.confirmationPassword = confirmation;
        // Submitting a password also sets termsChecked to true.
        this.termsChecked = true;
        // The step is shown before the account request goes out.
        moveToCurrentStep();
        saveSignUpData();
    }


    @Override
    public void onUserComplete(User user) {
        this.user = user;
        saveUser();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_FINE_LOCATION:
                // Granted only if the first result is PERMISSION_GRANTED; a null or empty
                // grantResults array gives false.
                isPermissionAccessFineLocationGranted = grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
        }
    }

    private void saveSignUpData() {
        if (!creatingAccount) {
            progressBar.setVisibility(View.VISIBLE);

            accountService.createAccount(email, password);

            // Location is requested only when the permission flag is set.
            if(isPermissionAccessFineLocationGranted) {
                accountService.getLocation();
            }
            creatingAccount = true;
        }
    }

    private void askPermission() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.permission_go_to_settings_location_description))
                .setTitle(getString(R.string.permission_go_to_settings_location_title));


        // The dialog can't be cancelled, so OK is the only way to close it, and OK sends the
        // permission request.
        builder.setCancelable(false);
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // requestPermissions exists only from API 23, so the call is guarded.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_ACCESS_FINE_LOCATION);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Subscribe
    public void onAccountCreated(AccountService.AccountCreated event) {

        progressBar.setVisibility(View.GONE);
        // The new account is stored first, then its credentials map is used for the automatic
        // login.
        accountService.storeAccount(event.account);
        currentAccount = event.account;
        HashMap credentials = currentAccount.getCredentials();

        // The doNotNotify flag is put into the credentials map before it is sent to login.
        credentials.put("doNotNotify", true);

        // With no password in the credentials, the user goes to LoginActivity instead of being
        // logged in automatically.
        if(credentials.get("password") != null) {
            signinResource.login(credentials).enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    if (response.isSuccessful()) {
                        // On success the session token is stored first, then the terms version
                        // from resources is posted; its TermsVersionPostedEvent is handled in
                        // onTermsAccepted.
                        VaxApp.getInstance().setSessionToken(response.body().getToken());
                        Log.d(TAG, "Login successful");
                        termsService.postVersion(getResources().getInteger(R.integer.terms_version));

                    } else {
                        // A rejected login and a failed call both fall back to LoginActivity.
                        Log.d(TAG, "login failed: " + response.errorBody().toString());
                        startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class));
                }
            });

        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Subscribe
    public void onTermsAccepted(TermsService.TermsVersionPostedEvent event) {
        // Records the posted terms version on the current account and stores it again.
        Account account = accountService.getCurrentAccount();
        account.setTermsVersion(event.version);
        accountService.storeAccount(account);
    }

    private void saveUser() {
        userService.save(user);
    }

    @Subscribe
    public void onUserCreated(UserService.UserCreatedEvent event) {
        // Makes the saved user active, then closes this screen.
        userService.setActiveUser(event.user);
        finish();
    }

    @Subscribe
    public void onActiveUserLoaded(UserService.UsersLoadedEvent event) {
        startActivity(new Intent(this, CalendarActivity.class));
        // finishAffinity closes the rest of this task's activities, so Back from CalendarActivity
        // does not return to sign-up.
        ActivityCompat.finishAffinity(this);
    }

    private void moveToCurrentStep() {
        renderFragmentForStep(currentStep);
        // Keeps the indicator in step with the rendered fragment.
        navigationIndicator.moveTo(currentStep);
    }

    public String getCurrentEmail() {
        return this.email;
    }
}
