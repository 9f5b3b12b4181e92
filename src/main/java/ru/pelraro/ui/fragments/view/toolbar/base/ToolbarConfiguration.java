/*
 * Most getters return Android resource ids for icons, menus and layouts. Colour getters return
 * resolved colour ints and size getters return pixels. getNoMenuResId and getNoIconResId give the
 * value used for none. The one default method derives the up indicator from getBackIcon, so
 * changing the back icon changes both unless getHomeAsUpIndicator is overridden as well.
 */
package ru.pelraro.ui.fragments.view.toolbar.base;

import android.graphics.drawable.Drawable;

import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver;

/**
 * Theme dependent configuration provider.
 */
public interface ToolbarConfiguration {
    int getBackIcon();

    /** Drawable resource of the action bar's up button: the back icon. */
    default int getHomeAsUpIndicator() {
        // For example, a back icon of ic_dark_action_back also becomes the up indicator.
        return getBackIcon();
    }
    int getGoneVisibility();
    int getAttachIcon();
    int getSendIcon();
    int getTabsDividerHeight();
    /**
     * May return null, as the Leeloo configuration does.
     */
    Drawable getNavigationDrawable(NavigationDrawableResolver navigationDrawableResolver);
    /**
     * The active flag picks the colour for the active or inactive state.
     */
    int getIconTint(boolean active);
    int getButtonTint(boolean active);

    int getArrowDownIcon();
    int getTitleTextColor();
    int getSearchAutoCompleteLayout();
    int getToolbarShadow();
    int getAttachmentsGalleryMenu();
    int getSearchIcon();
    int getBackgroundColor();
    int getEditThreadsMenu();
    int getMailsEditMenu();
    int getSendLaterIcon();
    int getUnknownAttachmentsMenu();
    int getDividerMargin();
    int getOverflowIcon();
    /**
     * A pixel value; the managers apply it as top padding.
     */
    int getPaddingTop();
    int getCancelIcon();
    int getFilterViewMenu();
    int getMenuViewsMarginRight();

    /**
     * @return minimum width of navigation button specified in pixels
     */
    int getNavigationButtonMinWidth();

    /**
     * A pixel value; the managers use it as the toolbar's minimum or fixed height.
     */
    int getMinHeight();

    int getToolbarPaddingLeft();

    float getTitleTextSize();
    float getFilterSpinnerTitleSize();

    int getAccountsSpinnerLayout();
    int getAccountSpinnerDropdownLayout();
    int getToolbarSpinnerLayout();
    int getFoldersMenu();
    int getFileBrowserHeaderLayout();
    int getFileBrowserSpinnerLayout();
    int getFileBrowserMenu();
    int getNewMailMenu();
    int getMailViewMenu();
    int getSearchMenu();
    int getNewFilterMenu();
    int getFilterMenu();
    int getFiltersMenu();
    int getNoMenuResId();
    int getFinesPhotoMenu();
    int getNoIconResId();

    int getNavigationBarColor();

    /**
     * The drawable set used for message actions such as move, delete and read.
     */
    MenuActionIcons getMenuActionIcons();
}
