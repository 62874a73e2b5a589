package com.zenvelia.free.util;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

    /**
     * The same day at midnight in the default time zone.
     */
    public static Date buildDateNoDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
