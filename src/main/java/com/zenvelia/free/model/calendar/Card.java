/*
 * Common contract for timeline entries: a date to sort by, three time-status checks, and the
 * immunizations the entry covers.
 */
package com.zenvelia.free.model.calendar;

import java.util.Date;
import java.util.List;

public interface Card {
    Date getDate();

    boolean isOnTime();

    boolean isOnFuture();

    boolean isOnPast();

    List<Immunization> getImmunizations();
}
