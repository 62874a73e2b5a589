/*
 * Reads a member id and, optionally, an existing share from the intent, then sends an address and
 * a read-only flag to UserService.shareUser through submit. Changing a share's permission goes
 * through the same call, with the address filled in and locked. The outcome arrives on the bus:
 * success closes the screen, and failure shows a toast and leaves the form open for another try.
 */
package com.zenvelia.free;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.model.UserShare;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.AccountNameHelper;

import javax.inject.Inject;

/**
 * Shares the member of the "user_id" extra with the account of an address, read-only or not. With
 * a "user_share" extra (JSON) it changes that share's permission.
 */
public class ShareActivity extends AppCompatActivity {

    @Inject
    UserService userService;

    @Inject
    Bus bus;

    @Inject
    Gson gson;

    private Long userId;
    private EditText email;
    private CheckBox readOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VaxApp.getInstance().getObjectGraph().inject(this);
        setContentView(R.layout.activity_share);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.share_title);
        // Read as a Serializable and cast, so the sender must put a Long under "user_id".
        userId = (Long) getIntent().getSerializableExtra("user_id");
        email = (EditText) findViewById(R.id.editTextAccount);
        readOnly = (CheckBox) findViewById(R.id.checkBoxReadOnly);
        String json = getIntent().getStringExtra("user_share");
        if (json != null) {
            UserShare share = gson.fromJson(json, UserShare.class);
            email.setText(share.getSharerMail());
            // The address is locked, so an edit changes only the permission of the existing share.
            email.setEnabled(false);
            readOnly.setChecked(share.isReadonly());
        }
        findViewById(R.id.fabSave).setOnClickListener(new ShareClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    void submit() {
        String target = email.getText().toString().trim();
        // Checked after trimming. An invalid address is marked on the field, and nothing is sent.
        if (!AccountNameHelper.isValidEmail(target)) {
            email.setError(getString(R.string.account_error_email_invalid));
            return;
        }
        userService.shareUser(userId, target, readOnly.isChecked());
    }

    @Subscribe
    public void onUserShared(UserService.UserSharedEvent event) {
        finish();
    }

    @Subscribe
    public void onUserShareFailed(UserService.UserShareFailedEvent event) {
        // Only an error of 404 gets the no-account message; a null error or any other code, such
        // as 500, gets the general one. The null check comes first so an absent boxed error is
        // never unboxed.
        int message = event.error != null && event.error == 404 ? R.string.share_error_no_account : R.string.share_error;
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
