/*
 * Gives access to a CustomToolbar; each implementation decides which one.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import ru.pelraro.ui.CustomToolbar;

public interface CustomToolbarResolver {
    CustomToolbar getCustomToolbar();
}
