/*
 * Drives the address book screen by merging contact updates from the interactor with a birthday
 * list into calls on the view. The constructor subscribes to the interactor's channels, starts
 * loading and launches two coroutines in the view's lifecycle scope. One fills contactsFlow, from
 * cache first and then fresh. The other combines that flow with lastSeenFlow while the view is
 * STARTED. Birthday clicks open a congratulation screen or dial a phone, depending on config, and
 * each outcome is reported to analytics.
 */
package ru.pelraro.ui.addressbook.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.calendar.api.CongratulationContract
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.Configuration
import ru.pelraro.domain.Contact
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.logic.content.Permission
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.system.addressbook.domain.model.SystemContact
import ru.pelraro.ui.addressbook.base.BirthdayCache
import ru.pelraro.ui.addressbook.base.Dial
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.factory.AddressBookInteractorFactory
import ru.pelraro.ui.addressbook.model.BirthdayClickCode
import ru.pelraro.ui.addressbook.model.BirthdayErrorCode
import ru.pelraro.ui.addressbook.model.SystemContactItem
import ru.pelraro.ui.addressbook.model.toSystemContactItem
import ru.pelraro.util.log.Log
import ru.pelraro.utils.setToDayStart

open class AddressBookPresenterImpl(
    interactorFactory: AddressBookInteractorFactory,
    private val view: AddressBookPresenter.View,
    private val permissionsDelegate: AddressBookPresenter.PermissionsDelegate,
    private val dial: Dial,
    private val analytics: MailAppAnalytics,
    private val config: Configuration,
    private val calendarFeature: CalendarFeature?,
) : AddressBookPresenter {

    /**
     * Read once at construction, so the view must already provide its lifecycle owner when the
     * presenter is built; coroutines launched in scope are cancelled when that lifecycle is
     * destroyed.
     */
    private val lifecycleOwner: LifecycleOwner = view.getLifecycleOwner()
    private val scope: CoroutineScope = lifecycleOwner.lifecycleScope
    private val interactor: AddressBookInteractor = interactorFactory.getAddressBookInteractor()
    private val birthdaysInteractor: SystemContactsBirthdaysInteractor =
        interactorFactory.getSystemContactsBirthdaysInteractor()
    /**
     * replay = 1 hands the latest birthday list to each new collector, including the one restarted
     * by repeatOnLifecycle after the view returns to STARTED.
     */
    private val contactsFlow = MutableSharedFlow<List<SystemContactItem>>(replay = 1)

    init {
        LOG.d("init")
        // Handlers are attached before refreshContacts and reloadContacts run, so they are in
        // place for the states those calls produce.
        interactor.networkContactsChannel.observe(::handleViewState)
        interactor.cachedContactsChannel.observe(::handleProgressState)
        interactor.contactsChannel.observe { view.showLastSeen(it.contacts) }
        interactor.refreshContacts()
        interactor.reloadContacts()
        initBirthdayContacts()
        collectContacts()
    }

    private fun collectContacts() {
        scope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine emits only after both flows have produced a value, so contacts appear
                // only once contactsFlow has emitted at least once.
                combine(interactor.lastSeenFlow, contactsFlow) { state, contacts ->
                    view.showBirthdayContacts(contacts)
                    handleContactsState(state)
                }.collect()
            }
        }
    }

    /**
     * Both ends are the same day start, so the query matches today only: a call at any hour of a
     * day yields a range holding just that day's start.
     */
    private fun getTodayRange(): ClosedRange<Date> {
        val date = Date().setToDayStart()
        return date..date
    }

    private fun initBirthdayContacts() {
        LOG.d("initBirthdayContacts")
        scope.launch {
            if (!config.addressBookConfig.localContactsBirthday.isEnabled) {
                LOG.d("Birthday section is disabled")
                // Emitting an empty list here keeps combine in collectContacts working, so
                // contacts still show when birthdays are turned off.
                contactsFlow.emit(emptyList())
                return@launch
            }

            // Cached birthdays are shown first, then replaced by the fresh ones
            val cache = BirthdayCache.getBirthdayContacts()
            // An empty cache is skipped so it does not briefly clear the section before the fresh
            // result arrives.
            if (cache.isNotEmpty()) {
                contactsFlow.emit(cache)
            }

            contactsFlow.emit(
                birthdaysInteractor
                    .getContacts(getTodayRange())
                    .map(SystemContact::toSystemContactItem)
                    .also {
                        // Throws CancellationException if the lifecycle scope has been cancelled,
                        // so a result that arrives after cancellation neither replaces the cache
                        // nor gets emitted.
                        ensureActive()
                        BirthdayCache.replaceBirthdayContacts(it)
                    }
            )
        }
    }

    private fun handleContactsState(contactsState: AddressBookInteractor.ContactsState) {
        // Cached contacts are only shown; a network result also starts the last-seen lookup and,
        // when empty, switches the view to its empty state after showing the empty list.
        when (contactsState) {
            is AddressBookInteractor.ContactsState.CacheState -> {
                view.showContacts(contactsState.contacts)
            }

            is AddressBookInteractor.ContactsState.NetworkState -> {
                val contacts = contactsState.contacts
                view.showContacts(contacts)
                interactor.loadUsersLastSeenInfo(contacts)
                if (contacts.isEmpty()) {
                    view.showEmptyState()
                }
            }
        }
    }

    private fun handleProgressState(progressState: AddressBookInteractor.ProgressState) {
        LOG.d("onChangeProgressState: ${progressState::class.java.simpleName}")
        when (progressState) {
            is AddressBookInteractor.ProgressState.ShowProgress -> {
                view.showProgress()
            }

            is AddressBookInteractor.ProgressState.DismissProgress -> {
                view.hideProgress()
            }
        }
    }

    private fun handleViewState(viewData: AddressBookInteractor.ViewState) {
        LOG.d("onInitViewState")
        view.showViewState(
            accounts = viewData.accounts,
            callableDomains = viewData.callableDomains,
            isEmailToMyselfSuggestionConfigEnabled = viewData.isEmailToMyselfSuggestionEnabled,
            isShowEmailLineInAddressBook = viewData.isShowEmailLineInAddressBook,
            isWithLastSeenInfo = viewData.isWithLastSeenInfo,
            isWithCallsPromoPlate = viewData.isWithCallsPromoPlate,
        )
    }

    private fun openCongratulation(name: String?) {
        // When calendarFeature is null, the missing screen is logged and reported as an error, and
        // the congratulation click is still recorded below.
        calendarFeature?.openCongratulationScreen(CongratulationContract.Type.BIRTHDAY, name) ?: run {
            LOG.w("On open congratulation, calendarFeature is null")
            analytics.onAddressBookBirthdayError(BirthdayErrorCode.CALENDAR_FEATURE_IS_NULL.code)
        }
        analytics.onAddressBookBirthdayClick(BirthdayClickCode.CONGRATULATION.action)
    }

    private fun dialPhone(phone: String?) {
        // A null phone does nothing and sends no analytics.
        if (phone != null) {
            try {
                dial.dialPhone(phone)
                analytics.onAddressBookBirthdayClick(BirthdayClickCode.DIAL.action)
            } catch (e: Exception) {
                analytics.onAddressBookBirthdayError(BirthdayErrorCode.ON_DIAL.code)
            }
        }
    }

    override fun updateContactList() {
        // Runs whatever the permission state; everything below needs READ_CONTACTS.
        interactor.onAuthorityChanged(ContactsProvider.authority)

        if (permissionsDelegate.hasPermission(Permission.READ_CONTACTS)) {
            LOG.d("onUpdateContactList")
            view.showLoadingState()
            interactor.loadContacts()
            // Reloads birthdays and starts another collector in the lifecycle scope alongside the
            // contact reload.
            initBirthdayContacts()
            collectContacts()
        }
    }

    override fun saveContacts(contacts: List<Contact>) {
        interactor.setContacts(contacts)
    }

    override fun onBirthdayClick(phone: String?, name: String?) {
        // The config flag decides which single action a birthday click takes; name is used only
        // for the congratulation screen and phone only for dialing.
        if (config.addressBookConfig.localContactsBirthday.openCongratulationScreen.isEnabled) {
            openCongratulation(name)
        } else {
            dialPhone(phone)
        }
    }

    override fun onSearchClicked() {
        view.openSearch()
    }

    companion object {
        private val LOG = Log.getLog("AddressBookPresenterImpl")
    }
}
