package ru.pelraro.ui;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A screen whose coordinator layout hosts snackbars and bottom bars of its fragments.
 */
public interface CoordinatorLayoutResolver {
    @Nullable
    CoordinatorLayout getCoordinatorLayout();
}
