/*
 * Handles the password step of sign-up: it collects a password, its confirmation and acceptance of
 * the terms, checks them and passes them to the host activity. The host drives it through the
 * StepFragment methods, calling verifyData before processData and using getData and setData to
 * save and restore entries as a HashMap. Values given to setData wait in fields until onCreateView
 * copies them into the widgets. The instance is retained, and it is registered on the bus only
 * between onResume and onPause.
 */
package com.zenvelia.free.signup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.zenvelia.free.AnalyticsTrackers;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.view.DialogTermsContent;

import java.util.HashMap;

import javax.inject.Inject;

public class PasswordFragment extends StepFragment {

    private EditText editTextPassword;
    private EditText editTextConfirmation;
    private CheckBox checkBox;
    private OnFragmentInteractionListener mListener;
    private static final String ANALYTICS_SCREEN_NAME = "Select password screen";

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CONFIRMATION = "confirmation";
    private static final String KEY_TERMS_ACCEPTED = "terms";

    private String password;
    private String confirmation;
    private boolean termsChecked;

    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the restored fields across configuration changes; the
        // injection fills bus, which onResume needs.
        setRetainInstance(true);
        VaxApp.getInstance().getObjectGraph().inject(this);
    }

    public PasswordFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);

        editTextPassword = (EditText) view.findViewById(R.id.textViewPassword);
        // Only non-empty saved values are copied, so the fields otherwise keep the layout's
        // default text.
        if (password != null && !password.isEmpty()) {
            editTextPassword.setText(password);
        }

        editTextConfirmation = (EditText) view.findViewById(R.id.textViewPasswordConfirmation);
        if (confirmation != null && !confirmation.isEmpty()) {
            editTextConfirmation.setText(confirmation);
        }

        checkBox = (CheckBox) view.findViewById(R.id.checkBoxTerms);
        // termsChecked is false unless setData stored true.
        checkBox.setChecked(termsChecked);

        TextView termsTextView = (TextView) view.findViewById(R.id.textViewTerms);
        SpannableString spanne = new SpannableString(getString(R.string.signup_password_terms_label));
        // Underlines the whole label, from 0 to its length, to mark it as clickable.
        spanne.setSpan(new UnderlineSpan(), 0, spanne.length(), 0);
        termsTextView.setText(spanne);
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTermsAndConditionsDialog();
            }
        });

        ((TextView) view.findViewById(R.id.textViewHeaderTitle)).setText(getString(R.string.signup_password_title));

        // The cast requires the host to be a SignUpActivity. The subtitle names the current email
        // when there is one and is blanked otherwise.
        String currentAccount = ((SignUpActivity) getActivity()).getCurrentEmail();
        if (currentAccount != null && !currentAccount.isEmpty()) {
            ((TextView) view.findViewById(R.id.textViewHeaderSubTitle)).setText(getString(R.string.signup_password_subtitle, currentAccount));
        } else {
            ((TextView) view.findViewById(R.id.textViewHeaderSubTitle)).setText("");
        }


        // GOOGLE ANALYTICS - track current screen ------------------------------------------------
        Tracker trackerApp = AnalyticsTrackers.getInstance(getActivity()).get(AnalyticsTrackers.Target.APP);
        // A screen view is sent each time the view is created, so recreating the view sends
        // another.
        trackerApp.setScreenName(ANALYTICS_SCREEN_NAME);
        trackerApp.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    private void showTermsAndConditionsDialog() {
        // Wraps the localized policy title in an HTML anchor to the policy URL, and
        // DialogTermsContent shows it.
        String text = "<a href=\"" + getString(R.string.privacy_url) + "\">" + getString(R.string.privacy_policy_title) + "</a>";
        DialogTermsContent dialogContent = new DialogTermsContent(getActivity(), text);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.signup_password_terms_dialog_title)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Pressing OK ticks the terms box; closing the dialog any other way leaves
                        // it as it was.
                        checkBox.setChecked(true);
                    }
                })
                .setView(dialogContent)
                .create();

        // No dialog is shown while the activity is finishing, since its window is going away.
        if (!getActivity().isFinishing()) {
            alertDialog.show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a message naming the activity, rather than failing later in
        // processData.
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so processData may only run while the fragment is attached.
        mListener = null;
    }

    @Override
    public boolean verifyData() {
        // Checks stop at the first failure and flag only that one: an empty password with unticked
        // terms shows just the empty-password error.
        boolean valid = false;

        if (editTextPassword.getText().toString().isEmpty()) {
            editTextPassword.setError(getString(R.string.signup_password_error_empty));
        } else if (!editTextPassword.getText().toString().equals(editTextConfirmation.getText().toString())) {
            editTextConfirmation.setError(getString(R.string.signup_password_error_mismatch));
        } else if (!checkBox.isChecked()) {
            // The error is set on the checkbox and also shown as a toast.
            checkBox.setError(getString(R.string.signup_password_error_accept_terms));
            Toast.makeText(getActivity(), getString(R.string.signup_password_error_accept_terms), Toast.LENGTH_SHORT).show();
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public void processData() {
        // Sends the raw texts; the host is expected to call verifyData first.
        mListener.onPasswordEntered(editTextPassword.getText().toString(), editTextConfirmation.getText().toString());
    }

    @Override
    public HashMap getData() {
        // Reads the widgets, so it needs onCreateView to have run. The terms flag is stored as a
        // Boolean.
        HashMap data = new HashMap();

        data.put(KEY_PASSWORD, editTextPassword.getText().toString());
        data.put(KEY_CONFIRMATION, editTextConfirmation.getText().toString());
        data.put(KEY_TERMS_ACCEPTED, checkBox.isChecked());

        return data;
    }

    @Override
    public void setData(HashMap data) {
        if (data != null) {
            // Expects all three keys that getData writes; a missing key throws a
            // NullPointerException on toString or on unboxing.
            password = data.get(KEY_PASSWORD).toString();
            confirmation = data.get(KEY_CONFIRMATION).toString();
            termsChecked = (Boolean) data.get(KEY_TERMS_ACCEPTED);
        }
    }

    @Override
    public void onResume() {
        // Registration in onResume is matched by unregistration in onPause, so the fragment
        // receives bus events only while resumed.
        bus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        bus.unregister(this);
        super.onPause();
    }


    /**
     * Callback the host activity must implement; onAttach enforces this.
     */
    public interface OnFragmentInteractionListener {
        void onPasswordEntered(String password, String confirmation);
    }
}
