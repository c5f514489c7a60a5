/*
 * Converts between Date and the text kept in the database, and also reads feed dates. A fresh UTC
 * formatter that is not lenient is made on each call, so no SimpleDateFormat instance is shared
 * between calls or threads. parseDate tries the stored form first and then the feed forms in
 * order, returning the first one that parses.
 */
package com.mivorio.dev497885.app843407;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates are stored as "yyyy-MM-dd HH:mm:ss" in UTC, so that stored dates sort as text.
 */
public final class DateUtils {
    private static final String STORED_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // RSS 2.0 dates (RFC 822), with and without the day name.
    private static final String[] FEED_FORMATS = {"EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z"};

    public static String currentTimestamp() {
        return format(new Date());
    }

    static String format(Date date) {
        return storedFormat().format(date);
    }

    /**
     * Parses a stored date or a feed's date; null when it can't.
     */
    public static Date parseDate(String text) {
        try {
            // The formatter is not lenient, so out-of-range fields such as month 13 fail here and
            // fall through to the feed forms.
            return storedFormat().parse(text);
        } catch (ParseException e) {
            for (String feedFormat : FEED_FORMATS) {
                try {
                    // Locale.US makes English day and month names parse whatever the device
                    // language is. Only the feed forms get trimmed text.
                    return new SimpleDateFormat(feedFormat, Locale.US).parse(text.trim());
                } catch (ParseException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Such as "5 minutes ago" or "2 days ago".
     */
    public static String formatRelative(Date date, Date now) {
        // The resolution is one minute, so no span is shown finer than minutes.
        return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static SimpleDateFormat storedFormat() {
        SimpleDateFormat format = new SimpleDateFormat(STORED_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format;
    }
}
