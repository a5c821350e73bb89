/*
 * String helpers for hashing, timestamps and 18-character ID numbers. isIDNumber and
 * getAgeByIDNumber share birthDate, which strictly parses characters 7 to 14 as yyyyMMdd and
 * rejects dates after now. An ID that fails this date test is therefore invalid, and its age is
 * -1.
 */
package com.zendalia.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Stringutils {
    /**
     * One weight for each of the first 17 digits, in position order; the weighted sum modulo 11
     * picks the check character.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the sum modulo 11: remainder 0 gives '1', remainder 2 gives 'X', and remainder 10
     * gives '2'.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits.
     */
    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0..255 so negative bytes do not print as ffffff.., and %02x pads
                // to two digits, so byte 10 becomes 0a and the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every Java platform must provide UTF-8 and MD5, so a null text is the usual way to
            // get here; its NullPointerException is wrapped as well.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The current time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getCurrentTime() {
        // Builds a new formatter on each call, so threads share no formatter; the time is shown in
        // the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * An 18-character ID number: 17 digits holding a real birth date (yyyyMMdd from the 7th
     * character), then the check digit (0-9 or X) of the weighted sum.
     */
    public static boolean isIDNumber(String idNumber) {
        // A lower-case x is also accepted as the last character, because it is upper-cased before
        // the comparison.
        if (idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (birthDate(idNumber) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The regex has already ensured the first 17 characters are digits, so subtracting '0'
            // gives values 0 to 9.
            sum += (idNumber.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNumber.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }

    /**
     * Whole years from the birth date in the ID number to today; -1 when it holds no valid date.
     */
    public static int getAgeByIDNumber(String idNumber, Context context) {
        Date birth = birthDate(idNumber);
        if (birth == null) {
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        // One less until this year's birthday has come.
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH)) {
            // For example, born 15 June 2000 and today 10 June 2024: 2024 minus 2000 is 24, less
            // one gives 23.
            age--;
        }
        return age;
    }

    private static Date birthDate(String idNumber) {
        if (idNumber == null || idNumber.length() != 18) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects impossible dates such as month 13 or 31 February instead of
        // rolling them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(idNumber.substring(6, 14));
            // A birth date after now counts as no date, so isIDNumber fails and the age comes back
            // as -1.
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }
}
