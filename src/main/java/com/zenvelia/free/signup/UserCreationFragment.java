/*
 * The last sign-up step: it collects first and last name, gender, country and birth date and turns
 * them into a User. As a StepFragment, verifyData marks empty required fields, processData passes
 * a built User to the host's onUserComplete, and getData/setData carry a User under key "user", so
 * the host can restore the form. Gender labels come from the injected UserService and countries
 * from CountryService, with the device's country code as the default. The birth date is picked
 * only through a date dialog and held in calendar. Each time the view is created, a screen view is
 * sent to the analytics tracker.
 */
package com.zenvelia.free.signup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenvelia.free.AnalyticsTrackers;
import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;
import com.zenvelia.free.adapter.CountrySpinnerAdapter;
import com.zenvelia.free.adapter.SpinnerArrayAdapter;
import com.zenvelia.free.model.Country;
import com.zenvelia.free.model.Device;
import com.zenvelia.free.model.User;
import com.zenvelia.free.service.CountryService;
import com.zenvelia.free.service.UserService;
import com.zenvelia.free.util.DatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

public class UserCreationFragment extends StepFragment implements DatePickerDialog.OnDateSetListener {

    private static final String KEY_DATA_USER = "user";
    /**
     * Host callback set in onAttach and null again after onDetach.
     */
    private OnFragmentInteractionListener mListener;
    private static final String ANALYTICS_SCREEN_NAME = "Sign up user creation screen";

    private EditText dateInput;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private Spinner spinnerGender;
    private Spinner spinnerCountries;
    /**
     * Holds the chosen birth date; a new instance is made in onCreateView, so an earlier date
     * comes back only through populateFields.
     */
    private Calendar calendar;
    private CountrySpinnerAdapter countriesAdapter;
    /**
     * Set by setData, which the host calls before committing the fragment; onCreateView uses it to
     * refill the form or replaces null with an empty User.
     */
    private User user;

