package ru.pelraro.utils;

import android.os.Environment;

/**
 * Environment.getExternalStorageState without its failure on some devices: an exception there is
 * reported as an unknown state.
 */
public final class FixedEnvironment {

    private FixedEnvironment() {
    }

    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (RuntimeException e) {
            return Environment.MEDIA_UNKNOWN;
        }
    }
}
