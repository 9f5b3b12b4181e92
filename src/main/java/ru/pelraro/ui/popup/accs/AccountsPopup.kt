/*
 * Shows the mailbox profiles in a RecyclerView popup and acts as the View for its presenter, which
 * decides when the popup opens and pushes list updates. Building it registers the popup with the
 * owner delegate, which forwards back presses, destroy, state changes and state saving. showPopup
 * must run first: it stores the anchor, offset and bottom bar on the base window, then hands
 * control to the presenter. Touch callbacks are reported to the presenter as cancel reasons, and
 * item clicks go to its selectAccount. The saved flag records whether the popup was open, so it
 * can reopen after recreation.
 */
package ru.pelraro.ui.popup.accs

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.R
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite
import ru.pelraro.ui.fragments.adapter.ProfileWrapper
import ru.pelraro.ui.popup.CustomPopupWindow
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.PopupOwnerDelegate
import ru.pelraro.ui.popup.PopupOwnerListener

class AccountsPopup(
    fragmentActivity: FragmentActivity,
    presenterFactory: PresenterFactory,
    private val onShown: (() -> Unit)?,
    private val onDismissed: (() -> Unit)?,
    private val accountSelectionListener: AccountSelectionListener,
    ownerDelegate: PopupOwnerDelegate): CustomPopupWindow(fragmentActivity), AccountsPopupPresenter.View, PopupOwnerListener, OnItemClickListenerComposite<MailboxProfile> {

    companion object {
        /**
         * The class name is prefixed so the flag cannot clash with other entries in the shared
         * state Bundle.
         */
        private val SHOWN_STATE_KEY = AccountsPopup::class.java.name + "_is_shown_extra"
    }

    init {
        // This block runs before adapter and presenter below are assigned, because Kotlin
        // initializes in declaration order.
        ownerDelegate.addListener(this)
    }

    private val adapter: AccountsPopupAdapter = AccountsPopupAdapter(fragmentActivity, this)
    /**
     * The adapter is declared first because presenter callbacks such as updateAccounts write into
     * it.
     */
    private val presenter: AccountsPopupPresenter = presenterFactory.createAccountsPopupPresenter(this, accountSelectionListener)

    override val animationDirection: AnimationDirection = AnimationDirection.RIGHT

    private var recyclerView: RecyclerView? = null

    private fun onAccountSelected(account: MailboxProfile?) {
        presenter.selectAccount(account)
    }

    private fun cancelByBack() {
        presenter.onCancel(PopupContract.CancelWay.BACK_BUTTON_CLICKED)
        dismissAnimated(true)
    }

    // Scrolls to the active account, or to the top when it is not in the list
    private fun scrollToActiveAccount(newAccounts: List<ProfileWrapper>, activeLogin: String) {
        // With logins [a, b, c] and active b the position is 1; with active z, indexOfFirst gives
        // -1, which becomes 0.
        val accountPositions: Int = newAccounts.indexOfFirst { it.login == activeLogin }.takeIf { it != -1 } ?: 0
        // Stays null until showAccounts builds the list, so earlier calls do nothing.
        recyclerView?.scrollToPosition(accountPositions)
    }

    /**
     * Like the other touch callbacks, this only reports the cancel reason to the presenter and
     * does not dismiss here.
     */
    override fun onInsideTouch() = presenter.onCancel(PopupContract.CancelWay.ANCHOR_VIEW_CLICKED)

    override fun onDismiss(withAnimation: Boolean) {
        onDismissed?.invoke()
    }

    override fun onOutsideTouch() = presenter.onCancel(PopupContract.CancelWay.FADE_CLICKED)

    override fun onActionOutside() = presenter.onCancel(PopupContract.CancelWay.ALLOWED_ZONE_CLICKED)

    override fun onLayoutPositioned() {
        // Uses the adapter's current data; a missing active login becomes an empty string that
        // matches no row, so the list scrolls to the top.
        scrollToActiveAccount(adapter.getProfiles(), adapter.getActiveLogin().orEmpty())
    }

    override fun onItemClick(value: MailboxProfile?, view: View?) {
        onAccountSelected(value)
    }

    override fun onEmailCopy(value: MailboxProfile?, view: View?) {
    }

    fun showPopup(
        anchorView: View,
        marginAboveAnchorView: Int,
        bottomBar: View,
        savedInstanceState: Bundle?) {
        this.anchorView = anchorView
        verticalOffset = marginAboveAnchorView
        bottomBarView = bottomBar
        // True only when restoring a Bundle saved while the popup was showing; a Bundle without
        // the key yields false.
        val isNeedScrollToActive =
            savedInstanceState != null && savedInstanceState.getBoolean(SHOWN_STATE_KEY)
        presenter.onViewReady(isNeedScrollToActive)
    }

    // Shows the popup if the presenter allows it; returns whether it was shown
    fun canShowAccounts() = presenter.isDismissAllowed()

    override fun onStateChanged() {
        // A state change closes an open popup without animation; a closed popup is left alone.
        if (isPopupShowing()) {
            dismissAnimated(false)
        }
    }

    override fun isPopupShowing(): Boolean = isShowing

    override fun dismissAnimated(animateDismissal: Boolean) {
        // The dismissing guard stops a second dismiss while one is already running; the flag is
        // read by the base window's dismissal.
        if (!dismissing) {
            dismissWithAnimation = animateDismissal
            dismiss()
        }
    }

    override fun updateAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        // Updates while hidden are dropped; the next showAccounts supplies the full list.
        if (!isPopupShowing()) {
            return
        }
        adapter.setAccounts(newAccounts, activeLogin)
        scrollToActiveAccount(newAccounts, activeLogin = activeLogin)
    }

    override fun showAccounts(newAccounts: List<ProfileWrapper>, activeLogin: String, animate: Boolean) {
        // A repeated show while visible is ignored, so the current content view is not replaced.
        if (isPopupShowing()) {
            return
        }
        // A new RecyclerView is built on every show and becomes the window's content.
        recyclerView = RecyclerView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundColor(getColor(R.color.bg_popup))
            val verticalPadding = context.resources.getDimension(com.my.mail.R.dimen.accounts_popup_margin_first_last_items).toInt()
            // Disabling clipping lets rows scroll through the padding, so the gap appears only
            // before the first row and after the last.
            clipToPadding = false
            setPadding(0, verticalPadding, 0, verticalPadding)
            isVerticalScrollBarEnabled = true
        }
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            // No item animator, so rows are redrawn without change animations when setAccounts
            // refreshes the list.
            it.itemAnimator = null
            it.adapter = adapter
        }
        adapter.setAccounts(newAccounts, activeLogin)
        setContentView(recyclerView!!)

        animatePopup = animate
        // Placed at the origin with NO_GRAVITY; onShown fires only after the window is shown.
        showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0)
        onShown?.invoke()
    }


    override fun onBackPressed(): Boolean {
        // Consumes the back press only while visible: the presenter records BACK_BUTTON_CLICKED,
        // then the popup closes with animation.
        if (isPopupShowing()) {
            cancelByBack()
            return true
        }
        return false
    }

    override fun onDestroy() {
        dismissAnimated(false)
    }

    override fun saveState(state: Bundle) {
        // showPopup reads this flag back to decide whether the presenter should reopen the popup.
        state.putBoolean(SHOWN_STATE_KEY, isPopupShowing())
    }

}
