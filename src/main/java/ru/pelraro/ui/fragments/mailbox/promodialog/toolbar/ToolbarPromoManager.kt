/*
 * Shows a one-time promo dialog that points at a toolbar menu item on the mailbox screen, then
 * marks that item with a "new" badge until the user taps it. The host screen reports resume,
 * drawer, list and search counts and menu visibility. The drawer, list and search callbacks each
 * set one readiness flag the first time they run, and each of these events, like every resume,
 * tries to show the dialog. The promo is picked on the first resume. Progress and the badged
 * item's name are kept through PromoteMenuHelper's static calls, so applyBadgeToMenu and
 * onMenuItemClicked read what showDialog stored.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.PromoBadgeSpan
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoDataStore.PromoData
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper.PromoProgress.BADGE_PRESSED
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper.PromoProgress.NONE
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper.ToolbarActivity
import ru.pelraro.util.log.Log

class ToolbarPromoManager(
        private val mailView: MailView,
        private val wasRecreated: Boolean
) {

    private var isStarted: Boolean = false
    private var isMenuReady: Boolean = false
    private var isLayoutReady: Boolean = false
    private var isDrawerReady: Boolean = false
    private var isMenuVisible: Boolean = false
    private var promoData: PromoData? = null
    /**
     * Built at construction from the configuration's fullscreen menu item promos. The context
     * getter already works here because mailView is a constructor property.
     */
    private val promoHolder: ToolbarPromoHolder = ToolbarPromoHolder(context, ConfigurationRepository.from(context).configuration.fullscreenMenuItemPromos)

    private val context: Context
        get() = mailView.context

    /**
     * Covers only the four one-time readiness flags. Menu visibility and the host screen's state
     * are checked separately in tryShowPromo.
     */
    private val isReadyToShow: Boolean
        get() = isStarted && isMenuReady && isLayoutReady && isDrawerReady

    private val isProgressNone: Boolean
        get() = PromoteMenuHelper.getMenuPromoProgress(context) === NONE

    private val isBadgeNotPressed: Boolean
        get() = PromoteMenuHelper.getMenuPromoProgress(context) !== BADGE_PRESSED

    private fun initializePromo() {
        // The lambda answers true only when the toolbar wrapper reports that menu item as visible.
        // With no toolbar activity it answers false.
        promoData = promoHolder.getPromoToShow { menuItemId ->
            val toolbarActivity: ToolbarActivity? = mailView.toolbarActivity
            toolbarActivity?.getToolbarWrapper()?.isMenuItemVisible(menuItemId) == true
        }
        // Progress is reset only on a fresh start, so a recreated screen keeps the progress
        // already recorded. Because tryShowPromo requires NONE, a promo that was pressed before
        // recreation is not shown again.
        if (!wasRecreated && promoData != null) {
            PromoteMenuHelper.setMenuPromoProgress(context, NONE)
        }
    }

    private fun decorateMenuItem(menuItem: MenuItem) {
        val itemTitle = menuItem.title
        val promoLabel = context.getString(R.string.promo_new)
        val builder = SpannableStringBuilder(itemTitle)
        if (itemTitle != null) {
            // The span covers the whole title, so a title "Archive" gets a span from 0 to 7. With
            // a null title the builder stays empty and the item's title becomes empty text.
            builder.setSpan(PromoBadgeSpan(context, itemTitle.toString(), promoLabel), 0, itemTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        menuItem.title = builder
    }

    private fun hasValidBadge(badgeId: String): Boolean {
        val currentPromoProgress = PromoteMenuHelper.getMenuPromoProgress(context)
        // An empty id, which is what applyBadgeToMenu passes when nothing is stored, or a badge
        // already pressed means there is no badge to draw.
        if (TextUtils.isEmpty(badgeId) || currentPromoProgress === BADGE_PRESSED) {
            logger.i("No promo badge")
            return false
        }
        return true
    }

    private fun tryShowPromo(countVisible: Int) {
        // The dialog is held back while the overflow menu is open and is allowed only while
        // progress is still NONE.
        if (promoData != null && isReadyToShow && !isMenuVisible && mailView.isActive && mailView.isInForeground && mailView.isVisibleToUser && isProgressNone) {
            showDialog(countVisible)
        }
    }

    private fun showDialog(countVisible: Int) {
        val toolbarActivity: ToolbarActivity = mailView.toolbarActivity ?: return
        val fragmentManager: FragmentManager = mailView.fragmentManager ?: return
        val promoToShow: PromoData = promoData ?: return
        val promoteMenuHelper = PromoteMenuHelper(context, toolbarActivity)
        // The callback records the promo as shown. The menu item id is stored afterwards as the
        // current badge, which is what applyBadgeToMenu and onMenuItemClicked later look up.
        promoteMenuHelper.promote(promoToShow, fragmentManager, { promoHolder.markPromoShown(promoData!!.id) }, countVisible)
        PromoteMenuHelper.setCurrentBadgeId(context, promoToShow.menuItemId)

    }

    fun applyBadgeToMenu(menu: Menu) {
        val currentBadgeResourceName = PromoteMenuHelper.getCurrentBadgeId(context) ?: ""
        if (!hasValidBadge(currentBadgeResourceName)) {
            return
        }
        // The badge is stored as the entry name of the menu item's id resource
        val badgeResourceId = context.resources.getIdentifier(currentBadgeResourceName, "id", context.packageName)
        val menuItem = if (badgeResourceId != 0) menu.findItem(badgeResourceId) else null
        if (menuItem != null) {
            decorateMenuItem(menuItem)
        } else {
            logger.w("No menu item with id $currentBadgeResourceName")
        }
    }

    /**
     * The flag is set on the first call only, and later drawer counts are ignored. The count
     * passed to the dialog comes from whichever event completes readiness.
     */
    fun onDrawerCountVisible(countVisible: Int) {
        if (!isDrawerReady) {
            isDrawerReady = true
            tryShowPromo(countVisible)
        }
    }

    fun onListCountVisible(countVisible: Int) {
        if (!isLayoutReady){
            isLayoutReady = true
            tryShowPromo(countVisible)
        }
    }

    fun onSearchCountVisible(countVisible: Int){
        if (!isMenuReady){
            isMenuReady = true
            tryShowPromo(countVisible)
        }
    }

    /**
     * The promo is picked on the first resume only, but every resume tries again to show it.
     */
    fun onMailboxResumed(countVisible: Int) {
        if (!isStarted) {
            isStarted = true
            initializePromo()
        }
        tryShowPromo(countVisible)
    }

    fun onMenuItemClicked(itemId: Int) {
        val currentBadgeResourceName = PromoteMenuHelper.getCurrentBadgeId(context)
        // The stored name is resolved back to an id to match the clicked item. The first tap
        // records BADGE_PRESSED, sends analytics and refreshes the toolbar, so applyBadgeToMenu no
        // longer draws the badge.
        if (currentBadgeResourceName != null && itemId == PromoteMenuHelper.getResourceId(context, currentBadgeResourceName)) {
            val newBadgeProgress = PromoteMenuHelper.getMenuPromoProgress(context)
            if (newBadgeProgress !== BADGE_PRESSED) {
                PromoteMenuHelper.setMenuPromoProgress(context, BADGE_PRESSED)
                MailAppDependencies.analytics(context).inMailPromoAction(currentBadgeResourceName)
                mailView.refreshToolbar()
            }

        }
    }

    fun onMenuVisibilityChanged(isVisible: Boolean) {
        val currentBadgeResourceName = PromoteMenuHelper.getCurrentBadgeId(context)
        // This is set before any check so that tryShowPromo sees it. While it is true, no dialog
        // is shown.
        isMenuVisible = isVisible
        val toolbarActivity: ToolbarActivity? = mailView.toolbarActivity
        if (toolbarActivity != null && currentBadgeResourceName != null) {
            if (isMenuVisible && PromoteMenuHelper.isPromoItemPresent(context, toolbarActivity, currentBadgeResourceName) && isBadgeNotPressed) {
                MailAppDependencies.analytics(context).inMailPromoMenuOpenAction(currentBadgeResourceName)
            }
        }
        // Opening the menu dismisses any promo dialog that is still on screen.
        if (isVisible) {
            val fragmentManager = mailView.fragmentManager
            if (fragmentManager != null) {
                PromoteMenuHelper.dismissPromoDialog(fragmentManager)
            }
        }
    }

    /**
     * The host screen's contract. The fragment manager and toolbar activity may be null, and the
     * methods that need them skip their work when they are.
     */
    interface MailView {
        val context: Context
        val fragmentManager: FragmentManager?
        val toolbarActivity: ToolbarActivity?
        val isInForeground: Boolean
        val isVisibleToUser: Boolean
        val isActive: Boolean
        fun refreshToolbar()
    }

    companion object {

        private val logger: Log = Log.getLog(ToolbarPromoManager::class.java.simpleName)

    }


}
