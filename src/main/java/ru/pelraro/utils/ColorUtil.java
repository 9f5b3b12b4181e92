package ru.pelraro.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class ColorUtil {

    private ColorUtil() {
    }

    /**
     * The colour resource as "#RRGGBB" (alpha dropped), for use in HTML text.
     */
    public static String getColorHex(Context context, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        return String.format("#%06X", 0xFFFFFF & color);
    }
}
