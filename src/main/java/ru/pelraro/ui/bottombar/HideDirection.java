/*
 * Gives the Y offset that moves a view fully out of sight: minus its height for UP, plus its
 * height for DOWN.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

import androidx.annotation.NonNull;

public enum HideDirection {
    UP {
        @Override
        /* package */ float getHideDy(@NonNull View view) {
            return -1 * view.getHeight();
        }
    },
    DOWN {
        @Override
        /* package */ float getHideDy(@NonNull View view) {
            return view.getHeight();
        }
    };

    /* package */ abstract float getHideDy(@NonNull View view);

    /**
     * Inverse of ordinal(). An index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
     */
    public static HideDirection fromOrdinal(int ordinal) {
        return values()[ordinal];
    }
}
