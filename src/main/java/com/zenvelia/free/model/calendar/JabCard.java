/*
 * Wraps a jab as a timeline card, dating it by its applied date, or else by its scheduled date,
 * and comparing that date with today at day granularity. The icon and color are chosen once in the
 * constructor from future, applied or missed status. The isOn checks, by contrast, recompute
 * against the current date on every call.
 */
package com.zenvelia.free.model.calendar;

import com.zenvelia.free.R;
import com.zenvelia.free.util.DateHelper;

import java.util.Date;
import java.util.List;

public class JabCard implements Card {
    private Jab jab;
    private TemporalState temporalState;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public JabCard(Jab jab) {
        this.jab = jab;
        // Future is tested first; a jab that is not in the future is applied if appliedOn is set,
        // otherwise missed. So an unapplied jab scheduled for today gets the missed icon.
        this.temporalState = isOnFuture() ? new FutureState() : jab.isApplied() ? new AppliedState() : new MissedState();
    }

    public Jab getJab() {
        return jab;
    }

    @Override
    public Date getDate() {
        // Null when the jab has neither date; isOnPast and Calendar's card sort then throw a
        // NullPointerException.
        return jab.getAppliedOn() != null ? jab.getAppliedOn() : jab.getScheduledFor();
    }

    @Override
    public boolean isOnTime() {
        // As in isOnFuture, the jab's own date is compared at midnight too.
        Date today = DateHelper.buildDateNoDay(new Date());
        return DateHelper.buildDateNoDay(getDate()).compareTo(today) == 0;
    }

    @Override
    public boolean isOnFuture() {
        Date today = DateHelper.buildDateNoDay(new Date());
        // Only unapplied jabs with a scheduled date can be future. The days are compared, so a jab
        // scheduled for tomorrow counts as future and one scheduled later today does not.
        return jab.getScheduledFor() != null && jab.getAppliedOn() == null && DateHelper.buildDateNoDay(jab.getScheduledFor()).compareTo(today) > 0;
    }

    @Override
    public boolean isOnPast() {
        Date today = DateHelper.buildDateNoDay(new Date());
        // The card's date is compared untruncated against the truncated today.
        return getDate().compareTo(today) < 0;
    }

    public int getIconResource() {
        return temporalState.iconResource;
    }

    public int getIconColorResource() {
        return temporalState.colorResource;
    }

    @Override
    public List<Immunization> getImmunizations() {
        return jab.getImmunizations();
    }

    /**
     * Holds the resource ids picked once in the constructor; the subclasses differ only in which
     * ids they set.
     */
    private abstract class TemporalState {
        public int iconResource;
        public int colorResource;
    }

    private class AppliedState extends TemporalState {
        private AppliedState() {
            iconResource = R.string.ic_calendar_applied;
            colorResource = R.color.calendar_status_applied;
        }
    }

    private class MissedState extends TemporalState {
        private MissedState() {
            iconResource = R.string.ic_calendar_missed;
            colorResource = R.color.calendar_status_past;
        }
    }

    private class FutureState extends TemporalState {
        private FutureState() {
            iconResource = R.string.ic_calendar_future_jab;
            colorResource = R.color.secondary_text_material_light;
        }
    }
}
