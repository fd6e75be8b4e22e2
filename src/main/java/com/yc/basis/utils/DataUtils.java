/*
 * Small helpers for strings, numbers, dates and JSON fields.
 */
package com.yc.basis.utils;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only text and the literal text "null" also count as empty.
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    /**
     * 0 for text that is not a whole number.
     */
    public static int StrToInt(String s) {
        try {
            // trim lets " 12 " parse as 12; a null s throws and also gives 0.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String timeToData(long time, String pattern) {
        // Uses the default time zone; the China locale affects only named fields such as month
        // names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Empty, never null, for a missing or null key.
     */
    public static String getString(JSONObject obj, String key) {
        return obj == null || obj.isNull(key) ? "" : obj.optString(key);
    }

    public static String getYuan() {
        return "¥";
    }
}
