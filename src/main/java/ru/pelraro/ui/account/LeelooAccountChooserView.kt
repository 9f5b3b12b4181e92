/*
 * Shows the mailbox accounts as a horizontal carousel, endless when the adapter allows, and keeps
 * the details header and the selected account in step with the avatar at its center. While
 * scrolling, ZoomingLinearLayoutManager reports the centered child, and its login and name go to
 * the details switcher; when scrolling stops, that account is selected through the base class.
 * showAccounts scrolls to the active login, and a tap smooth-scrolls the tapped avatar to the
 * center before selecting it. lastLogin holds the login last scrolled to, so repeated requests for
 * it do nothing.
 */
package ru.pelraro.ui.account

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.ViewNavigator
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.adapter.LeelooAccountsAdapter
import ru.pelraro.ui.fragments.adapter.LeelooAccountsDecorator
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.fragments.mailbox.AccountsAnalytic
import ru.pelraro.utils.CastUtils

class LeelooAccountChooserView(
    context: Context,
    override val fragment: BottomDrawerFragment,
    activity: FragmentActivity,
    presenterFactory: PresenterFactory,
    accountSelectionListener: AccountSelectionListener,
    navigator: ViewNavigator,
    navDrawerResolver: NavDrawerResolver,
    dataManager: DataManager,
    designManager: DesignManager,
    analytic: MailAppAnalytics
) : AccountChooserView(
    accountSelectionListener, context, fragment, activity, presenterFactory, navigator,
    navDrawerResolver, dataManager, analytic
), LeelooAccountsAdapter.AddAccountListener, ZoomingLinearLayoutManager.OnCenterItemChangedListener {
    private val activeAvatarSize = context.resources.getDimensionPixelSize(R.dimen.leeloo_account_avatar_size_active)
    private var lastLogin: String = ""
    private val navDrawer = CastUtils.checkedCast(activity, NavDrawerResolver::class.java)
    private val drawerFragment = fragment
    override val itemDecoration: RecyclerView.ItemDecoration = LeelooAccountsDecorator(context)
    override val accountsAdapter: LeelooAccountsAdapter = LeelooAccountsAdapter(activity, designManager, this, this)
    /**
     * accountsAdapter is declared above this because this initializer passes it as the data
     * resolver, and initializers run in declaration order.
     */
    override val layoutManager: ZoomingLinearLayoutManager =
        ZoomingLinearLayoutManager(this, context, LinearLayoutManager.HORIZONTAL, false, accountsAdapter)
    private lateinit var accountsAnalytic: AccountsAnalytic
    private lateinit var viewSwitcher: LeelooAccountDetailsSwitcher

    /**
     * Rounds the center down to the start of its cycle of real items and adds offset: 3 items,
     * center 10 and offset 1 give 10 / 3 * 3 + 1 = 10. Expects a non-zero count.
     */
    private fun alignToLoginOffset(centerPosition: Int, offset: Int): Int =
        centerPosition / accountsAdapter.getRealItemCount() * accountsAdapter.getRealItemCount() + offset

    /**
     * centerPosition is a child index from the layout manager, and the child's adapter position
     * comes from its layout params. A missing child, a -1 position or an empty profile runs
     * nothing.
     */
    private fun withCenteredProfile(centerPosition: Int, action: (ProfileWrapper) -> Unit) {
        val data = accountsAdapter.getDisplayedItems()
        val child = layoutManager.getChildAt(centerPosition)
        val adapterPosition = child?.layoutParams?.let { params ->
            (params as RecyclerView.LayoutParams).viewAdapterPosition
        } ?: return
        if (adapterPosition < 0) return
        // The remainder maps an endless position onto the displayed items: position 7 with 3 items
        // reads item 1.
        val profile = data[adapterPosition % data.size]
        if (!profile.isEmptyProfile) action(profile)
    }

    private fun scrollToLoginCentered(login: String) {
        if (login == lastLogin) return
        val target = accountsAdapter.getData().indexOfFirst { it.login == login }
        // While the list is scrolling, or for an unknown login, nothing happens and lastLogin
        // stays the same, so a later call can retry.
        if (target == -1 || accountsRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        lastLogin = login
        var currentCenter = layoutManager.centerPosition
        var newPosition = alignToLoginOffset(currentCenter, target)
        // Too close to the start of the endless list: jump back to its middle
        if (newPosition < Int.MAX_VALUE / 8) {
            newPosition = alignToLoginOffset(Int.MAX_VALUE / 2, target)
            currentCenter = Int.MAX_VALUE / 2
        }
        // Skips a login that is already centered, but always scrolls after a jump to the middle.
        if (currentCenter == newPosition && currentCenter != Int.MAX_VALUE / 2) return
        layoutManager.postOnAnimation { scrollToPositionWithOffset(newPosition) }
    }

    /**
     * Places an active-size avatar's center at the middle: width 1080 and avatar 120 give offset
     * 480, so the avatar spans 480 to 600 around 540.
     */
    private fun scrollToPositionWithOffset(value: Int) {
        layoutManager.scrollToPositionWithOffset(value, layoutManager.width / 2 - activeAvatarSize / 2)
    }

    private fun scrollToLoginPosition(login: String) {
        if (login == lastLogin) return
        val targetPosition = accountsAdapter.getData().indexOfFirst { it.login == login }
        if (targetPosition == -1 || accountsRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        lastLogin = login
        layoutManager.postOnAnimation { scrollToPositionWithOffset2(targetPosition) }
    }

    private fun scrollToPositionWithOffset2(value: Int) {
        layoutManager.scrollToPositionWithOffset(value, layoutManager.width / 2 - activeAvatarSize / 2)
    }

    private fun updateScrollToLogin(login: String) {
        if (accountsAdapter.infiniteScrollEnabled) {
            scrollToLoginCentered(login)
        } else {
            scrollToLoginPosition(login)
        }
    }

    /**
     * Scrolls by the distance from the tapped view's center to the list center. Recording
     * lastLogin keeps a following showAccounts for this login from scrolling again.
     */
    private fun smoothScrollToProfile(profile: MailboxProfile?, view: View?) {
        val data = accountsAdapter.getDisplayedItems()
        val target = data.indexOfFirst { it.login == profile?.login }
        if (target == -1 || view == null) return
        lastLogin = profile!!.login
        val targetX = (view.x + view.width / 2 - layoutManager.width / 2).toInt()
        accountsRecycler.smoothScrollBy(targetX, 0)
    }

    override fun onAddAccount() {
        trackNewAccountClick()
        openAddAccountScreen()
    }

    override fun onItemClick(profile: MailboxProfile?, view: View?) {
        // accountsAnalytic exists only after bindHeader, and the sheet state must be non-null
        // here.
        accountsAnalytic.onAccountClick(drawerFragment.bottomSheetState!!)
        smoothScrollToProfile(profile, view)
        super.onItemClick(profile, view)
        if (drawerFragment.bottomSheetState == 4) {
            navDrawer.updateDrawerState()
        }
    }

    override fun onCenterItemIdle(centerPosition: Int, centerView: View?) {
        // Runs once snapping settles and calls the base click handling directly, which skips this
        // class's analytics, smooth scroll and drawer update.
        withCenteredProfile(centerPosition) { wrapper ->
            if (!wrapper.isEmptyProfile) {
                super.onItemClick(wrapper.profile, centerView)
            }
        }
    }

    /**
     * Both lateinit fields are set here, so onItemClick and setAccountDetails throw if they run
     * first.
     */
    override fun bindHeader(header: View) {
        super.bindHeader(header)
        accountsAnalytic = AccountsAnalytic(activity)
        viewSwitcher = header.findViewById<LeelooAccountDetailsSwitcher>(R.id.switcher).apply {
            setInAnimation(AnimationUtils.loadAnimation(this@LeelooAccountChooserView.context, R.anim.fade_in))
            setOutAnimation(AnimationUtils.loadAnimation(this@LeelooAccountChooserView.context, R.anim.fade_out))
        }
    }

    override fun setAccountDetails(login: String, fullName: String) {
        viewSwitcher.setAccountDetails(login, fullName)
    }

    override fun setupRecycler(header: View) {
        super.setupRecycler(header)
        // Keeps the carousel from dispatching nested scroll events to its parents before the
        // adapter is told the recycler is ready.
        accountsRecycler.setNestedScrollingEnabled(false)
        accountsAdapter.onRecyclerReady()
    }

    override fun onCenterItemChanging(centerPosition: Int) {
        withCenteredProfile(centerPosition) { wrapper ->
            setAccountDetails(wrapper.login, wrapper.fullName)
        }
    }

    override fun showAccounts(accounts: List<MailboxProfile>, activeLogin: String) {
        super.showAccounts(accounts, activeLogin)
        updateScrollToLogin(activeLogin)
    }

    override fun createSnapHelper(): SnapHelper = LeelooAccountCenterLinearSnapper(accountsAdapter)
}
