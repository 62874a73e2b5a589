/*
 * Converts Date values to and from JSON strings for Gson. Writing always uses the full UTC
 * timestamp pattern, with milliseconds and a literal Z. Reading picks a pattern by length: strings
 * under 11 characters are day-only dates in the device time zone, and longer ones are full UTC
 * timestamps. A new formatter is built on every call.
 */
package com.zenvelia.free.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSerializer implements JsonDeserializer<Date>, JsonSerializer<Date> {

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        try {
            // The day pattern yields 10 characters and the full pattern 24, so 11 separates them.
            if (json.getAsJsonPrimitive().getAsString().length() < 11) {
                return getOnlyDayFormat(Locale.getDefault()).parse(json.getAsJsonPrimitive().getAsString());
            } else {
                return getFullFormat(Locale.getDefault()).parse(json.getAsJsonPrimitive().getAsString());
            }
        } catch (ParseException e) {
            // Parse errors are wrapped in JsonParseException, so Gson reports them as malformed
            // input.
            throw new JsonParseException(e);
        }
    }

    @Override
    public JsonElement serialize(Date src, Type type, JsonSerializationContext context) {
        // A fixed English locale keeps the written text independent of the device locale.
        return new JsonPrimitive(getFullFormat(new Locale("en")).format(src));
    }

    private DateFormat getIsoFormat(String isoFormat, boolean UTC, Locale locale) {
        SimpleDateFormat format = new SimpleDateFormat(isoFormat, locale);
        if (UTC) {
            // Only the full format is set to UTC; the day format keeps the default zone, so a day
            // string means local midnight.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format;
    }

    private DateFormat getFullFormat(Locale locale) {
        return getIsoFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true, locale);
    }

    private DateFormat getOnlyDayFormat(Locale locale) {
        return getIsoFormat("yyyy-MM-dd", false, locale);
    }
}
