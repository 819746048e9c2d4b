/*
 * Formats a millisecond timestamp with the given SimpleDateFormat pattern, using the default
 * locale and time zone.
 */
package common;

import java.text.SimpleDateFormat;

public class DateUtil {
    public static String formatDate(long value, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String dateString = sdf.format(value);
        return dateString;
    }
}
