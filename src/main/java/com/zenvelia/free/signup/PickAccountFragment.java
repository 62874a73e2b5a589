/*
 * Handles the account step of sign-up: the user types an email or picks one through the Google
 * account picker, and processData hands it to the host activity. verifyData checks the typed text
 * with AccountNameHelper before that. selectedEmailAccount holds the chosen account across view
 * recreation and getData and setData. A sync button is shown when there is no connection, set from
 * the current state when the view is created and then changed by connectivity events on the bus
 * while the fragment is resumed.
 */
package com.zenvelia.free.signup;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.AccountPicker;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.zenvelia.free.AnalyticsTrackers;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.background.NetworkStateReceiver;
import com.zenvelia.free.util.AccountNameHelper;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * A simple {@link StepFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link PickAccountFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class PickAccountFragment extends StepFragment {

    /**
     * Passed to startActivityForResult and checked in onActivityResult to recognize the picker's
     * result.
     */
    public static final int REQUEST_CODE_ACCOUNTS = 221;
    private static final String ANALYTICS_SCREEN_NAME = "Select account screen";
    private static final String KEY_ACCOUNT = "account";

    private String selectedEmailAccount;
    private EditText email;
    private OnFragmentInteractionListener listener;
    private View activeView;

    private int pickerAppeared = 0;
    private int pickerAppearanceLimit = 2;

    @Inject
    VaxApp appContext;

    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills appContext and bus, which onCreateView and onResume use.
        VaxApp.getInstance().getObjectGraph().inject(this);
        setRetainInstance(true);
    }


    public PickAccountFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activeView = inflater.inflate(R.layout.fragment_pick_account, container, false);

        ((TextView) activeView.findViewById(R.id.textViewHeaderTitle)).setText(getString(R.string.signup_account_title));
        ((TextView) activeView.findViewById(R.id.textViewHeaderSubTitle)).setText(getString(R.string.signup_account_subtitle));

        email = (EditText) activeView.findViewById(R.id.editTextAccount);
        // Restores the stored account into the new view, for example after the retained fragment's
        // view is rebuilt.
        if (selectedEmailAccount != null && !selectedEmailAccount.isEmpty()) {
            email.setText(selectedEmailAccount);
        }

        // GOOGLE ANALYTICS - track current screen ------------------------------------------------
        Tracker trackerApp = AnalyticsTrackers.getInstance(getActivity()).get(AnalyticsTrackers.Target.APP);
        trackerApp.setScreenName(ANALYTICS_SCREEN_NAME);
        trackerApp.send(new HitBuilders.ScreenViewBuilder().build());

        // Shows the sync button when offline; when connected it keeps the visibility set in the
        // layout.
        if (!appContext.isConnectedOrConnecting()) {
            activeView.findViewById(R.id.fabSynch).setVisibility(View.VISIBLE);
        }

        return activeView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public boolean verifyData() {
        // Validates the text currently in the field, which the user may have edited after picking.
        if (!AccountNameHelper.isValidEmail(email.getText().toString())) {
            email.setError(getString(R.string.account_error_email_invalid));
            return false;
        }
        return true;
    }

    @Override
    public void processData() {
        listener.onAccountSelected(email.getText().toString());
    }

    @Override
    public HashMap getData() {
        HashMap data = new HashMap();
        // Saves selectedEmailAccount, which changes only through setData and setEmailAccount; text
        // typed directly into the field is not included.
        data.put(KEY_ACCOUNT, selectedEmailAccount);

        return data;
    }

    @Override
    public void setData(HashMap data) {
        if (data != null) {
            selectedEmailAccount = (String) data.get(KEY_ACCOUNT);
        }
    }

    public void setEmailAccount(String account) {
        // Before onCreateView there is no field to update, so only the stored value changes and
        // onCreateView shows it later.
        selectedEmailAccount = account;
        if (email != null) {
            email.setText(account);
        }
    }

    @Override
    public void onResume() {
        bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onConnectivityUnavailable(NetworkStateReceiver.ConnectivityUnavailableEvent event) {
        // Bus handler, called only while registered; it relies on activeView from onCreateView.
        activeView.findViewById(R.id.fabSynch).setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onConnectivityAvailable(NetworkStateReceiver.ConnectivityAvailableEvent event) {
        activeView.findViewById(R.id.fabSynch).setVisibility(View.GONE);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void openPicker() {
        // The null arguments set no preselected account and no account filters, and false means
        // the chooser is not forced to prompt.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, null, false, null, null, null, null);
        intent.putExtra("overrideTheme", 1);
        intent.putExtra("overrideCustomTheme", 0);
        startActivityForResult(intent, REQUEST_CODE_ACCOUNTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this request code is handled; a cancelled picker changes
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_ACCOUNTS) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (accountName != null) {
                // The picked name goes through AccountNameHelper.cleanAccountName before being
                // stored and shown.
                setEmailAccount(AccountNameHelper.cleanAccountName(accountName));
            } else {
                // Uses the application context, so the toast needs no attached activity.
                Toast.makeText(VaxApp.getInstance().getApplicationContext(), R.string.signup_account_message_data_error,
                        Toast.LENGTH_LONG).show();
            }
        }

        // Every result, handled or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }


    public interface OnFragmentInteractionListener {
        void onAccountSelected(String email);
    }

}
