/*
 * A timeline card marking the date a user reaches a given age, computed from the birth date each
 * time getDate is called. It reports none of the time statuses and no immunizations, so it serves
 * only as a dated marker.
 */
package com.zenvelia.free.model.calendar;

import com.zenvelia.free.R;
import com.zenvelia.free.VaxApp;

import java.util.Date;
import java.util.List;

public class MilestoneCard implements Card {
    private int ageInYears;
    private Date birthDate;

    public MilestoneCard(int ageInYears, Date birthDate) {
        this.ageInYears = ageInYears;
        this.birthDate = birthDate;
    }

    @Override
    public Date getDate() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(birthDate);
        // Adds years in the device's default calendar and time zone. A birth on 29 February gives
        // 28 February in target years that are not leap years.
        calendar.add(java.util.Calendar.YEAR, ageInYears);
        return calendar.getTime();
    }

    public String getText() {
        // Zero and negative ages, including the -1 card that Calendar adds, show the birth text;
        // other ages are passed as the format argument.
        if (ageInYears <= 0) {
            return VaxApp.getInstance().getResources().getString(R.string.calendar_cards_milestone_text_birth);
        } else {
            return VaxApp.getInstance().getResources().getString(R.string.calendar_cards_milestone_text_others, ageInYears);
        }
    }

    @Override
    public boolean isOnTime() {
        return  false;
    }

    @Override
    public boolean isOnFuture() {
        return false;
    }

    @Override
    public boolean isOnPast() {
        return false;
    }

    @Override
    public List<Immunization> getImmunizations() {
        // Returns null rather than an empty list, so callers must check before iterating.
        return null;
    }
}
