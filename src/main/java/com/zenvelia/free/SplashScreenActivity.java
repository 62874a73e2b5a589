/*
 * Starts ads with a listener that ignores the result and clears the cache if needed. On each
 * resume it does one of three things: shows the update dialog, runs a health check tagged with
 * HEALTH_REQUEST_ID, or routes at once when offline. The health service answers on the bus. Both a
 * validated and a failed check route onward, while an old-version answer shows the dialog. route
 * and both dialog buttons finish this screen, so it does not stay in the back stack.
 */
package com.zenvelia.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.offline.JobManager;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.service.BillingService;
import com.zenvelia.free.service.HealthService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.signup.SignUpActivity;

import javax.inject.Inject;

/**
 * The launcher. Clears the cache after an update, checks with the server that this version is
 * still served, then opens the sign-up when no account is stored, else the calendar. Opened with
 * the old_version extra (from the version notification) it asks the user to update.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Tags this screen's health check so that answers to other requests posted on the shared bus
     * are ignored.
     */
    private static final int HEALTH_REQUEST_ID = 4242;

    @Inject
    AccountService accountService;

    @Inject
    BillingService billingService;

    @Inject
    UserService userService;

    @Inject
    HealthService healthService;

    @Inject
    VaxApp appContext;

    @Inject
    Bus bus;

    @Inject
    JobManager jobManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, new AdsInitializationListener());
        appContext.clearCacheIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
        // The update extra takes priority over everything else. Without it, the connection state
        // decides between asking the server and routing right away, so an offline start is never
        // held up.
        if (getIntent().getBooleanExtra("old_version", false)) {
            showUpdateDialog();
        } else if (appContext.isConnectedOrConnecting()) {
            healthService.checkHealth(HEALTH_REQUEST_ID);
        } else {
            route();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        bus.unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so the next onResume reads its old_version extra rather than the
        // one this screen was first opened with.
        setIntent(intent);
    }

    @Subscribe
    public void onAppVersionValidated(HealthService.AppVersionValidatedEvent event) {
        if (event.requestId == HEALTH_REQUEST_ID) {
            route();
        }
    }

    @Subscribe
    public void onAppVersionValidationFailed(HealthService.AppVersionValidationFailed event) {
        // A failed check still routes, so a server problem does not keep the user on this screen.
        if (event.requestId == HEALTH_REQUEST_ID) {
            route();
        }
    }

    @Subscribe
    public void onOldAppVersion(HealthService.OldAppVersionEvent event) {
        // Not filtered by request id, so an old-version answer to any request shows the dialog.
        showUpdateDialog();
    }

    private void route() {
        // With no stored account, the user goes to sign-up; with any account, to the calendar.
        // finish then removes this screen so Back does not return to it.
        Class<?> next = accountService.getCurrentAccount() == null ? SignUpActivity.class : CalendarActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    private void showUpdateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.notification_version_change_title)
                .setMessage(R.string.notification_version_change_message)
                .setCancelable(false)
                .setPositiveButton(R.string.splash_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_url))));
                        finish();
                    }
                })
                .setNegativeButton(R.string.splash_update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing later turns off the user notice in the health service and
                        // closes this screen without routing.
                        healthService.setNotifyUser(false);
                        finish();
                    }
                })
                .show();
    }

    private static class AdsInitializationListener implements OnInitializationCompleteListener {
        /**
         * Completion is ignored, and the status is never read.
         */
        @Override
        public void onInitializationComplete(InitializationStatus status) {}
    }
}
