package com.zenvelia.free.util;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public abstract class DatePickerDialogBuilder {

    /**
     * Creates a DatePickerDialog with restriction. Currently: date must be in the past.
     */
    public static DatePickerDialog build(Context context, DatePickerDialog.OnDateSetListener callback, Calendar calendar) {
        return build(context, callback, calendar, false);
    }

    /**
     * Builds a DatePickerDialog.
     *
     * @param allowFuture whether selected date is allowed in the future or not.
     */
    public static DatePickerDialog build(Context context, DatePickerDialog.OnDateSetListener callback, Calendar calendar, boolean allowFuture) {
        // The maximum date is the instant the dialog is built. A dialog kept open past midnight
        // still ends at the earlier day.
        Calendar now = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // When future dates are allowed, no maximum is set at all.
        if (!allowFuture) {
            datePickerDialog.getDatePicker().setMaxDate(now.getTime().getTime());
        }
        datePickerDialog.setTitle(null);
        return datePickerDialog;
    }

}
