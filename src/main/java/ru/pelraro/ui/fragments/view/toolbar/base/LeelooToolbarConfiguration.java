/*
 * Complete ToolbarConfiguration for the Leeloo theme, built mostly from dark-variant (ic_dark_)
 * icon ids and leeloo-prefixed menu and layout ids. It also supplies colours and pixel sizes
 * resolved through the stored Context on every call. It implements the interface directly rather
 * than extending BaseToolbarConfiguration, so it repeats some of the same choices: title size,
 * filter spinner size, left padding and the gone visibility. A few getters return sentinels: zero
 * for the no-icon and no-menu ids, and null for the navigation drawable.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

public class LeelooToolbarConfiguration implements ToolbarConfiguration {
    /**
     * Used by every colour and dimension getter, so it must stay valid for as long as this
     * configuration is used.
     */
    private final Context context;

    public LeelooToolbarConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public int getSendIcon() {
        return R.drawable.ic_dark_action_send;
    }

    @Override
    public int getTitleTextColor() {
        // Resolved on each call rather than cached, like all the colour getters here.
        return ContextCompat.getColor(context, R.color.leeloo_action_bar_text);
    }

    @Override
    public int getSearchAutoCompleteLayout() {
        return R.layout.leeloo_search_auto_complete_view;
    }

    @Override
    public int getAttachmentsGalleryMenu() {
        return R.menu.leeloo_attachments_gallery_image;
    }

    @Override
    public int getSearchIcon() {
        return R.drawable.ic_dark_action_search;
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(context, R.color.leeloo_action_bar);
    }

    @Override
    public MenuActionIcons getMenuActionIcons() {
        // Each call creates a new icon set.
        return new LeelooMenuActionIcons();
    }

    @Override
    public int getEditThreadsMenu() {
        return R.menu.leeloo_threads_edit_mode;
    }

    @Override
    public int getMailsEditMenu() {
        return R.menu.leeloo_mails_edit_mode;
    }

    @Override
    public int getAttachIcon() {
        return R.drawable.ic_dark_write_action_attach;
    }

    @Override
    public int getBackIcon() {
        // Also becomes the up indicator through the interface's default getHomeAsUpIndicator.
        return R.drawable.ic_dark_action_back;
    }

    @Override
    public int getCancelIcon() {
        return R.drawable.ic_dark_action_cancel;
    }

    @Override
    public int getNewMailMenu() {
        return R.menu.leeloo_newmail;
    }

    @Override
    public int getMailViewMenu() {
        return R.menu.leeloo_mailview_actions;
    }

    @Override
    public int getSearchMenu() {
        return R.menu.leeloo_mails_search;
    }

    @Override
    public int getAccountsSpinnerLayout() {
        return R.layout.leeloo_toolbar_accounts_spinner_view;
    }

    @Override
    public int getAccountSpinnerDropdownLayout() {
        return R.layout.leeloo_account_spinner_dropdown;
    }

    @Override
    public int getToolbarSpinnerLayout() {
        return R.layout.leeloo_toolbar_spinner_custom_view;
    }

    @Override
    public int getFoldersMenu() {
        return R.menu.leeloo_folders;
    }

    @Override
    public int getGoneVisibility() {
        // Returns the View.GONE constant, ready to pass to setVisibility.
        return View.GONE;
    }

    @Override
    public int getNoIconResId() {
        // Zero is never a valid Android resource id, so it stands for no icon.
        return 0;
    }

    @Override
    public int getNewFilterMenu() {
        return R.menu.leeloo_filter_new;
    }

    @Override
    public int getFilterViewMenu() {
        return R.menu.leeloo_filter_view;
    }

    @Override
    public int getFilterMenu() {
        return R.menu.leeloo_filter_edit;
    }

    @Override
    public int getNavigationButtonMinWidth() {
        // Converted to whole pixels for the device density.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_navigation_button_minimum_width);
    }

    @Override
    public int getSendLaterIcon() {
        return R.drawable.ic_dark_action_send_later;
    }

    @Override
    public int getFiltersMenu() {
        return R.menu.leeloo_filters;
    }

    @Override
    public int getNoMenuResId() {
        // Zero is never a valid menu resource id, so it stands for no menu.
        return 0;
    }

    @Override
    public int getFinesPhotoMenu() {
        return R.menu.leeloo_fines_photo_menu;
    }

    @Override
    public int getArrowDownIcon() {
        return R.drawable.ic_arrow_down_search;
    }

    @Override
    public int getButtonTint(boolean active) {
        // true selects icon_tint and false selects action_bar_accent. For example,
        // getButtonTint(false) gives the accent colour.
        return ContextCompat.getColor(context, active ? R.color.icon_tint : R.color.action_bar_accent);
    }

    @Override
    public int getIconTint(boolean active) {
        // Uses the same mapping as getButtonTint, so icons and buttons share a colour in each
        // state.
        return ContextCompat.getColor(context, active ? R.color.icon_tint : R.color.action_bar_accent);
    }

    @Override
    public float getTitleTextSize() {
        // A float pixel size already scaled for density.
        return context.getResources().getDimension(R.dimen.toolbar_title_text_size);
    }

    @Override
    public float getFilterSpinnerTitleSize() {
        return context.getResources().getDimension(R.dimen.mails_filter_spinner_title);
    }

    @Override
    public int getUnknownAttachmentsMenu() {
        return R.menu.leeloo_attachments_gallery_unknow;
    }

    @Override
    public int getDividerMargin() {
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_divider_margin);
    }

    @Override
    public int getOverflowIcon() {
        return R.drawable.ic_dark_action_overflow;
    }

    @Override
    public int getMinHeight() {
        // A pixel value; getToolbarHeight below returns the same number.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_min_height);
    }

    @Override
    public int getFileBrowserHeaderLayout() {
        return R.layout.leeloo_file_browser_spinner_header_item;
    }

    @Override
    public int getFileBrowserSpinnerLayout() {
        return R.layout.leeloo_file_browser_spinner_view;
    }

    @Override
    public int getFileBrowserMenu() {
        return R.menu.leeloo_file_browser;
    }

    @Override
    public int getNavigationBarColor() {
        // A resolved colour int, not a resource id.
        return ContextCompat.getColor(context, R.color.leeloo_navigation_bar_marshmallow);
    }

    @Override
    public int getPaddingTop() {
        // A pixel value, unlike the resource ids that most getters here return.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_design_toolbar_padding_top);
    }

    @Override
    public int getMenuViewsMarginRight() {
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_thread_toolbar_menu_views_margin_right);
    }

    @Override
    public Drawable getNavigationDrawable(NavigationDrawableResolver resolver) {
        // Always null, so callers must treat null as no navigation drawable.
        return null;
    }

    @Override
    public int getToolbarShadow() {
        // A drawable resource id, not a resolved drawable.
        return R.drawable.shadow_ab;
    }

    @Override
    public int getTabsDividerHeight() {
        // Converted to whole pixels for the device density.
        return context.getResources().getDimensionPixelSize(R.dimen.leeloo_toolbar_tabs_divider_height);
    }

    @Override
    public int getToolbarPaddingLeft() {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_padding_left);
    }

    /** The toolbar's height in pixels: its fixed minimum height. */
    public int getToolbarHeight() {
        return getMinHeight();
    }
}
