/*
 * Supplies the toolbar's look for the themed screens. Most methods return a fixed menu, drawable
 * or layout resource id. The others resolve a color or a pixel size through the context held by
 * the base class, each time they are called. The media browser screens reach it through a toolbar
 * manager's getConfiguration and use the returned ids for their up, home and menu resources.
 * Nothing is cached here, so resolved values follow the current resources, and
 * getNavigationBarColor throws on every call.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseMenuActionIcons;
import ru.pelraro.ui.fragments.view.toolbar.base.BaseToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons;

public class ThemeBaseToolbarConfiguration extends BaseToolbarConfiguration implements ThemeToolbarConfiguration {

    public ThemeBaseToolbarConfiguration(Context context) {
        super(context);
    }

    @Override
    public int getFilterMenu() {
        return R.menu.filter_edit;
    }

    @Override
    public int getSearchIconColor() {
        // Returns a resolved color value, not a resource id, so the result can go straight to a
        // tint or paint call; the same holds for every ContextCompat.getColor method here.
        return ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon);
    }

    @Override
    public int getTabsDividerHeight() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current display
        // density, so the value differs across devices; it reads the divider size from the ui
        // module's resources rather than the app's.
        return context.getResources().getDimensionPixelSize(ru.pelraro.ui.R.dimen.divider_primary);
    }

    @Override
    public int getSearchIconResource() {
        return R.drawable.ic_search_colored;
    }

    @Override
    public int getSendIcon() {
        return R.drawable.ic_action_send;
    }

    @Override
    public void setLightStatusBar(boolean isLightStatusBar) {
        // do nothing
    }

    @Override
    public Drawable getNavigationDrawable(NavigationDrawableResolver navigationDrawableResolver) {
        return navigationDrawableResolver.resolveNavigationDrawable();
    }

    @Override
    public int getIconTint(boolean active) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getBackIcon() {
        // Taken from the mailapp module's R class, unlike most ids here; both media browser
        // screens use it as their up icon.
        return ru.pelraro.mailapp.R.drawable.ic_action_up_normal;
    }

    @Override
    public int getTitleTextColor() {
        return ContextCompat.getColor(context, R.color.bar_text);
    }

    @Override
    public int getSearchAutoCompleteLayout() {
        return R.layout.search_auto_complete_view;
    }

    /**
     * Returns a color resource id, not a resolved color, so callers must resolve it themselves.
     */
    @Override
    public int getToolbarShadow() {
        return ru.pelraro.ui.R.color.divider_primary;
    }

    @Override
    public int getNewFilterMenu() {
        return R.menu.filter_new;
    }

    @Override
    public int getFinesPhotoMenu() {
        return R.menu.fines_photo_menu;
    }

    @Override
    public int getAttachmentsGalleryMenu() {
        return R.menu.attachments_gallery_image;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.ic_action_search;
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.action_bar_bg);
    }

    /**
     * Returns the toolbar minimum height in pixels, the same value getMinHeight computes, rather
     * than a resource id.
     */
    @Override
    public int getNoMenuResId() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getUnknownAttachmentsMenu() {
        return R.menu.attachments_gallery_unknow;
    }

    @Override
    public int getNoIconResId() {
        // Returns the title left margin in pixels, not a resource id.
        return context.getResources().getDimensionPixelSize(R.dimen.action_bar_title_left_margin);
    }

    /**
     * The zero margins, divider margin and top padding mean this configuration adds no extra
     * spacing around menu views or above the toolbar.
     */
    @Override
    public int getMenuViewsMarginRight() {
        return 0;
    }

    @Override
    public int getFiltersMenu() {
        return R.menu.filters;
    }

    @Override
    public int getEditThreadsMenu() {
        return R.menu.threads_edit_mode;
    }

    @Override
    public int getPaddingTop() {
        return 0;
    }

    @Override
    public int getAccountsSpinnerLayout() {
        return R.layout.toolbar_accounts_spinner_view;
    }

    @Override
    public int getEditMailsMenu() {
        return R.menu.mails_edit_mode;
    }

    @Override
    public int getFoldersMenu() {
        return R.menu.folders;
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // A new BaseMenuActionIcons is created on every call, so callers do not share an instance.
        return new BaseMenuActionIcons();
    }

    @Override
    public int getNavigationBarColor() {
        // Always throws an unchecked exception, so callers using this configuration must not ask
        // it for a navigation bar color.
        throw new RuntimeException("Can not get navigation bar color from stub realization");
    }

    @Override
    public int getFileBrowserHeaderLayout() {
        return R.layout.file_browser_spinner_header_item;
    }

    @Override
    public int getNewMailMenu() {
        return R.menu.newmail;
    }

    @Override
    public int getArrowDownIcon() {
        return R.drawable.ic_arrow_down_contrast;
    }

    @Override
    public int getMailViewMenu() {
        return R.menu.mailview_actions;
    }

    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.account_spinner_dropdown;
    }

    @Override
    public int getFilterViewMenu() {
        return R.menu.filter_view;
    }

    @Override
    public int getMinHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_min_height);
    }

    @Override
    public int getSecondaryIconColor() {
        return ContextCompat.getColor(context, R.color.leeloo_icon_secondary);
    }

    @Override
    public int getAttachIcon() {
        return R.drawable.ic_action_attach;
    }

    @Override
    public int getNavigationButtonMinWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.burger_minimum_width);
    }

    @Override
    public int getFileBrowserMenu() {
        // The media browser activity uses this as its options menu through getMenuResId.
        return R.menu.file_browser;
    }

    @Override
    public int getSearchMenu() {
        return R.menu.mails_search;
    }

    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_action_send_later;
    }

    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.file_browser_spinner_view;
    }

    @Override
    public int getToolbarSpinnerLayout() {
        return R.layout.toolbar_spinner_custom_view;
    }

    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_action_overflow;
    }

    @Override
    public int getCancelIcon() {
        // The media folders fragment uses this as its home indicator.
        return R.drawable.ic_action_cancel;
    }

    /**
     * The selected flag is ignored; both values return the same resolved color.
     */
    @Override
    public int getButtonTint(boolean selected) {
        return ContextCompat.getColor(context, R.color.action_bar_button_tint_selector);
    }

    @Override
    public int getDividerMargin() {
        return 0;
    }

    @Override
    public int getMenuViewsMarginLeft() {
        return 0;
    }
}
