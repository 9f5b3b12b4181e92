/*
 * A single-method contract for anything that accepts a navigation icon drawable.
 */
package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

public interface NavigationIconSetter {
    void setNavigationIcon(Drawable navigationIcon);
}
