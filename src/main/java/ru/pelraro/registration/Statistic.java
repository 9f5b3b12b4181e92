/*
 * Reads and writes two registration values in a SharedPreferences instance that the caller
 * supplies: an int enter type and a boolean registration flag. Each read falls back to a default.
 * Each write goes through an editor and is saved with apply.
 */
package ru.pelraro.registration;

import android.content.SharedPreferences;

public class Statistic {
    public static final String IS_RESTORE = "IS_RESTORE";
    public static final String TOKEN_TYPE = "TOKEN_TYPE";
    public static final String RESTORE_TYPE = "RESTORE_TYPE";
    public static final String EMAIL = "EMAIL";
    public static final int ENTER_TYPE_AUTHORISATION = 2;
    public static final int ENTER_TYPE_AUTHORISATION_MULTIPLE = 3;
    public static final String AUTH_TYPE = "AUTH_TYPE";
    public static final String HAS_ACCOUNTS = "HAS_ACCOUNTS";
    public static final String NEED_SEND_AUTH_DONE = "NEED_SEND_AUTH_DONE";
    private static final String PREFS_NAME_STAT_ENTER_TYPE = "enter_type";
    private static final String PREFS_NAME_STAT_REGISTRATION_FLAG = "registration_flag";

    /**
     * Returns 0 when no enter type has been stored, and 0 matches neither ENTER_TYPE constant (2
     * and 3).
     */
    public static int getEnterType(SharedPreferences mailPreferences) {
        return mailPreferences.getInt(PREFS_NAME_STAT_ENTER_TYPE, 0);
    }

    /**
     * Returns false until setRegistrationFlag has stored a value.
     */
    public static boolean getRegistrationFlag(SharedPreferences mailPreferences) {
        return mailPreferences.getBoolean(PREFS_NAME_STAT_REGISTRATION_FLAG, false);
    }

    public static void setEnterType(SharedPreferences mailPreferences, int type) {
        SharedPreferences.Editor editor = mailPreferences.edit();
        editor.putInt(PREFS_NAME_STAT_ENTER_TYPE, type);
        // apply updates the in-memory preferences at once and writes to disk in the background. A
        // read right after this sees the new value, but the disk write may still be pending.
        editor.apply();
    }

    public static void setRegistrationFlag(SharedPreferences mailPreferences, boolean value) {
        SharedPreferences.Editor editor = mailPreferences.edit();
        editor.putBoolean(PREFS_NAME_STAT_REGISTRATION_FLAG, value);
        editor.apply();
    }
}
