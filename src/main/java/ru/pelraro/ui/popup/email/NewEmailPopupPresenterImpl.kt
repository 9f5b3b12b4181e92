/*
 * Presents the new-email popup: it decides which quick actions and priority contacts to offer,
 * shows or updates the view, and turns each selection into navigation, a dismissal and an
 * analytics event. Contacts come from the interactor's channel, whose latest value loadContacts
 * and isEmptyState read on demand. onViewReady should run first, since it subscribes to that
 * channel and sets the interactor's contact limit. buildActions recomputes the available actions
 * on every show or update, so configuration and feature-support changes take effect the next time.
 */
package ru.pelraro.ui.popup.email

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CreateEventData
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.interactor.MostPriorityContactsInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.ui.calendar.CreateEventFrom
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail
import ru.pelraro.ui.popup.PopupContract
import ru.pelraro.ui.popup.email.NewEmailPopup.Actions
import ru.pelraro.util.log.Log

class NewEmailPopupPresenterImpl(
    interactorFactory: InteractorFactory,
    private val view: NewEmailPopupPresenter.View,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    config: Configuration,
    private val featureSupportProvider: FeatureSupportProvider,
    private val isPortalEnabled: Boolean,
    private val calendarFeature: CalendarFeature?,
    private val networkManager: NetworkManager,
) : NewEmailPopupPresenter {

    private val mostPriorityContactsInteractor = interactorFactory.getMostPriorityContactsInteractor()
    private val newEmailPopupConfig = config.newEmailPopupConfig
    private val calendarConfig = config.calendarConfig


    /**
     * Adds the action only when its flag is true; because the target is a set, a repeated add
     * still leaves a single entry.
     */
    private fun HashSet<Actions>.addActionIfEnabled(
        isActionEnabled: Boolean,
        action: Actions,
    ) {
        if (isActionEnabled) add(action)
    }

    /**
     * Each of the four actions is decided on its own: email-to-myself only by config, calls only
     * by account support, tasks also need the portal, and events further need a non-null calendar
     * feature. An empty result is what isEmptyState checks.
     */
    private fun buildActions(): Set<Actions> {
        val showSendEmailToMyselfAction = newEmailPopupConfig.isEmailToMyselfEnabled
        val isCallEnabled = featureSupportProvider.isServiceToAccountSupported
        val isTodoEnabled =
            newEmailPopupConfig.isCreateNewTaskEnabled && isPortalEnabled && featureSupportProvider.isTodoToAccountSupported
        val isCreateNewEventEnabled =
            newEmailPopupConfig.isCreateNewEventEnabled && isPortalEnabled && calendarFeature != null && featureSupportProvider.isCalendarToAccountSupported

        return hashSetOf<Actions>().apply {
            addActionIfEnabled(
                showSendEmailToMyselfAction,
                Actions.EMAIL_TO_MYSELF
            )
            addActionIfEnabled(isCallEnabled, Actions.CREATE_CALL)
            addActionIfEnabled(isTodoEnabled, Actions.CREATE_NEW_TASK)
            addActionIfEnabled(isCreateNewEventEnabled, Actions.CREATE_NEW_EVENT)
        }
    }

    /**
     * Returns no contacts when the channel has no value yet or when its state belongs to an
     * account other than the active login; otherwise it drops the account's own address and keeps
     * at most contactsCount entries. Example: with contactsCount 3 and four contacts that include
     * the account itself, three remain.
     */
    private fun loadContacts(): List<ContactModel> {
        val contacts = mostPriorityContactsInteractor.contactsChannel.getValue()

        return contacts?.takeUnless { it.isNotActiveAccount() }?.contacts
            ?.filter { it.email != contacts.account }
            ?.take(newEmailPopupConfig.contactsCount)
            ?: emptyList()
    }

    /**
     * A state counts as stale when it was built for a different account than the active login.
     */
    private fun MostPriorityContactsInteractor.MostPriorityContactsState.isNotActiveAccount(): Boolean {
        return account != dataManager.activeLogin
    }

    /**
     * True only when there are neither usable contacts nor actions. Contacts are checked before
     * the own-address filter, so a state holding only the account's own address is not empty, and
     * the popup opens with an empty contact list.
     */
    private fun isEmptyState(
        contactsState: MostPriorityContactsInteractor.MostPriorityContactsState?,
        actions: Set<Actions>
    ): Boolean {
        return (contactsState == null || contactsState.contacts.isEmpty() || contactsState.isNotActiveAccount()) &&
            actions.isEmpty()
    }

    override fun onContactSelected(contact: ContactModel, position: Int) {
        log.d("onContactClicked! Email=${contact.email}, position=$position")
        view.openWriteScreen(contact.email, WayToOpenNewEmail.NEW_EMAIL_POPUP_CONTACT_CLICKED)
        view.dismissAnimated(animateDismissal = false)
        // Analytics receives a one-based position: the first contact, at position 0, is reported
        // as 1.
        analytics.newEmailPopupContactClicked(position + 1)
    }

    override fun onEmailToMyselfSelected() {
        log.d("onEmailToMyselfClicked!!")
        val activeLogin = dataManager.activeLogin
        view.openWriteScreen(activeLogin, WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF)
        view.dismissAnimated(animateDismissal = false)
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun onCreateCallSelected() {
        view.openCallsScreen()
        view.dismissAnimated(animateDismissal = false)
        analytics.newEmailPopupCreateCall()
    }

    /**
     * Decides what a show request does: with nothing to offer it goes straight to the write screen
     * as a plain FAB compose; otherwise it shows the popup with animation and reports the contact
     * count. It returns true in both cases.
     */
    override fun isDismissAllowed(): Boolean {
        log.d("onShowRequested!")
        val contacts = mostPriorityContactsInteractor.contactsChannel.getValue()
        val showSendEmailToMyselfAction = newEmailPopupConfig.isEmailToMyselfEnabled
        val actions = buildActions()
        if (isEmptyState(contacts, actions)) {
            view.openWriteScreen(null, WayToOpenNewEmail.FAB_BUTTON)
        } else {
            val loadContacts = loadContacts()
            view.show(loadContacts, actions, animate = true)
            analytics.newEmailPopupView(loadContacts.size, showSendEmailToMyselfAction)
        }
        return true
    }


    override fun onCreateNewEventSelected() {
        log.d("onCreateNewEventClicked")
        // The flow continues when the network is up, or in any case when the calendar config turns
        // the check off; offline with checking on, only a snackbar appears. Both paths dismiss the
        // popup and record the create-event click.
        if (networkManager.isNetworkAvailable() || !calendarConfig.isNetworkCheckingEnabled) {
            analytics.onCalendarCreateNewEvent("NEW_EMAIL_POPUP")
            view.onPresenterDetached()
        } else {
            analytics.onCalendarFailedCreateNewEvent("NEW_EMAIL_POPUP")
            view.showSnackbar(R.string.calendar_page_load_failed)
        }
        view.dismissAnimated(animateDismissal = false)
        analytics.newEmailPopupCreateEvent()
    }

    /**
     * Creates the calendar event with content marked as coming from this popup; nothing happens
     * when the calendar feature is absent.
     */
    override fun onPresenterClosed() {
        calendarFeature?.createEvent(CreateEventData(CreateEventFrom.NEW_EMAIL_POPUP.createContent))
    }

    override fun onCreateNewTaskSelected() {
        log.d("onCreateNewTaskClicked")
        view.openTodoScreen()
        view.dismissAnimated(animateDismissal = false)
        analytics.newEmailPopupCreateTask()
    }

    override fun onCancel(way: PopupContract.CancelWay) {
        analytics.newEmailPopupCancelled(way.toString())
    }

    override fun onWriteEmailSelected() {
        log.d("onWriteNewEmailClicked!")
        view.openWriteScreen(null, WayToOpenNewEmail.NEW_EMAIL_POPUP_WRITE_EMAIL)
        view.dismissAnimated(animateDismissal = false)
        analytics.newEmailPopupWriteEmailClicked()
    }

    override fun onViewReady(showingRequired: Boolean) {
        log.d("onViewReady!")
        // The observer only refreshes a popup that is already open, rebuilding both contacts and
        // actions; updates that arrive while it is hidden are picked up when the next show reads
        // the channel.
        mostPriorityContactsInteractor.contactsChannel.observe {
            if (view.isPopupShowing()) {
                log.d("Updating contacts for opened popup!")
                view.updateContacts(loadContacts(), buildActions())
                analytics.newEmailPopupContactsUpdated()
            }
        }

        val contactsCount = newEmailPopupConfig.contactsCount
        // Leaves room for the account's own address, which loadContacts() filters out
        val contactsLimit = when {
            contactsCount > 0 -> contactsCount + 1
            else -> 0
        }
        // Example: a contactsCount of 5 asks the interactor for 6 contacts, and zero or a negative
        // count asks for 0.
        mostPriorityContactsInteractor.setMaxContactsCount(contactsLimit)
        // Here the popup appears without animation, unlike the animated show in isDismissAllowed.
        if (showingRequired) {
            log.d("Showing view!")
            view.show(loadContacts(), buildActions(), animate = false)
        }
    }

    companion object {
        private val log = Log.getLog("NewEmailPopupPresenter")
    }
}
