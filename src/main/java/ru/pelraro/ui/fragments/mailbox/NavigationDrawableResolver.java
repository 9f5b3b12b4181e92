/*
 * Single-method source of the drawable to use as a navigation icon.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.graphics.drawable.Drawable;

public interface NavigationDrawableResolver {
    Drawable resolveNavigationDrawable();
}
