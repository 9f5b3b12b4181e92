package ru.pelraro.util;

import android.content.Context;

/**
 * Tells whether this start follows an install or an upgrade from an old version.
 */
public interface ApplicationUpgradeChecker {
    boolean isUpgraded(Context context);
}