    @Inject
    UserService userService;
    @Inject
    CountryService countryService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is kept across configuration changes, and onAttach sets mListener
        // again on the new host.
        setRetainInstance(true);
        // Injection must happen here, before onCreateView uses userService and countryService.
        VaxApp.getInstance().getObjectGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_creation, container, false);
        ((TextView) view.findViewById(R.id.textViewHeaderTitle)).setText(getString(R.string.signup_user_creation_title));
        ((TextView) view.findViewById(R.id.textViewHeaderSubTitle)).setText(getString(R.string.signup_user_creation_subtitle));
        firstNameInput = (EditText) view.findViewById(R.id.textViewFirstName);
        lastNameInput = (EditText) view.findViewById(R.id.textViewLastName);
        calendar = Calendar.getInstance();

        spinnerGender = (Spinner) view.findViewById(R.id.spinnerGender);
        // Spinner position 0 is not a gender: buildUser maps position p to Gender.get(p - 1) and
        // populateFields maps gender value v to position v + 1, so value 0 is shown at position 1.
        SpinnerArrayAdapter genderAdapter = new SpinnerArrayAdapter(getActivity(), R.layout.spinner_item_layout, userService.getGendersArray());
        spinnerGender.setAdapter(genderAdapter);

        spinnerCountries = (Spinner) view.findViewById(R.id.spinnerCountry);
        countriesAdapter = new CountrySpinnerAdapter(getActivity(), R.layout.spinner_item_layout, countryService.getCountries());
        spinnerCountries.setAdapter(countriesAdapter);
        // Defaults the country to the device's country code; a restored user's country replaces it
        // in populateFields.
        spinnerCountries.setSelection(countriesAdapter.getPositionByIso(getDeviceIso()));
        dateInput = (EditText) view.findViewById(R.id.textViewBirthDate);
        // Input type 0 turns off direct text entry, so the date can only be set through the
        // dialog.
        dateInput.setInputType(0);
        // Focus opens the dialog the first time; the click listener below covers taps on a field
        // that already has focus, where focus does not change.
        dateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hideKeyboard(v);
                    showDateDialog();
                }

            }
        });

        dateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
                hideKeyboard(view);
            }
        });

        // A restored user refills the form; otherwise a blank User is used.
        if (user == null) {
            user = new User();
        } else {
            populateFields(user);
        }

        Tracker tracker = AnalyticsTrackers.getInstance(getActivity()).get(AnalyticsTrackers.Target.APP);
        tracker.setScreenName(ANALYTICS_SCREEN_NAME);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        return view;
    }

    private String getDeviceIso() {
        Device device = Device.generateDevice(getActivity());
        return device.getCountryCode();
    }

    private void populateFields(User user) {

        // Null names become empty text, so old input is not left showing.
        firstNameInput.setText(user.getFirstName() != null ? user.getFirstName() : "");
        lastNameInput.setText(user.getLastName() != null ? user.getLastName() : "");
        if (user.getCountry() != null) {
            spinnerCountries.setSelection(countriesAdapter.getPositionByIso(user.getCountry()));
        }

        if (user.getGender() != null) {
            spinnerGender.setSelection(user.getGender().getValue() + 1);
        }

        if (user.getBirthDate() != null) {
            calendar.setTime(user.getBirthDate());
            // Pattern "LLL d, yyyy" gives the stand-alone short month, the day and a four-digit
            // year in the default locale, the same as onDateSet.
            SimpleDateFormat dateFormat = new SimpleDateFormat("LLL d, yyyy", Locale.getDefault());
            dateInput.setText(dateFormat.format(calendar.getTime()));
        }

    }


    private void showDateDialog() {
        // The dialog is skipped while the host activity is finishing.
        if(!getActivity().isFinishing()) {
            try {
                // If building or showing the default dialog throws, the dialog is retried once
                // with a Holo light dialog theme.
                DatePickerDialogBuilder.build(getActivity(), this, calendar, false).show();
            } catch (Exception ex) {
                DatePickerDialogBuilder.build(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog), this, calendar, false).show();
            }
        }
    }


    private void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public boolean verifyData() {

        // Birth date, first name, gender and country are required and last name is optional; a
        // spinner counts as empty when its selected item's toString() is empty.
        boolean isValid = !dateInput.getText().toString().isEmpty() && !firstNameInput.getText().toString().isEmpty()
                && !spinnerCountries.getSelectedItem().toString().isEmpty() && !spinnerGender.getSelectedItem().toString().isEmpty();

        // Every empty required field gets its own error, not just the first one.
        if (!isValid) {
            if (dateInput.getText().toString().isEmpty())
                dateInput.setError(getResources().getString(R.string.user_creation_birth_date_error_empty));
            if (firstNameInput.getText().toString().isEmpty())
                firstNameInput.setError(getResources().getString(R.string.user_creation_first_name_error_empty));
            if (spinnerGender.getSelectedItem().toString().isEmpty())
                ((TextView) spinnerGender.getSelectedView()).setError(getResources().getString(R.string.user_data_gender_error_empty));
            if (spinnerCountries.getSelectedItem().toString().isEmpty())
                ((TextView) spinnerCountries.getSelectedView()).setError(getResources().getString(R.string.user_data_country_error_empty));
        }

        return isValid;
    }

    @Override
    public void processData() {
        // Builds a fresh User from the current widgets, not from the cached user field.
        mListener.onUserComplete(buildUser());
    }

    @Override
    public HashMap getData() {
        HashMap fragmentData = new HashMap();
        // buildUser reads the widgets, so this needs the view to exist; the host calls it on the
        // current fragment when the step changes.
        fragmentData.put(KEY_DATA_USER, buildUser());
        return fragmentData;
    }

    @Override
    public void setData(HashMap data) {
        if (data != null) {
            // A null map leaves the current user unchanged.
            this.user = (User) data.get(KEY_DATA_USER);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker and Calendar both count months from 0, so monthOfYear is passed on unchanged.
        calendar.set(year, monthOfYear, dayOfMonth);
        SimpleDateFormat dateFormat = new SimpleDateFormat("LLL d, yyyy", Locale.getDefault());
        ((EditText) getActivity().findViewById(R.id.textViewBirthDate)).setText(dateFormat.format(calendar.getTime()));
    }

    private User buildUser() {
        User user = new User();

        if (!firstNameInput.getText().toString().isEmpty())
            user.setFirstName(firstNameInput.getText().toString());

        if (!lastNameInput.getText().toString().isEmpty())
            user.setLastName(lastNameInput.getText().toString());

        // The date comes from calendar, and only when the field shows text; otherwise calendar
        // still holds the time set in onCreateView.
        if (!dateInput.getText().toString().isEmpty())
            user.setBirthDate(calendar.getTime());

        // Position 0 leaves gender unset; position p > 0 becomes Gender.get(p - 1).
        if (spinnerGender.getSelectedItemPosition() > 0)
            user.setGender(User.Gender.get(spinnerGender.getSelectedItemPosition() - 1));

        // Position 0 leaves country unset; any other position gives the selected Country's ISO
        // code.
        if (spinnerCountries.getSelectedItemPosition() > 0)
            user.setCountry(((Country) spinnerCountries.getSelectedItem()).getIso());

        return user;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise a
            // ClassCastException naming the activity is thrown.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    public interface OnFragmentInteractionListener {
        void onUserComplete(User user);
    }

}
