package app.lib.core.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Reads and writes the server's times, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd". */
public class DateUtils {

    /**
     * Longest pattern first, because parse ignores trailing text. With "yyyy-MM-dd" first,
     * "2020-01-02 10:30:00" would parse with its time dropped.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** The date, or null when the text is no server time. */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                // A new format on each call, since SimpleDateFormat is not thread-safe.
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /** Whole days from one date to another, by calendar day; negative when {@code to} is earlier. */
    public static int daysBetween(Date from, Date to) {
        return (int) (localDay(to) - localDay(from));
    }

    private static long localDay(Date date) {
        // Adding the zone offset makes days turn at local midnight: 23:00 on the 1st to 01:00 on
        // the 2nd counts as 1 day.
        return TimeUnit.MILLISECONDS.toDays(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()));
    }

    /** "yyyy-MM-dd HH:mm" of a server time; the text itself when it is none. */
    public static String formatDate(String serverTime) {
        return format(serverTime, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd" of a server time; the text itself when it is none. */
    public static String formatDateShort(String serverTime) {
        return format(serverTime, "yyyy-MM-dd");
    }

    private static String format(String serverTime, String pattern) {
        Date date = parseDate(serverTime);
        return date == null ? serverTime : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
