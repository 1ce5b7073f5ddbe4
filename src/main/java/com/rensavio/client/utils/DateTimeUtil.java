package com.rensavio.client.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text and back.
 */
public class DateTimeUtil {

    /**
     * The form dates take in the server's and the local store's JSON (JsonUtil).
     */
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static Date now() {
        return new Date();
    }

    /**
     * The date in the given SimpleDateFormat pattern; "" for no date.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * For example "2015-03-08".
     */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /**
     * For example "2015-03-08 18:30:00".
     */
    public static String formatDateTime(Date date) {
        return format(date, DATE_TIME);
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss"; null when the text is not of that form.
     */
    public static Date parseDateTime(String text) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            RainbowLogger.error(e);
            return null;
        }
    }

    /**
     * The date moved by amount units of the Calendar field (e.g. 1, Calendar.DAY_OF_YEAR).
     */
    public static Date addToDate(Date date, int amount, int calendarField) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(calendarField, amount);
        return calendar.getTime();
    }
}
