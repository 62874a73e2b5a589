/*
 * Describes a recommended window for one immunization, running from a start date to an optional
 * end date, and classifies it against today as on time, past or future. Calendar uses these checks
 * to decide which suggestions become cards. With no end date the window is open-ended: it is never
 * past, and it stays on time once it has started.
 */
package com.zenvelia.free.model.calendar;

import com.google.gson.Gson;
import com.zenvelia.free.util.DateHelper;

import java.util.Date;

public class Suggestion {
    private Immunization immunization;
    private Date from, to;

	public Date getFrom() {
		return from;
	}

	public void setFrom(Date from) {
		this.from = from;
	}

	public Date getTo() {
		return to;
	}

	public void setTo(Date to) {
		this.to = to;
	}

    public boolean isOnTime() {
        Date today = DateHelper.buildDateNoDay(new Date());

        if(to == null) {
            //if there is no to
            return (today.compareTo(DateHelper.buildDateNoDay(from)) == 0) ||
                    (today.compareTo(from) > 0);
        } else {
            // Both boundary days are included. Between them, today's truncated date is compared
            // with the untruncated dates: for a window from yesterday 9:00 to tomorrow 9:00, today
            // falls inside it.
            return (today.compareTo(DateHelper.buildDateNoDay(from)) == 0) ||
                   (today.compareTo(DateHelper.buildDateNoDay(to)) == 0) ||
                    ((today.compareTo(from) > 0) && (today.compareTo(to) < 0));
        }
    }


    public boolean overlapsWith(Suggestion sg) {
        // Open-ended windows never overlap, not even with an identical open-ended window.
        if (to == null || sg.getTo() == null) {
        	return false;
        }
        
        // Overlap here means the same start day and the same end day, not any intersection;
        // windows that share only part of their range do not match.
        return DateHelper.buildDateNoDay(from).compareTo(DateHelper.buildDateNoDay(sg.getFrom())) == 0
               &&
               DateHelper.buildDateNoDay(to).compareTo(DateHelper.buildDateNoDay(sg.getTo())) == 0;
    }

    public boolean isOnPast() {
        if (to == null) {
            return false;
        }

        Date today = DateHelper.buildDateNoDay(new Date());
        // Strictly before today, so a window that ends today is on time, not past.
        return DateHelper.buildDateNoDay(to).compareTo(DateHelper.buildDateNoDay(today)) < 0;
    }

    public boolean isOnFuture() {
        Date today = DateHelper.buildDateNoDay(new Date());
        // Strictly after today: a window starting tomorrow is future, while one starting today is
        // not.
        return DateHelper.buildDateNoDay(from).compareTo(DateHelper.buildDateNoDay(today)) > 0;
    }

    public Immunization getImmunization() {
        return immunization;
    }

    public void setImmunization(Immunization immunization) {
        this.immunization = immunization;
    }

    /**
     * Hashes the Gson JSON form, so two suggestions with equal field values get the same result; a
     * new Gson instance is built on each call.
     */
    public int getHash() {
        Gson gson = new Gson();
        return gson.toJson(this).hashCode();
    }

}
