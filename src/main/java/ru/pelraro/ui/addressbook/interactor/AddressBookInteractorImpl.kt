/*
 * Keeps the address book's contacts in AddressBookCache, turns them into ContactViewState lists
 * merged with last-seen info, and publishes those lists to the screen through a shared flow and
 * data channels. Contacts are loaded on the coroutine executor through contactDataManager. The
 * result passes through network and error interceptors, is written into the cache, and is then
 * emitted. Content changes seen by the data manager's observer start a new load, and last-seen
 * refreshes from LastSeenManager rebuild and repost the list. onInit attaches the executor to the
 * scope and registers the observer and listener before anything else runs, and onDestroy removes
 * them again.
 */
package ru.pelraro.ui.addressbook.interactor

import android.accounts.Account
import android.content.ContentResolver
import android.os.Bundle
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.config.Configuration
import ru.pelraro.data.dao.ResourceObserver
import ru.pelraro.domain.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.AddressBookCache
import ru.pelraro.ui.addressbook.base.LastSeenCache
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.util.log.Log

/**
 * configuration and featureSupportProvider are read only while the fields below are initialized,
 * so refreshContacts always reports the values from construction time.
 */
open class AddressBookInteractorImpl(
    private val dataManager: DataManager,
    private val lastSeenManager: LastSeenManager,
    private val coroutineExecutor: CoroutineExecutor,
    private val contactDataManager: ContactDataManager,
    configuration: Configuration,
    featureSupportProvider: FeatureSupportProvider
) : Interactor(), AddressBookInteractor {

    /**
     * Built with default arguments, so it has no replay: a state emitted while nobody collects
     * lastSeenFlow is dropped.
     */
    private val contactsStateFlow = MutableSharedFlow<AddressBookInteractor.ContactsState>()
    private val eventFlow = MutableSharedFlow<Any>()
    private val viewStateChannel: DataChannel<AddressBookInteractor.ViewState> = createEventChannel()
    private val progressChannel: DataChannel<AddressBookInteractor.ProgressState> = createDataChannel()
    private val lastSeenChannel: DataChannel<AddressBookInteractor.LastSeenState> = createDataChannel()

    private val callsConfigValues = configuration.callsConfig.values
    private val addressBookEnabled = configuration.emailToMySelfSuggestionsConfig.isAddressBookEnabled
    private val showEmailLineInAddressBook = configuration.emailToMySelfSuggestionsConfig.isShowEmailLineInAddressBook
    private val callsPromoInContactsEnabled = configuration.isCallsPromoInContactsEnabled
    /**
     * Used only together with callsPromoInContactsEnabled in refreshContacts.
     */
    private val callsSupported = featureSupportProvider.callsSupported()

    /**
     * Watches both Contact content types, and either kind of notification reloads contacts through
     * loadContacts.
     */
    private val resourceObserver = object : ResourceObserver(arrayOf(Contact.CONTENT_TYPE, Contact.CONTENT_ITEM_TYPE)) {
        override fun onChanged() {
            super.onChanged()
            loadContacts()
        }

        override fun onInvalidated() {
            super.onInvalidated()
            loadContacts()
        }
    }

    /**
     * Ignores the refreshed info it receives and instead rebuilds the whole list from the cache,
     * posting it on contactsChannel.
     */
    private val userLastSeenListener = object : LastSeenManager.UserLastSeenListener {
        override fun onSuccessRefresh(usersLastSeenInfo: UsersLastSeenInfo) {
            coroutineExecutor.execute { _, _ ->
                val list = getActualContactViewStates()
                contactsChannel.postValue(AddressBookInteractor.LastSeenState(list))
            }
        }
    }


    /**
     * Last-seen data is fetched only while LastSeenManager has listeners, otherwise every contact
     * gets a plain ContactViewState. Lookup is by email: with cached contacts a@x and b@y and a
     * map holding only a@x, the first gets a last-seen state and the second does not.
     */
    protected open suspend fun getActualContactViewStates(): List<ContactViewState> {
        LOG.v("getActualContactViewStates")
        val contacts = AddressBookCache.getContactsCopy()
        val lastSeenInfoMap = if (lastSeenManager.hasListeners()) {
            val cache = LastSeenCache.getLastSeenInfoMap()
            lastSeenManager.fetchLastSeenInfo(cache)
        } else emptyMap()

        return contacts.map { contact ->
            val lastSeenState: LastSeenViewState? = lastSeenInfoMap[contact.email]
            if (lastSeenState != null) {
                ContactViewState(contact, lastSeenState)
            } else {
                ContactViewState(contact)
            }
        }
    }

    /**
     * Logins go into a set, so two accounts with the same login count once. The calls promo flag
     * is true only when the promo is enabled and calls are supported, so enabled with supported
     * false gives false.
     */
    override fun refreshContacts() {
        val accounts = dataManager.accounts.mapTo(mutableSetOf()) { it.login }
        networkContactsChannel.postValue(AddressBookInteractor.ViewState(
            accounts,
            callsConfigValues,
            addressBookEnabled,
            showEmailLineInAddressBook,
            lastSeenManager.hasListeners(),
            callsPromoInContactsEnabled && callsSupported
        ))
    }

    /**
     * Steps run in order: load a page, await its future, intercept errors, replace the cache,
     * dismiss progress, emit NetworkState. A first load then starts another load with limit 0.
     */
    override fun loadContacts(limit: Int, isFirstLoad: Boolean) {
        LOG.d("loadContacts")
        coroutineExecutor.execute { errorHandler, networkErrorHandler ->
            val phoneContacts = loadContactsPage(limit)
            // The awaited result goes through the network interceptor, which gets the page's
            // command and the network error handler, then through the error interceptor. extract
            // yields the value that is cached below, and anything that is not a list empties the
            // cache.
            val mailContacts = InterceptorDelegate.from(phoneContacts.future.await())
                .intercept(NetworkInterceptor(networkErrorHandler, phoneContacts.command))
                .transform(ErrorInterceptor(errorHandler))
                .extract()
            // The cache must be replaced before view states are built, because
            // getActualContactViewStates reads contacts from AddressBookCache.
            // GetContactsCmd's future carries the loaded List<Contact>.
            AddressBookCache.replaceContacts((mailContacts as? List<*>)?.filterIsInstance<Contact>() ?: emptyList())
            val list = getActualContactViewStates()
            // Pairs with the ShowProgress that reloadContacts posts when the cache is empty.
            cachedContactsChannel.postValue(AddressBookInteractor.ProgressState.DismissProgress)
            lastSeenFlow.emit(AddressBookInteractor.ContactsState.NetworkState(list))
            if (isFirstLoad) {
                loadContacts(0)
            }
        }

    }
    /**
     * Asks for an expedited sync of the authority for every account, so its contacts are fetched
     * again.
     */
    override fun onAuthorityChanged(authority: String) {
        coroutineExecutor.execute { _, _ ->
            dataManager.accounts.forEach { profile ->
                val extras = Bundle().apply {
                    // Manual makes the sync run regardless of automatic-sync settings and backoff,
                    // and expedited places it ahead of other pending syncs.
                    putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
                    putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
                }
                dataManager.requestSync(Account(profile.login, ACCOUNT_TYPE), authority, extras)
            }
        }
    }

    /**
     * Unlike loadContacts, this emits CacheState and leaves the progress channel untouched.
     */
    override fun setContacts(contacts: List<Contact>) {
        coroutineExecutor.execute { _, _ ->
            AddressBookCache.replaceContacts(contacts)
            lastSeenFlow.emit(AddressBookInteractor.ContactsState.CacheState(getActualContactViewStates()))
        }
    }

    /**
     * The executor must be attached before the observer or listener can fire, since both start
     * work through it.
     */
    override fun onInit() {
        LOG.d("create")
        coroutineExecutor.attach(scope)
        dataManager.registerObserver(resourceObserver)
        lastSeenManager.addListener(userLastSeenListener)
    }

    /**
     * Trimming is queued on the executor, while the listener and observer are removed at once.
     */
    override fun onDestroy() {
        coroutineExecutor.execute { _, _ ->
            AddressBookCache.trimCache()
        }
        lastSeenManager.removeListener(userLastSeenListener)
        dataManager.unregisterObserver(resourceObserver)
    }

    /**
     * Exposes the channel of LastSeenState lists that the last-seen paths post to.
     */
    override val contactsChannel: DataChannel<AddressBookInteractor.LastSeenState>
        get() = lastSeenChannel

    override val cachedContactsChannel: DataChannel<AddressBookInteractor.ProgressState>
        get() = progressChannel

    /**
     * A non-empty cache is shown at once as CacheState, and an empty one shows progress instead. A
     * load of 30 follows in both cases, flagged as first, so a limit 0 load follows it.
     */
    override fun reloadContacts() {
        coroutineExecutor.execute { _, _ ->
            val list = getActualContactViewStates()
            if (list.isNotEmpty()) {
                lastSeenFlow.emit(AddressBookInteractor.ContactsState.CacheState(list))
            } else {
                cachedContactsChannel.postValue(AddressBookInteractor.ProgressState.ShowProgress)
            }
            loadContacts(limit = 30, isFirstLoad = true)
        }
    }

    override val lastSeenFlow: MutableSharedFlow<AddressBookInteractor.ContactsState>
        get() = contactsStateFlow

    /**
     * Open so that a subclass can change where a page of contacts comes from.
     */
    protected open suspend fun loadContactsPage(limit: Int) = contactDataManager.getRecentContacts(limit)

    /**
     * Returns early when there are no listeners or no contacts. Any known info triggers a full
     * rebuilt list, and emails marked for refresh are fetched again with this call's error
     * handlers.
     */
    override fun loadUsersLastSeenInfo(contacts: List<ContactViewState>) {
        LOG.d("loadUsersLastSeenInfo")
        coroutineExecutor.execute { errorHandler, networkErrorHandler ->
            if (!lastSeenManager.hasListeners() || contacts.isEmpty()) return@execute
            val usersLastSeenInfo = lastSeenManager.fetchLastSeenForEmails(contacts.map { it.contact.email })
            if (usersLastSeenInfo.usersInfo.isNotEmpty()) {
                val list = getActualContactViewStates()
                contactsChannel.postValue(AddressBookInteractor.LastSeenState(list))
            }
            if (usersLastSeenInfo.emailsForRefresh.isNotEmpty()) {
                lastSeenManager.fetchLastSeenWithHandlers(usersLastSeenInfo.emailsForRefresh, errorHandler, networkErrorHandler)
            }
        }
    }

    override val networkContactsChannel: DataChannel<AddressBookInteractor.ViewState>
        get() = viewStateChannel

    companion object {
        private val LOG = Log.getLog("AddressBookInteractorImpl")
        /**
         * Account type used for the sync requests made in onAuthorityChanged.
         */
        private const val ACCOUNT_TYPE = "com.my.mail"
    }
}
