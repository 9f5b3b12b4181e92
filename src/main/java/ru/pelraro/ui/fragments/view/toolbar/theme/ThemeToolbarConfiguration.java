package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.graphics.Color;

import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * A toolbar configuration that can switch to the theme look. The theme members come with
 * defaults taken from the plain configuration. The search color and icon have two names
 * each (an older and a newer one); each default reads the other name, and every implementation
 * supplies one name of each pair.
 */
public interface ThemeToolbarConfiguration extends ToolbarConfiguration {

    default void setThemeEnabled(boolean isThemeOn) {
        // the plain configuration has a single look
    }

    default void setLightStatusBar(boolean isLightStatusBar) {
        // the plain configuration has a single look
    }

    /** ARGB color of the search icon; the same value as getSearchToolbarIconColor. */
    default int getSearchIconColor() {
        return getSearchToolbarIconColor();
    }

    default int getSearchToolbarIconColor() {
        return getSearchIconColor();
    }

    /** Drawable resource of the colored search icon; the same value as getColoredSearchIcon. */
    default int getSearchIconResource() {
        return getColoredSearchIcon();
    }

    default int getColoredSearchIcon() {
        return getSearchIconResource();
    }

    default int getNavigationIconColor() {
        return getIconTint(false);
    }

    default int getSecondaryIconColor() {
        return getIconTint(false);
    }

    default int getBarTextColor() {
        return getTitleTextColor();
    }


    default int getBackIconRes() {
        return getBackIcon();
    }

    default int getStatusBarColor() {
        return getBackgroundColor();
    }

    default int getTransparentColor() {
        return Color.TRANSPARENT;
    }

    default int getToolbarHeight() {
        return getMinHeight();
    }

    default int getLeftPadding() {
        return getToolbarPaddingLeft();
    }




    default int getEditMailsMenu() {
        return getEditThreadsMenu();
    }


    default int getMenuViewsMarginLeft() {
        return getMenuViewsMarginRight();
    }

    default int getNavigationIconMinWidth() {
        return getNavigationButtonMinWidth();
    }

    /** Style resource applied to the toolbar; 0 keeps the activity theme's toolbar style. */
    default int getToolbarTheme() {
        return 0;
    }
}
