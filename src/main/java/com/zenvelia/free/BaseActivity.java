/*
 * Base activity for screens that share three things: sending an unauthorized user to the login
 * screen, a connectivity-problem dialog, and start/stop reporting to the New Relic application
 * state monitor.
 */
package com.zenvelia.free;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.newrelic.agent.android.background.ApplicationStateMonitor;

public class BaseActivity extends AppCompatActivity {

    protected void handleUnauthorized()
    {
        // Finishing after starting the login screen removes this activity from the back stack, so
        // Back does not return to it.
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The View argument is never read, and the dialog's only button just dismisses it.
     */
    public void showConnectivityProblemDialog(@SuppressWarnings("unused") View v)
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
            .setTitle(R.string.connectivity_dialog_title)
            .setMessage(R.string.connectivity_dialog_message)
            .setPositiveButton(R.string.connectivity_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(@SuppressWarnings("unused") DialogInterface d, @SuppressWarnings("unused") int t) {
                    // Do nothing
                }
            })
        .create();

        // Skips showing when the activity is already finishing, because the dialog needs a live
        // window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This call is paired with activityStopped in onStop, so subclasses that override either
        // method must call super to keep the pair balanced.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
