/*
 * Runs the account switches picked in the account drawer as SwitchAccountEvent objects and keeps
 * the one in progress as a pending event. That event survives activity recreation: saveState
 * writes it into the bundle, and the constructor restores it and attaches it to the new activity.
 * Credential-dialog results, cancellation and detaching are forwarded to it, and clearPendingEvent
 * or onAccountCanceled drops it.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.os.Bundle
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.SetAccountEvent
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigator
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.SwitchAccountEvent
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.util.log.Log

open class AccountSelectionDelegate(
    private val activity: Activity,
    private val authDialogInvoker: AuthDialogInvoker,
    private val cancelListener: AccountCanceledListener,
    private val accessor: SimpleAccessor,
    private val navigator: BottomSheetNavigator,
    private val saveInstanceState: Bundle?,
) : AccountSelectionListener {
    /**
     * Null when no switch is in progress, which hasNoPendingEvent reports.
     */
    private var pendingEvent: SetAccountEvent<Activity>? = null

    init {
        if (saveInstanceState != null) {
            // Reads the same key that saveState writes; onAttach then hands the restored event the
            // recreated activity.
            pendingEvent = saveInstanceState.getSerializable("set_account_event") as SetAccountEvent<Activity>?
            pendingEvent?.onAttach(activity)
        }
    }

    /**
     * The event is recorded as pending before access starts, so handleCredentialsAction and
     * saveState can reach it while access runs.
     */
    private fun SetAccountEvent<Activity>.runAccountEvent() {
        pendingEvent = this
        accessor.access(this, this)
    }

    fun clearPendingEvent() {
        pendingEvent = null
    }

    /**
     * A null or unlisted action counts as cancel; when there is no pending event, every branch
     * does nothing.
     */
    fun handleCredentialsAction(action: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        when (action) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN -> pendingEvent?.onSignInButtonClick()
            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT -> pendingEvent?.onDisconnectButtonClick()
            else -> pendingEvent?.onCancelButtonClick()
        }
    }

    fun hasNoPendingEvent(): Boolean {
        return pendingEvent == null
    }

    /**
     * Refreshes the account list of the drawer found under the account_drawer tag, if such a
     * drawer exists; subclasses may override this.
     */
    open fun hideAccountDrawer() {
        (navigator.findByTag("account_drawer") as AccountsDrawer?)?.refreshAccounts()
    }

    /**
     * The switch was cancelled: the pending event is dropped and the account drawer refreshed, so
     * it shows the current account again.
     */
    fun onAccountCanceled() {
        clearPendingEvent()
        hideAccountDrawer()
    }

    fun cancelPendingEvent() {
        pendingEvent?.onCancelButtonClick()
    }

    fun detachPendingEvent() {
        pendingEvent?.onDetach()
    }

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        log.d("On account changed from swipe = $mailboxProfile")
        // Builds the same event as onAccountClicked; the two paths differ only in their log line.
        SwitchAccountEvent(
            activity,
            authDialogInvoker,
            cancelListener,
            mailboxProfile
        ).also { it.runAccountEvent() }
    }

    fun saveState(outState: Bundle) {
        pendingEvent?.let { event ->
            outState.putSerializable("set_account_event", event)
        }
    }

    override fun onAccountClicked(mailboxProfile: MailboxProfile) {
        log.d("On account selected = $mailboxProfile")
        SwitchAccountEvent(
            activity,
            authDialogInvoker,
            cancelListener, mailboxProfile
        ).also { it.runAccountEvent() }
    }

    companion object {
        private val log = Log.getLog("AccountSelectionDelegate")
    }
}
