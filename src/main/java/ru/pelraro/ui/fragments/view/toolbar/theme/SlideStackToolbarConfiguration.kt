/*
 * Answers every toolbar styling query by choosing between two delegate configurations, a plain
 * Leeloo one and a themed base one, according to a theme flag that starts off. Nothing is cached:
 * each getter reads the flag when called, so a setThemeEnabled call changes the very next answer.
 * Some getters ignore the flag and always take the plain value, mainly layouts, sizes and
 * paddings, while a few colors are resolved straight from resources. Several getters forward to
 * other getters, so a subclass that overrides one also changes the values derived from it.
 */
package ru.pelraro.ui.fragments.view.toolbar.theme

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.NavigationDrawableResolver
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.base.MenuActionIcons

open class SlideStackToolbarConfiguration(private val context: Context) : ThemeToolbarConfiguration {
    /**
     * Supplies the unthemed answers, and also the answers for every getter that never looks at the
     * flag.
     */
    private val leelooConfiguration = LeelooToolbarConfiguration(context)
    /**
     * Consulted only while themeEnabled is true; its values then replace the plain ones for menus,
     * icons, tints and the background.
     */
    private val themeConfiguration = ThemeBaseToolbarConfiguration(context)

    /**
     * False until setThemeEnabled(true) is called, so a fresh instance, such as each one the
     * creator builds, answers with plain values.
     */
    private var themeEnabled = false

    override fun setThemeEnabled(isThemeOn: Boolean) {
        this.themeEnabled = isThemeOn
    }

    /**
     * Protected so subclasses can pick their own themed or plain resources with the same flag, as
     * the portal configuration does for its icon color.
     */
    protected fun isThemeEnabled(): Boolean {
        return themeEnabled
    }

