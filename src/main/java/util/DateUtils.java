/*
 * Holds date pattern constants and helpers that parse, format and compare dates, using
 * English-locale formatters and calendars unless a locale is passed. The parsing helpers fall back
 * to the current time when the text does not match the pattern. The relative-age helper sorts
 * whole elapsed days into labels.
 */
package util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public final static String TYPE1 = "yyyyMMddHHmmss";
    public final static String TYPE2 = "EEEE, dd MMMM, yyyy";
    public final static String TYPE3 = "MMM/dd/yy";
    public final static String TYPE4 = "MMMM dd, yyyy";
    public final static String TYPE5 = "MMM dd, yyyy";
    public final static String TYPE6 = "MM-dd-yyyy-HH-mm-ss";
    public final static String TYPE7 = "dd-MMM-yy";
    public final static String TYPE8 = "HHmmss";
    public final static String TYPE9 = "dd_MM_yyyy_HH_mm_ss";
    /**
     * Millisecond counts. The products are computed as int and fit, 86,400,000 for a day, before
     * being widened to long.
     */
    public final static long DAY_MULTIPLIER = 1000 * 60 * 60 * 24;
    public final static long HOURS_MULTIPLIER = 1000 * 60 * 60;
    public final static long MINUTES_MULTIPLIER = 1000 * 60;

    /**
     * Unparseable input is logged and the current date is formatted instead, so a bad string
     * yields today in the required format rather than an error.
     */
    public static String convertedFormattedDate(String given, SimpleDateFormat inputFormatter,
                                                SimpleDateFormat requiredFormatter) {
        Date date = new Date();
        try {
            date = inputFormatter.parse(given);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return requiredFormatter.format(date);
    }

    /**
     * Uses the same fallback: a string that does not match returns the current date, not null.
     */
    public static Date convertStringToDate(String given, SimpleDateFormat inputFormatter) {
        Date date = new Date();
        try {
            date = inputFormatter.parse(given);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * If format throws IllegalArgumentException, the current date is formatted with the same
     * formatter instead.
     */
    public static String formatDate(Date date, SimpleDateFormat simpleDateFormat) {
        String result = "";
        try {
            result = simpleDateFormat.format(date);
        } catch (IllegalArgumentException e) {
            result = simpleDateFormat.format(getCurrentDate());
        }
        return result;
    }

    public static SimpleDateFormat getSimpleDateFormat(String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.ENGLISH);
    }

    public static SimpleDateFormat getSimpleDateFormatByLocale(String dateFormat, Locale locale) {
        return new SimpleDateFormat(dateFormat, locale);
    }

    public static Date getCurrentDate() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        return calendar.getTime();
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Days are whole 24-hour periods truncated toward zero, and the checks run in order. 0 or any
     * future date gives "Today", 1 gives "Yesterday", and 2–6 give "n days ago". 7–30 give weeks,
     * for example 20 → "2 week ago". 31–364 give months, for example 45 → "1 month ago". 365 and
     * above give years, for example 400 → "1 year ago".
     */
    public static String calculateDateAgoDifference(Date createdDate) {
        long time = createdDate.getTime();
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        int days = (int) ((calendar.getTimeInMillis() - time) / (DAY_MULTIPLIER));

        if (days == 1) {
            return "Yesterday";
        } else if (days < 1) {
            return "Today";
        } else if (days > 364) {
            return days / 365 + " year ago";
        } else if ((days > 6) && (days < 31)) {
            return days / 7 + " week ago";
        } else if ((days > 30)) {
            return days / 30 + " month ago";
        } else {
            return days + " days ago";
        }

    }

    /**
     * Example: "/" gives "MM/dd/yyyy", which can be passed to getSimpleDateFormat.
     */
    public static String generateOCRDateType(String symbol) {
        return "MM" + symbol + "dd" + symbol + "yyyy";
    }
}
