package com.rensavio.client.utils;

import java.util.List;

/**
 * Checks and small conversions of values.
 */
public class ValueUtil {

    /**
     * True for null or no characters (String, StringBuffer, Editable...).
     */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /**
     * The text without leading and trailing white space.
     */
    public static String trim(CharSequence value) {
        return value.toString().trim();
    }

    /**
     * Appends every element of from to to.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void addListTo(List from, List to) {
        to.addAll(from);
    }

    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Exactly 11 digits.
     */
    public static boolean isPhoneNumber(String value) {
        return value != null && value.matches("[0-9]{11}");
    }

    /**
     * 6 to 16 characters, none of them white space or Chinese.
     */
    public static boolean isPassword(String value) {
        return value != null && value.matches("[^\\s\\p{Z}\\p{IsHan}]{6,16}");
    }
}
