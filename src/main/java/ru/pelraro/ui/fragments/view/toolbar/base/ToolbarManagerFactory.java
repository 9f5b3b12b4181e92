/*
 * Chooses the manager class by the kind of toolbar passed in: an android.widget.Toolbar gets
 * LeelooToolbarManager, and a ToolbarWithTitleView gets LeelooSupportToolbarManager. Each call
 * returns a new instance, on which the callers shown still call initialize or attachActivity.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.widget.Toolbar;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarManagerFactory {
    public ToolbarManager createToolbarManager(Activity activity, ThemeToolbarConfiguration configuration, Toolbar toolbar) {
        return new LeelooToolbarManager(activity, configuration, toolbar);
    }

    public ToolbarManager createSupportToolbarManager(Activity activity, ThemeToolbarConfiguration configuration, ToolbarWithTitleView toolbar) {
        return new LeelooSupportToolbarManager(activity, configuration, toolbar);
    }
}
