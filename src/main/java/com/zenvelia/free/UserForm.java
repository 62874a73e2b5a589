/*
 * Binds the shared member layout's fields, fills them from a member, checks them with verify and
 * writes them back with fill. Callers run verify before fill. The birth date lives in the calendar
 * field, set from the member or from the date picker, and the text field only displays it. Both
 * spinners keep a placeholder at position 0, so a gender's position is its value plus one.
 */
package com.zenvelia.free;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.Locale;

/**
 * The member's fields on the member screens (names, birth date, gender, country), with the same
 * rules as the sign-up's first member: all but the last name are required.
 */
class UserForm implements DatePickerDialog.OnDateSetListener {

    private final Activity activity;
    private final EditText firstName, lastName, birthDate;
    private final Spinner gender, country;
    private final CountrySpinnerAdapter countries;
    /**
     * Holds the chosen birth date. It starts as the current moment, and fill reads it whatever the
     * text field shows.
     */
    private final Calendar calendar = Calendar.getInstance();

    UserForm(final Activity activity, UserService userService, CountryService countryService, User user) {
        this.activity = activity;
        firstName = (EditText) activity.findViewById(R.id.textViewFirstName);
        lastName = (EditText) activity.findViewById(R.id.textViewLastName);
        birthDate = (EditText) activity.findViewById(R.id.textViewBirthDate);
        gender = (Spinner) activity.findViewById(R.id.spinnerGender);
        country = (Spinner) activity.findViewById(R.id.spinnerCountry);
        gender.setAdapter(new SpinnerArrayAdapter<>(activity, R.layout.spinner_item_layout, userService.getGendersArray()));
        countries = new CountrySpinnerAdapter(activity, R.layout.spinner_item_layout, countryService.getCountries());
        country.setAdapter(countries);
        // Input type 0 turns off typing, so the date can be entered only through the picker that a
        // tap opens.
        birthDate.setInputType(0);
        birthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialogBuilder.build(activity, UserForm.this, calendar, false).show();
            }
        });
        firstName.setText(user.getFirstName());
        lastName.setText(user.getLastName());
        // A new member starts in the phone's country, as on the sign-up.
        country.setSelection(countries.getPositionByIso(user.getCountry() != null ? user.getCountry() : Device.generateDevice(activity).getCountryCode()));
        if (user.getGender() != null) {
            // Value 0 maps to position 1 and value 1 to position 2, leaving position 0 as the
            // empty choice that verify rejects.
            gender.setSelection(user.getGender().getValue() + 1);
        }
        if (user.getBirthDate() != null) {
            calendar.setTime(user.getBirthDate());
            showDate();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Only the year, month and day change; the time of day already in the calendar stays as it
        // was.
        calendar.set(year, month, dayOfMonth);
        showDate();
    }

    private void showDate() {
        // "LLL" is the stand-alone month abbreviation in the device's language, so in English,
        // March 5, 2020 shows as "Mar 5, 2020".
        birthDate.setText(new SimpleDateFormat("LLL d, yyyy", Locale.getDefault()).format(calendar.getTime()));
        // Clears a "missing" mark left by verify once a date is chosen.
        birthDate.setError(null);
    }

    /**
     * Marks each missing field and tells whether none is missing.
     */
    boolean verify() {
        boolean valid = true;
        if (firstName.getText().toString().isEmpty()) {
            firstName.setError(activity.getString(R.string.user_creation_first_name_error_empty));
            valid = false;
        }
        // The text is empty only while no date has been set, which also means the calendar still
        // holds the current moment.
        if (birthDate.getText().toString().isEmpty()) {
            birthDate.setError(activity.getString(R.string.user_creation_birth_date_error_empty));
            valid = false;
        }
        if (gender.getSelectedItemPosition() == 0) {
            ((TextView) gender.getSelectedView()).setError(activity.getString(R.string.user_data_gender_error_empty));
            valid = false;
        }
        if (country.getSelectedItemPosition() == 0) {
            ((TextView) country.getSelectedView()).setError(activity.getString(R.string.user_data_country_error_empty));
            valid = false;
        }
        return valid;
    }

    /**
     * Writes the fields into the member, keeping its id and sharing state.
     */
    void fill(User user) {
        user.setFirstName(firstName.getText().toString());
        String last = lastName.getText().toString();
        user.setLastName(last.isEmpty() ? null : last);
        user.setBirthDate(calendar.getTime());
        // Position 1 gives gender value 0. Position 0 would give -1, which verify keeps from
        // reaching here.
        user.setGender(User.Gender.get(gender.getSelectedItemPosition() - 1));
        user.setCountry(((Country) country.getSelectedItem()).getIso());
    }
}
