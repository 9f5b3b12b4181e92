package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.graphics.Color;

import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;

/**
 * A toolbar configuration that can switch to the theme look. The theme members come with
 * defaults taken from the plain configuration. The search color and icon have two names
 * each: every implementation supplies the newer one, and the older name reads it.
 */
public interface ThemeToolbarConfiguration extends ToolbarConfiguration {

    default void setThemeEnabled(boolean isThemeOn) {
        // the plain configuration has a single look
    }

    default void setLightStatusBar(boolean isLightStatusBar) {
        // the plain configuration has a single look
    }

    /** ARGB color of the search icon. */
    int getSearchIconColor();

    /** The older name of getSearchIconColor. */
    default int getSearchToolbarIconColor() {
        return getSearchIconColor();
    }

    /** Drawable resource of the colored search icon. */
    int getSearchIconResource();

    /** The older name of getSearchIconResource. */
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

    /** Visibility of the toolbar shadow views: the configuration's hidden-view visibility. */
    default int getShadowVisibility() {
        return getGoneVisibility();
    }

    default int getToolbarColor() {
        return getBackgroundColor();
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
