/*
 * Sets up the top toolbar for a given screen. Every entry point follows the same steps: it builds
 * a ThemeToolbarConfiguration with a screen-specific creator, gets a fresh manager from a new
 * ToolbarManagerFactory and then initializes it. The attachment gallery setup does more after
 * that: it adds window layout flags, hides an optional gallery view and tints the icons. The
 * createToolbarManager overloads all route through createConfiguredToolbarManager, which falls
 * back to the theme configuration when none is passed in. The theme-config setup is the exception
 * to the pattern: it attaches the activity instead of calling initialize.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.app.Activity;
import android.view.View;
import android.widget.Toolbar;

import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

public class ToolbarConfigurator {

    /**
     * The manager is initialized first, and the window flags, gallery visibility and icon tints
     * are applied afterwards. Both tints come from the same configuration and depend on
     * verticalMode, so one configuration yields two colour schemes.
     */
    public void setupAttachmentGalleryToolbar(Activity activity, boolean verticalMode, ToolbarWithTitleView toolbarView, View publicGallery) {
        AttachmentGalleryToolbarConfigCreator creator = new AttachmentGalleryToolbarConfigCreator(activity, verticalMode);
        ThemeToolbarConfiguration configuration = creator.createConfiguration();
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createSupportToolbarManager(activity, configuration, toolbarView);
        toolbarManager.initialize();

        // The current flags are read and the three layout flags are OR-ed in, so any flags already
        // set on the decor view stay set. Together the three flags let content lay out behind the
        // status and navigation bars while the layout stays stable when those bars show or hide.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        activity.getWindow().getDecorView().setSystemUiVisibility(
                flags | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
        // The gallery view is optional. Its visibility value comes from the configuration rather
        // than a fixed View constant.
        if (publicGallery != null) {
            publicGallery.setVisibility(configuration.getGoneVisibility());
        }
        toolbarView.setOverflowIconTint(configuration.getIconTint(verticalMode));
        toolbarView.setNavigationIconTint(configuration.getButtonTint(verticalMode));
    }

    public void setupMailScreenWithHeaderInfoToolbar(Activity activity, CustomToolbar toolbar) {
        MailScreenWithHeaderInfoToolbarConfigCreator creator = new MailScreenWithHeaderInfoToolbarConfigCreator(activity);
        ThemeToolbarConfiguration configuration = creator.createConfiguration();
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createSupportToolbarManager(activity, configuration, toolbar);
        toolbarManager.initialize();
    }

    public void setupScreenWithHeaderInfoToolbar(Activity activity, CustomToolbar toolbar) {
        ScreenWithHeaderInfoToolbarConfigCreator creator = new ScreenWithHeaderInfoToolbarConfigCreator(activity);
        ThemeToolbarConfiguration configuration = creator.createConfiguration();
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createSupportToolbarManager(activity, configuration, toolbar);
        toolbarManager.initialize();
    }

    /**
     * Unlike the other setup methods, this one calls attachActivity on the manager instead of
     * initialize, and it returns nothing.
     */
    public void setupThemeConfigToolbar(Activity activity, ToolbarWithTitleView toolbar) {
        ThemeConfigToolbarConfigurationCreator creator = new ThemeConfigToolbarConfigurationCreator(activity);
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createSupportToolbarManager(activity, creator.createConfiguration(), toolbar);
        toolbarManager.attachActivity(activity);
    }

    /**
     * This is the only entry point that takes a plain android.widget.Toolbar, so it uses the
     * factory's non-support manager. It returns the manager already initialized.
     */
    public ToolbarManager createThemeToolbarManager(Activity activity, Toolbar toolbar) {
        ThemeConfigToolbarConfigurationCreator creator = new ThemeConfigToolbarConfigurationCreator(activity);
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createToolbarManager(activity, creator.createConfiguration(), toolbar);
        toolbarManager.initialize();
        return toolbarManager;
    }

    /**
     * Passes no configuration and no gallery view, so the default theme configuration is built and
     * no visibility change happens.
     */
    public ToolbarManager createToolbarManager(Activity activity, ToolbarWithTitleView toolbar) {
        return createConfiguredToolbarManager(activity, toolbar, null, null);
    }

    public ToolbarManager createToolbarManagerWithVisibility(Activity activity, ToolbarWithTitleView toolbar, View publicGallery) {
        return createConfiguredToolbarManager(activity, toolbar, null, publicGallery);
    }

    public ToolbarManager createToolbarManagerWithConfiguration(Activity activity, ToolbarWithTitleView toolbarView, ThemeToolbarConfiguration themeToolbarConfiguration) {
        return createConfiguredToolbarManager(activity, toolbarView, themeToolbarConfiguration, null);
    }

    /**
     * When themeToolbarConfiguration is null, a theme configuration is built from the activity.
     * For example, createToolbarManagerWithVisibility passes null and a view, so the default theme
     * configuration is used and that view gets the configuration's gone visibility. The returned
     * manager is always initialized.
     */
    public ToolbarManager createConfiguredToolbarManager(Activity activity, ToolbarWithTitleView toolbar, ThemeToolbarConfiguration themeToolbarConfiguration, View publicGallery) {
        ThemeToolbarConfiguration configuration = themeToolbarConfiguration != null ? themeToolbarConfiguration : new ThemeConfigToolbarConfigurationCreator(activity).createConfiguration();
        ToolbarManagerFactory factory = new ToolbarManagerFactory();
        ToolbarManager toolbarManager = factory.createSupportToolbarManager(activity, configuration, toolbar);
        toolbarManager.initialize();
        if (publicGallery != null) {
            publicGallery.setVisibility(configuration.getGoneVisibility());
        }
        return toolbarManager;
    }
}
