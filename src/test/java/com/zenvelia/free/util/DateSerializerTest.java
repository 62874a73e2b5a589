package com.zenvelia.free.util;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateSerializerTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializer()).create();

    @Test
    public void fullDatesAreUtcBothWays() {
        Date date = gson.fromJson("\"2021-02-01T10:30:00.000Z\"", Date.class);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTime(date);
        assertEquals(10, utc.get(Calendar.HOUR_OF_DAY));
        assertEquals("\"2021-02-01T10:30:00.000Z\"", gson.toJson(date));
    }

    @Test
    public void dayOnlyDatesAreLocalMidnight() {
        Calendar local = Calendar.getInstance();
        local.setTime(gson.fromJson("\"2020-01-15\"", Date.class));
        assertEquals(2020, local.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, local.get(Calendar.MONTH));
        assertEquals(15, local.get(Calendar.DAY_OF_MONTH));
        assertEquals(0, local.get(Calendar.HOUR_OF_DAY));
    }
}
