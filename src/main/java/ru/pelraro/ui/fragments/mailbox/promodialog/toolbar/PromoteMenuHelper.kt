/*
 * Decides when and where a fullscreen promo for a toolbar menu item is shown, and keeps the promo
 * state in default shared preferences. promote waits, through runWhenToolbarReady, until the
 * toolbar's content group has enough children. It then looks up the target menu view and, if one
 * is found, opens a single ToolbarPromoteDialog under a fixed fragment tag. ToolbarWrapper carries
 * the view queries behind these steps; the companion resolves id names, reads and writes badge and
 * progress values, and dismisses the dialog by the same tag.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoDataStore.PromoData

class PromoteMenuHelper(
    private val context: Context,
    private val toolbarActivity: ToolbarActivity
) {

    /**
     * A null wrapper from this method turns promote and the menu lookups into no-ops.
     */
    interface ToolbarActivity {
        fun getToolbarWrapper(): ToolbarWrapper?
    }

    /**
     * Persisted by name in setMenuPromoProgress and read back with valueOf, so renaming a constant
     * breaks values already stored.
     */
    enum class PromoProgress {
        BADGE_PRESSED, FULLSCREEN_DISMISSED, NONE
    }

    /*
    ------------------------------------------------
    Displaying full screen dialog with promo
    ------------------------------------------------
     */
    private fun createDialog(
        promoData: PromoData,
        supportFragmentManager: FragmentManager,
        onFinish: () -> Unit
    ) {
        // The tag check keeps a second promo dialog from stacking on one that is still shown,
        // since promote can be called again while it is.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) == null) {
            // The analytics view event is logged before the dialog is shown, while the transaction
            // is being built.
            supportFragmentManager.beginTransaction().apply transaction@{
                MailAppDependencies.analytics(context).inMailPromoView(promoData.menuItemId)
                ToolbarPromoteDialog.newInstance(promoData).apply {
                    this.onFinish = {
                        onFinish()
                    }
                    // DialogFragment.show with a transaction adds the fragment under the tag and
                    // commits that transaction.
                    show(this@transaction, FRAGMENT_FULLSCREEN_PROMO_TAG)
                }
            }
        }
    }

    /*
     ------------------------------------------------
     Initial toolbar should be finished loading
     when adding menu items for toolbar
     ------------------------------------------------
     */

    class ToolbarFinishedLoadingListener(
        private val toolbar: ToolbarWrapper,
        private val action: () -> Unit,
        private val countVisible: Int
    ) : ViewGroup.OnHierarchyChangeListener {

        override fun onChildViewAdded(parent: View?, child: View?) {
            // Called for every added child until the toolbar is ready; before that, each call only
            // repeats the check.
            if (toolbar.hasEnoughChildren(countVisible)) {
                (parent as? ViewGroup)?.setOnHierarchyChangeListener(null)
                action()
            }
        }

        /**
         * Removals are ignored, so readiness is only re-checked when a child is added.
         */
        override fun onChildViewRemoved(parent: View?, child: View?) {}
    }

    private fun runWhenToolbarReady(countVisible: Int, action: () -> Unit) {
        // Without a wrapper the action is dropped and nothing waits for the toolbar.
        toolbarActivity.getToolbarWrapper()?.let { wrapper ->
            if (wrapper.hasEnoughChildren(countVisible)) {
                action.invoke()
            } else {
                val listener = ToolbarFinishedLoadingListener(wrapper, action, countVisible)
                // This replaces any hierarchy listener already on the content group and is
                // removed once the toolbar is ready, so the action runs only once.
                wrapper.contentGroup?.setOnHierarchyChangeListener(listener)
            }
        }
    }

    /*
    ------------------------------------------------
    Search menu item
    ------------------------------------------------
     */

    fun getMenuView(@IdRes menuItemResId: Int): View? = findMenuViewInternal(menuItemResId)

    /**
     * Returns the item's own view when the menu has the item and the toolbar holds a view with
     * that id; otherwise it returns the content group's last child, which is null if the group is
     * empty or that child is an ActionMenuItemView.
     */
    private fun findMenuViewInternal(@IdRes menuItemResId: Int): View? =
        toolbarActivity.getToolbarWrapper()?.run {
            if (hasMenuItem(menuItemResId) && !isViewMissing(menuItemResId)) {
                findChildView(menuItemResId)
            } else {
                findLastChildView()
            }
        }

    fun promote(
        promoData: PromoData,
        supportFragmentManager: FragmentManager,
        onFinish: () -> Unit,
        countVisible: Int
    ) {
        runWhenToolbarReady(countVisible) {
            // The found view only gates the dialog; when the lookup returns null, no dialog is
            // shown.
            findMenuViewInternal(promoData.menuItemResId)?.apply {
                createDialog(promoData, supportFragmentManager, onFinish)
            }
        }
    }

    interface ToolbarWrapper {
        val toolbar: Toolbar?
        val contentGroup: ViewGroup?

        fun hasAnyChildView(): Boolean = findLastChildView() != null

        /**
         * With countVisible 3, a toolbar with exactly 3 children passes; a null toolbar fails the
         * first test, so only a usable last child can pass.
         */
        fun hasEnoughChildren(countVisible: Int) =
            toolbar?.childCount == countVisible || hasAnyChildView()

        fun hasMenuItem(@IdRes menuItemResId: Int) =
            toolbar?.menu?.findItem(menuItemResId) != null

        fun isViewMissing(@IdRes menuItemResId: Int) =
            toolbar?.findViewById<View>(menuItemResId) == null

        fun findChildView(@IdRes menuItemResId: Int): View? =
            toolbar?.findViewById(menuItemResId)

        fun isMenuItemVisible(@IdRes menuItemResId: Int): Boolean =
            toolbar?.menu?.findItem(menuItemResId)?.isVisible ?: false

        /**
         * On an empty group childCount - 1 is -1, and getChildAt returns null for an out-of-range
         * index.
         */
        fun findLastChildView(): View? =
            contentGroup?.run {
                getChildAt(childCount - 1)?.takeIf { isNotActionMenuItem(it) }
            }
    }

    class ToolbarWrapperImpl(override val toolbar: Toolbar?) : ToolbarWrapper {
        /**
         * The child at index 1 counts as the content group; if it is absent or not a ViewGroup,
         * the value is null.
         */
        override val contentGroup: ViewGroup?
            get() = toolbar?.getChildAt(1) as? ViewGroup
    }

    /*
    ------------------------------------------------------
    Static utils to resolve menu item ids, store promo
    state in preferences and dismiss the promo dialog
    ------------------------------------------------------
    */

    companion object {
        // Tag of the fullscreen promo dialog fragment
        private const val FRAGMENT_FULLSCREEN_PROMO_TAG = "FRAGMENT_FULLSCREEN_PROMO_TAG"

        private const val CURRENT_BADGE_ID = "CURRENT_BADGE_ID"

        private const val CURRENT_MENU_PROMO_PROGRESS = "CURRENT_MENU_PROMO_PROGRESS"

        /**
         * Gives 0 when the context or resources are null, and getIdentifier also gives 0 for an
         * unknown name.
         */
        fun getResourceId(context: Context?, idName: String): Int =
            context?.let { c ->
                c.resources?.getIdentifier(idName, "id", c.packageName)
            } ?: 0

        fun isNotActionMenuItem(view: View): Boolean = view !is ActionMenuItemView

        fun isPromoItemPresent(context: Context?, toolbarActivity: ToolbarActivity, menuItemId: String) =
            getResourceId(context, menuItemId).let { id ->
                toolbarActivity.getToolbarWrapper()?.run {
                    // True only when the menu contains the item but the toolbar has no view with
                    // that id.
                    hasMenuItem(id) && isViewMissing(id)
                } ?: false
            }

        fun getCurrentBadgeId(context: Context): String? =
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(CURRENT_BADGE_ID, "")

        fun getMenuPromoProgress(context: Context): PromoProgress {
            val progress = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(CURRENT_MENU_PROMO_PROGRESS, null)
            // A missing value maps to NONE; a stored string that matches no constant makes valueOf
            // throw.
            return progress?.let { PromoProgress.valueOf(progress) } ?: PromoProgress.NONE
        }

        fun setCurrentBadgeId(context: Context, badgeId: String?) {
            // apply writes asynchronously, so a read right after sees the in-memory value.
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(CURRENT_BADGE_ID, badgeId)
                .apply()
        }

        fun setMenuPromoProgress(context: Context, progress: PromoProgress) {
            PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(CURRENT_MENU_PROMO_PROGRESS, progress.name)
                .apply()
        }

        /**
         * Does nothing if no fragment has the tag or the tagged fragment is not a
         * ToolbarPromoteDialog.
         */
        fun dismissPromoDialog(fragmentManager: FragmentManager) {
            (fragmentManager.findFragmentByTag(FRAGMENT_FULLSCREEN_PROMO_TAG) as? ToolbarPromoteDialog)?.dismiss()
        }
    }
}