    /**
     * Returns a menu resource id, not an inflated menu; the id comes from whichever delegate the
     * flag selects at call time.
     */
    override fun getFilterMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFilterMenu() else leelooConfiguration.getFilterMenu()
    }

    /**
     * Returns a resolved color value from ContextCompat.getColor, not a resource id, unlike
     * getSearchIconResource below, which returns a drawable id.
     */
    override fun getSearchIconColor(): Int {
        return if (themeEnabled) {
            ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)
        } else {
            ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon)
        }
    }

    override fun getTabsDividerHeight(): Int {
        return leelooConfiguration.getTabsDividerHeight()
    }

    /**
     * With the theme on, the drawable variant with a background is chosen; with it off, the plain
     * colored one.
     */
    override fun getSearchIconResource(): Int {
        return if (themeEnabled) R.drawable.ic_search_colored_bg else R.drawable.ic_search_colored
    }

    override fun getSendIcon(): Int {
        return if (themeEnabled) themeConfiguration.getSendIcon() else leelooConfiguration.getSendIcon()
    }

    /**
     * Independent of the theme: the resolver, which may be null, is passed to the plain delegate
     * unchanged in both states.
     */
    override fun getNavigationDrawable(resolver: NavigationDrawableResolver?): Drawable? {
        return leelooConfiguration.getNavigationDrawable(resolver)
    }

    /**
     * isImage is passed through unchanged; the flag only chooses which delegate interprets it.
     */
    override fun getIconTint(isImage: Boolean): Int {
        return if (themeEnabled) themeConfiguration.getIconTint(isImage) else leelooConfiguration.getIconTint(isImage)
    }

    override fun getBackIcon(): Int {
        return leelooConfiguration.getBackIcon()
    }

    /**
     * Also the source of getTitleTextColor, so the title and the bar text always share one color.
     */
    override fun getBarTextColor(): Int {
        return if (themeEnabled) {
            ContextCompat.getColor(context, R.color.bar_text_theme)
        } else {
            ContextCompat.getColor(context, R.color.bar_text)
        }
    }

    override fun getSearchAutoCompleteLayout(): Int {
        return leelooConfiguration.getSearchAutoCompleteLayout()
    }

    override fun getToolbarShadow(): Int {
        return leelooConfiguration.getToolbarShadow()
    }

    override fun getAttachmentsGalleryMenu(): Int {
        return leelooConfiguration.getAttachmentsGalleryMenu()
    }

    override fun getSearchIcon(): Int {
        return if (themeEnabled) themeConfiguration.getSearchIcon() else leelooConfiguration.getSearchIcon()
    }

    /**
     * Comes from the ru.pelraro.ui resource package, not the app's R.
     */
    override fun getTransparentColor(): Int {
        return ContextCompat.getColor(context, ru.pelraro.ui.R.color.transparent)
    }

    override fun getEditThreadsMenu(): Int {
        return if (themeEnabled) themeConfiguration.getEditThreadsMenu() else leelooConfiguration.getEditThreadsMenu()
    }

    override fun getPaddingTop(): Int {
        return leelooConfiguration.getPaddingTop()
    }

    override fun getAccountsSpinnerLayout(): Int {
        return leelooConfiguration.getAccountsSpinnerLayout()
    }

    override fun getToolbarHeight(): Int {
        return leelooConfiguration.getToolbarHeight()
    }

    override fun getFoldersMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFoldersMenu() else leelooConfiguration.getFoldersMenu()
    }

    override fun getFileBrowserHeaderLayout(): Int {
        return if (themeEnabled) themeConfiguration.getFileBrowserHeaderLayout() else leelooConfiguration.getFileBrowserHeaderLayout()
    }

    /**
     * getDimension gives the size in pixels as a float without rounding, unlike
     * getDimensionPixelSize, which is used for the paddings here.
     */
    override fun getFilterSpinnerTitleSize(): Float {
        return context.resources.getDimension(R.dimen.mails_filter_spinner_title)
    }

    override fun getNewMailMenu(): Int {
        return if (themeEnabled) themeConfiguration.getNewMailMenu() else leelooConfiguration.getNewMailMenu()
    }

    override fun getArrowDownIcon(): Int {
        return if (themeEnabled) themeConfiguration.getArrowDownIcon() else leelooConfiguration.getArrowDownIcon()
    }

    override fun getMailViewMenu(): Int {
        return if (themeEnabled) themeConfiguration.getMailViewMenu() else leelooConfiguration.getMailViewMenu()
    }

    override fun getAccountSpinnerDropdownLayout(): Int {
        return leelooConfiguration.getAccountSpinnerDropdownLayout()
    }

    /**
     * Resolves the same two colors as getSearchIconColor but separately, so overriding one does
     * not move the other here; the portal subclass links them explicitly.
     */
    override fun getNavigationIconColor(): Int {
        return if (themeEnabled) {
            ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon_theme)
        } else {
            ContextCompat.getColor(context, R.color.leeloo_search_toolbar_icon)
        }
    }

    override fun getAttachIcon(): Int {
        return if (themeEnabled) themeConfiguration.getAttachIcon() else leelooConfiguration.getAttachIcon()
    }

    override fun getSendLaterIcon(): Int {
        return if (themeEnabled) themeConfiguration.getSendLaterIcon() else leelooConfiguration.getSendLaterIcon()
    }

    override fun getToolbarSpinnerLayout(): Int {
        return leelooConfiguration.getToolbarSpinnerLayout()
    }

    override fun getFileBrowserMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFileBrowserMenu() else leelooConfiguration.getFileBrowserMenu()
    }

    override fun getButtonTint(isImage: Boolean): Int {
        return if (themeEnabled) themeConfiguration.getButtonTint(isImage) else leelooConfiguration.getButtonTint(isImage)
    }

    /**
     * Follows getBackgroundColor, so the status bar takes the themed background when the flag is
     * on, and also any subclass override of the background.
     */
    override fun getStatusBarColor(): Int {
        return getBackgroundColor()
    }

    override fun getMinHeight(): Int {
        return leelooConfiguration.getMinHeight()
    }

    override fun getNavigationButtonMinWidth(): Int {
        return leelooConfiguration.getNavigationButtonMinWidth()
    }

    /**
     * Read from resources on every call, the same for both theme states.
     */
    override fun getTitleTextSize(): Float {
        return context.resources.getDimension(R.dimen.toolbar_title_text_size)
    }

    override fun getOverflowIcon(): Int {
        return if (themeEnabled) themeConfiguration.getOverflowIcon() else leelooConfiguration.getOverflowIcon()
    }

    override fun getCancelIcon(): Int {
        return if (themeEnabled) themeConfiguration.getCancelIcon() else leelooConfiguration.getCancelIcon()
    }

    override fun getGoneVisibility(): Int {
        return if (themeEnabled) themeConfiguration.getGoneVisibility() else leelooConfiguration.getGoneVisibility()
    }

    override fun getNewFilterMenu(): Int {
        return if (themeEnabled) themeConfiguration.getNewFilterMenu() else leelooConfiguration.getNewFilterMenu()
    }

    override fun getFinesPhotoMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFinesPhotoMenu() else leelooConfiguration.getFinesPhotoMenu()
    }

    override fun getNoMenuResId(): Int {
        return leelooConfiguration.getNoMenuResId()
    }

    override fun getUnknownAttachmentsMenu(): Int {
        return if (themeEnabled) themeConfiguration.getUnknownAttachmentsMenu() else leelooConfiguration.getUnknownAttachmentsMenu()
    }

    override fun getNoIconResId(): Int {
        return leelooConfiguration.getNoIconResId()
    }

    override fun getMenuViewsMarginRight(): Int {
        return leelooConfiguration.getMenuViewsMarginRight()
    }

    override fun getFiltersMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFiltersMenu() else leelooConfiguration.getFiltersMenu()
    }

    override fun getNavigationBarColor(): Int {
        return leelooConfiguration.getNavigationBarColor()
    }

    override fun getFilterViewMenu(): Int {
        return if (themeEnabled) themeConfiguration.getFilterViewMenu() else leelooConfiguration.getFilterViewMenu()
    }

    /**
     * Returns the selected delegate's icon set object as it is, in one call, so all menu action
     * icons in it come from the same theme state.
     */
    override fun getMenuActionIcons(): MenuActionIcons {
        return if (themeEnabled) themeConfiguration.getMenuActionIcons() else leelooConfiguration.getMenuActionIcons()
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels; the same value backs
     * getToolbarPaddingLeft.
     */
    override fun getLeftPadding(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.toolbar_padding_left)
    }

    override fun getFileBrowserSpinnerLayout(): Int {
        return leelooConfiguration.getFileBrowserSpinnerLayout()
    }

    override fun getSearchMenu(): Int {
        return leelooConfiguration.getSearchMenu()
    }

    override fun getTitleTextColor(): Int {
        return getBarTextColor()
    }

    override fun getBackgroundColor(): Int {
        return if (themeEnabled) themeConfiguration.getBackgroundColor() else leelooConfiguration.getBackgroundColor()
    }

    override fun getMailsEditMenu(): Int {
        return if (themeEnabled) themeConfiguration.getMailsEditMenu() else leelooConfiguration.getMailsEditMenu()
    }

    override fun getDividerMargin(): Int {
        return leelooConfiguration.getDividerMargin()
    }

    /**
     * An alias for getLeftPadding, so overriding getLeftPadding changes both paddings.
     */
    override fun getToolbarPaddingLeft(): Int {
        return getLeftPadding()
    }
}
