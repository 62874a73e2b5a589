/*
 * Lets the signed-in user change the account email, recovery phone and password. setUpViews fills
 * the form from AccountService's current account and wires the save button. The button checks the
 * form against that account's stored password before submit sends one updateCredentials request
 * tagged with a requester id. Answers arrive as bus events while the screen is between onResume
 * and onPause. A matching success clears the stored password and session token and opens sign-in
 * with the new email, while a failure resets the busy flag and shows a toast or a dialog.
 */
package com.zenvelia.free;

import android.accounts.AccountManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.AccountPicker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.service.AccountService;
import com.zenvelia.free.util.AccountNameHelper;
import com.zenvelia.free.util.Cache;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity {

    @Inject
    AccountService accountService;

    @Inject
    Bus bus;

    private EditText email, currentPassword, newPassword, confirmPassword;

    private EditText recoveryPhone;

    /**
     * True from the tap that sends a request until a failure event or a no-change submit, which
     * blocks duplicate requests.
     */
    private boolean doingUpdate = false;

    private int pickerAppeared = 0;
    private int pickerAppearanceLimit = 2;

    /**
     * Answer events carry this id back, so success handling and generic-failure handling react
     * only to requests made here.
     */
    private static int CREDENTIAL_UPDATE_REQUESTER_ID = 1522;

    @Inject
    Cache cache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MultiDex.install(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Injection runs before setUpViews, which reads accountService.
        VaxApp.getInstance().getObjectGraph().inject(this);

        setupToolbar();

        setUpViews();
    }

    @Override
    protected void onResume() {
        this.bus.register(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        this.bus.unregister(this);
        super.onPause();
    }

    private void setUpViews() {
        this.email = (EditText) findViewById(R.id.editTextAccount);
        // Requires a current account; its username and recovery phone become the starting values
        // that submit compares against.
        this.email.setText(this.accountService.getCurrentAccount().getUsername());

        this.recoveryPhone = findViewById(R.id.editTextRecoveryPhone);
        this.recoveryPhone.setText(this.accountService.getCurrentAccount().getRecoveryPhone());

        this.newPassword = (EditText) findViewById(R.id.textViewPassword);
        this.confirmPassword = (EditText) findViewById(R.id.textViewPasswordConfirmation);
        this.currentPassword = (EditText) findViewById(R.id.textViewCurrentPassword);

        ((FloatingActionButton) findViewById(R.id.fabSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The else branch also runs for a valid form while a request is pending; in that
                // case showErrors finds nothing wrong and only clears the email error.
                if (verifyData() && !doingUpdate) {
                    doingUpdate = true;
                    submit();
                } else {
                    showErrors();
                }
            }
        });
    }

    /**
     * Checks each rule separately, so several fields can show errors at once; only the email error
     * is cleared when its rule passes.
     */
    private void showErrors() {
        if (!AccountNameHelper.isValidEmail(this.email.getText().toString())) {
            this.email.setError(this.getString(R.string.account_error_email_invalid));
        } else {
            this.email.setError(null);
        }

        if (!this.newPassword.getText().toString().equals(this.confirmPassword.getText().toString())) {
            this.confirmPassword.setError(this.getString(R.string.account_settings_error_password_confirmation));
        }

        if(this.currentPassword.getText().toString().isEmpty()) {
            this.currentPassword.setError(this.getString(R.string.account_settings_error_no_current_password));
        } else if(!this.currentPassword.getText().toString().equals(this.accountService.getCurrentAccount().getPassword())) {
            this.currentPassword.setError(this.getString(R.string.account_settings_error_wrong_current_password));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.account_settings_title);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * An empty new password with an empty confirmation passes, so the email or phone can change
     * alone; the current password is compared with the one stored on the current account.
     */
    private boolean verifyData() {
        return AccountNameHelper.isValidEmail(this.email.getText().toString())
                && this.newPassword.getText().toString().equals(this.confirmPassword.getText().toString())
                && this.currentPassword.getText().toString().equals(this.accountService.getCurrentAccount().getPassword());
    }

    private void submit() {
        // Only send an update when the email, password or recovery phone changed
        if (!this.email.getText().toString().equals(this.accountService.getCurrentAccount().getUsername())
                || !this.newPassword.getText().toString().isEmpty()
                ||  !this.recoveryPhone.getText().toString().equals(this.accountService.getCurrentAccount().getRecoveryPhone())) {
            this.accountService.updateCredentials(this.email.getText().toString(), this.newPassword.getText().toString(), this.recoveryPhone.getText().toString(), CREDENTIAL_UPDATE_REQUESTER_ID);
        } else {
            // Nothing is sent, so nothing will answer: the next save may go ahead.
            this.doingUpdate = false;
        }
    }

    @Subscribe
    public void onCredentialsUpdated(AccountService.AccountUpdatedEvent event) {
        // Updates tagged with another requester id are ignored.
        if(event.requesterId == CREDENTIAL_UPDATE_REQUESTER_ID){
            this.goToSignIn();
        }
    }

    /**
     * Status is checked before the requester id, so 422 (disposable email) and 412 (account
     * already exists) are handled whoever requested the update. Any other failure shows a toast
     * only for this screen's requests.
     */
    @Subscribe public void onAccountUpdateDisposableEmailEvent(AccountService.AccountUpdateFailedEvent event) {
        this.doingUpdate = false;
        if(event.status == 422){
            Toast.makeText(VaxApp.getInstance().getApplicationContext(), R.string.account_settings_message_disposable_email_error, Toast.LENGTH_LONG).show();
        }else if (event.status == 412) {
            this.showAccountAlreadyExistsDialog();
        }else if ( event.requesterId == CREDENTIAL_UPDATE_REQUESTER_ID) {
            Toast.makeText(this, R.string.account_settings_error_server_error, Toast.LENGTH_LONG).show();
        }
    }

    private void showAccountAlreadyExistsDialog() {
        // Signing out clears all app data and goes to sign-in; cancelling only closes the dialog
        // and leaves the form for another try.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.account_settings_message_account_already_exists_dialog_title)
                .setMessage(R.string.account_settings_message_account_already_exists_dialog_message)
                .setPositiveButton(R.string.account_settings_message_account_already_exists_sign_out, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VaxApp.getInstance().clearAllData();
                        goToSignIn();
                    }
                })
                .setNegativeButton(R.string.account_settings_message_account_already_exists_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();

        // A dialog needs a live window, so nothing is shown once the activity is finishing.
        if ( !this.isFinishing() )
        {
            alertDialog.show();
        }
    }

    /**
     * The email passed on is the field's text, which after a successful update is the new address.
     */
    private void goToSignIn() {
        this.accountService.clearPassword();
        VaxApp.getInstance().setSessionToken("");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("selected_email", email.getText().toString());
        startActivity(intent);
        finish();
    }

    private void hideKeyboard(View view){
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens the account chooser with no account or type filters, and the true flag always prompts
     * for a choice.
     */
    public void openPicker() {
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, null, true, null, null, null, null);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any OK result carrying an account name replaces the
        // email text; a null name leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            final String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                this.email.setText(AccountNameHelper.cleanAccountName(accountName));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
