package com.peldavik.kiwari.appmaster.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of rooms and profiles: the stored last-message time, the room-list label and birth dates.
 */
public class DateUtil {

    /**
     * The server sends last-message times to the second, while the chat SDK keeps milliseconds; the
     * stored time is cut to whole seconds so both sort alike. Applying it twice changes nothing.
     */
    public static Date reformatPeldavikDate(Date date) {
        if (date == null) {
            return null;
        }
        long time = date.getTime();
        return new Date(time - Math.floorMod(time, 1000L));
    }

    /**
     * "14:05" for today, "Yesterday" for yesterday, the weekday name within the last week, else
     * "31/12/19".
     */
    public static String getLastMessageTimestamp(Date date) {
        if (date == null) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar today = Calendar.getInstance();
        int days = daysBetween(then, today);
        if (days <= 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (days == 1) {
            return "Yesterday";
        } else if (days < 7) {
            return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("dd/MM/yy", Locale.getDefault()).format(date);
    }

    private static int daysBetween(Calendar from, Calendar to) {
        Calendar start = (Calendar) from.clone();
        startOfDay(start);
        Calendar end = (Calendar) to.clone();
        startOfDay(end);
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / 86400000d);
    }

    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Parses "yyyy-MM-dd"; null when the text is missing or not a date.
     */
    public static Date dateOnlyStringToDate(String date) {
        if (date == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setLenient(false);
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole years from the birth date to today; 0 without a birth date.
     */
    public static int getAge(Date birthDate) {
        if (birthDate == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDate);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }
}
