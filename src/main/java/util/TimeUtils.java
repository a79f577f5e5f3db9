package util;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * A calendar at the current time in the device's time zone and locale.
     */
    public static Calendar getDefaultCalendar() {
        return Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
    }
}
