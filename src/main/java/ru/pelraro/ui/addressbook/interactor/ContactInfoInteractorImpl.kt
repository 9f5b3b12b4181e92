/*
 * Builds the data for a contact card screen from one ContactInfo and publishes it on six
 * DataChannels: info rows, person options, an action list, last-seen state, a filter window
 * request and a save event. saveContact swaps in a new contact and calls refreshContactState,
 * which recomputes the shared ContactState flags and reposts every list; it then starts a database
 * lookup and an address load that may change the contact or its muted flag and repost again.
 * Executor tasks, the database callback and the last-seen listener all read and write the same
 * contact and contactState. onInit and onDestroy must pair up so the last-seen listener is added
 * and removed once.
 */
package ru.pelraro.ui.addressbook.interactor

import com.my.mail.R
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.domain.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.ErrorInterceptor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EmptyCallback
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.card.GenderNameResolver
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.card.SocialTitleResolver
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.ContactState
import ru.pelraro.ui.addressbook.model.MainInfoItem
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo
import ru.pelraro.ui.settings.VisibilityController
import ru.pelraro.util.log.Log

class ContactInfoInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val lastSeenManager: LastSeenManager,
    private val accountManager: AccountManagerWrapper,
    private val executor: CoroutineExecutor,
    private val configuration: Configuration,
    private var contact: ContactInfo
) : ContactInfoInteractor,
    Interactor() {

    private val filterChannel: DataChannel<ContactInfoInteractor.FilterWindowState> = createEventChannel()
    private val saveContactChannel: DataChannel<ContactInfoInteractor.SaveContactEvent> = createEventChannel()
    private val lastSeenChannelImpl: DataChannel<ContactInfoInteractor.LastSeenState> = createDataChannel()
    private val actionsChannel: DataChannel<List<Action>> = createDataChannel()
    private val contactInfoChannelImpl: DataChannel<List<AdditionalInfoItem>> = createDataChannel()
    private val personOptionsChannel: DataChannel<List<PersonOptionItem>> = createDataChannel()
    private val contactState = ContactState()

    /**
     * Registered in onInit and removed in onDestroy; on each successful refresh it posts the state
     * stored under the first key of the map fetchLastSeenInfo returns, and posts nothing when that
     * map is empty.
     */
    private val lastSeenListener = object : LastSeenManager.UserLastSeenListener {
        override fun onSuccessRefresh(usersLastSeenInfo: UsersLastSeenInfo) {
            executor.execute { _, _ ->
                val lastSeenInfo = lastSeenManager.fetchLastSeenInfo(usersLastSeenInfo.usersInfo)
                if (lastSeenInfo.isNotEmpty()) {
                    val lastSeenState = lastSeenInfo[lastSeenInfo.keys.first()]
                    lastSeenState?.let { lastSeen ->
                        contactsChannel.postValue(ContactInfoInteractor.LastSeenState(lastSeen))
                    }
                }
            }
        }
    }

    /**
     * Launches the executor once with this interactor's scope at construction, before any method
     * below can call executor.execute.
     */
    init {
        executor.launch(scope)
    }

    /**
     * filterAvailable reads writeEmailAvailable, so this must run after refreshContactState has
     * set that flag; the login comes from the current mailbox profile.
     */
    private fun updateMailFeatureState() {
        dataManager.mailboxContext.apply {
            val login = profile.login
            contactState.filterAvailable = contactState.writeEmailAvailable
                    && VisibilityController.ALL.isEnabled(accountManager, login)
                    && dataManager.isFeatureSupported(login, MailFeature.FILTERS)
        }
    }

    /**
     * Does nothing for a contact without email; inside the task it continues only while
     * lastSeenManager reports a refresh in progress.
     */
    private fun initLastSeenInfo() {
        val email = contact.email
        if (email.isNullOrEmpty()) return

        executor.execute { cmdErrorHandler, errorHandler ->
            if (!lastSeenManager.isRefreshing()) return@execute

            // Cached data for the one email is posted right away, and emails the manager marks for
            // refresh are fetched with the executor's error handlers.
            val emails = listOf(email)
            val lastSeen = lastSeenManager.fetchLastSeenForEmails(emails)
            if (lastSeen.usersInfo.isNotEmpty()) {
                val info = lastSeenManager.fetchLastSeenInfo(lastSeen.usersInfo)
                info[email]?.let { lastSeenState ->
                    contactsChannel.postValue(ContactInfoInteractor.LastSeenState(lastSeenState))
                }
            }

            if (lastSeen.emailsForRefresh.isNotEmpty()) {
                lastSeenManager.fetchLastSeenWithHandlers(
                    lastSeen.emailsForRefresh,
                    cmdErrorHandler,
                    errorHandler
                )
            }
        }
    }

    /**
     * Info is always first; Letters and Files are added only when the contact has an email, as set
     * by refreshContactState.
     */
    private fun initPersonOptionsItems() {
        val items = arrayListOf<PersonOptionItem>().apply {
            add(PersonOptionItem.Info(true))

            if (contactState.mailOptionsAvailable) {
                add(PersonOptionItem.Letters())
                add(PersonOptionItem.Files())
            }
        }
        personOptionsChannel.postValue(items)

        log.d("Person options list: ${items.joinToString(",\n") { it.title.toString() }}")
    }

    /**
     * Recomputes the flags from the current contact and then reposts calls, last-seen, options,
     * info rows and actions in that order; every flag must be set before the init calls read them.
     */
    private fun refreshContactState() {
        contactState.apply {
            writeEmailAvailable = !contact.email.isNullOrEmpty()

            // A contact can be saved when it has an email or at least one phone.
            saveContactAvailable = !contact.email.isNullOrEmpty() || !contact.phones.isNullOrEmpty()

            isMuted = contact.isMuted
            mailOptionsAvailable = !contact.email.isNullOrEmpty()
        }

        initCallsItem()
        initLastSeenInfo()
        updateMailFeatureState()
        initPersonOptionsItems()
        initContactInfoItems()
        setActionsBasedOnState()
    }

    /**
     * Exact string match against each account login, so an email differing only in letter case
     * does not count as own; with no accounts it returns false.
     */
    private fun isOwnAccountEmail(contact: ContactInfo): Boolean {
        val accounts = dataManager.getAccounts().map { it.login }
        return accounts.isNotEmpty() && accounts.any { it == contact.email }
    }

    /**
     * Builds the action list from a copy of contactState taken once. Example: email present, calls
     * available, notification filter enabled, not muted, no filter, savable gives WriteEmail,
     * VoiceCall, VideoCall, TurnOffNotification, SaveContact.
     */
    private fun setActionsBasedOnState() {
        val state = contactState.copy()
        val actions = arrayListOf<Action>()
        if (state.writeEmailAvailable) {
            actions.add(Action.WriteEmail)
        }
        if (state.callsAvailable) {
            actions.run {
                add(Action.VoiceCall)
                add(Action.VideoCall)
            }
        }
        // The mute toggle is shown as the opposite of the current state, and only for contacts
        // with email.
        if (configuration.isNotificationFilterEnabled && state.writeEmailAvailable) {
            actions.add(if (state.isMuted) Action.TurnOnNotification else Action.TurnOffNotification)
        }
        if (state.filterAvailable) {
            actions.add(Action.AddFilter)
        }
        if (state.saveContactAvailable) {
            actions.add(Action.SaveContact)
        }
        // The action list goes out through filterWindowChannel, which exposes actionsChannel.
        filterWindowChannel.postValue(actions)

        log.d("Actions list: ${actions.joinToString(",\n") { it.toString() }}")
    }

    /**
     * Looks the contact up by serverId first, then by email; with neither it stops without a
     * query.
     */
    private fun updateContactInfoByDatabase() {
        executor.execute { cmdErrorHandler, _ ->
            log.d("Started updating contact info from database")
            val serverId = contact.serverId
            val email = contact.email
            val future = when {
                serverId != null -> contactDataManager.findContactByServerId(serverId).future
                email != null -> contactDataManager.findContactByEmail(email).future
                else -> return@execute
            }
            // Errors go to the command error handler through ErrorInterceptor; only a Success
            // result with data is merged.
            InterceptorDelegate(future.await())
                .intercept(ErrorInterceptor(cmdErrorHandler))
                .onResult {
                    (it as? ExecutionResult.Success<Contact>)?.data?.let { contactFromDb ->
                        val contactCopy = contact.copy().apply {
                            fillInfoBy(GenderNameResolver(dataManager.applicationContext), contactFromDb)
                        }

                        if (contact != contactCopy) {
                            contact = contactCopy
                            refreshContactState()
                            log.d("Contact updated from database")
                        }
                    }
                }
        }
    }

    /**
     * Contacts without email are skipped before any task is queued.
     */
    private fun updateMutedState() {
        contact.email ?: return

        executor.execute { _, _ ->
            dataManager.loadAddresses(contact.email) { addresses ->
                val loaded = addresses?.filterIsInstance<AddressViewModel>()
                if (loaded.isNullOrEmpty()) return@loadAddresses

                // Only the first AddressViewModel is used, and it is ignored unless its email
                // still equals the current contact's email.
                val contactInfo = loaded.first()
                if (contactInfo.email != contact.email) return@loadAddresses

                contactState.isMuted = contactInfo.isMuted
                contact.isMuted = contactInfo.isMuted

                val mutedText = if (contactState.isMuted) "muted" else "unmuted"
                log.d("Update mute from database - contact is $mutedText")

                setActionsBasedOnState()
            }
        }
    }

    /**
     * True only when P2P calls are enabled, the email is not blank, its domain is in the
     * configured calls domains and it is not one of the user's own accounts. Example: a
     * colleague's address in a listed domain with calls enabled gives true.
     */
    private fun canBeCalledP2P(contact: ContactInfo): Boolean {
        log.i("Checking can be called P2P to ${contact.name}, email=${contact.email}")

        val isP2PCallEnabled = featureSupportProvider.isP2PCallsEnabled()
        val email = contact.email
        if (email.isNullOrBlank()) {
            log.w("Contact email is null or blank")
            return false
        }
        val isEmailInCallsDomains = DomainUtils.getDomain(email) in configuration.callsConfig.domains
        val result = isP2PCallEnabled
                && isEmailInCallsDomains
                && !isOwnAccountEmail(contact)

        log.i("Can be called P2P: $result")
        return result
    }

    /**
     * Row order is fixed: email, phones, gender, nick, company, job title, boss, socials,
     * birthday, comment, address; null fields add no row.
     */
    private fun buildContactInfoItems(contact: ContactInfo): List<AdditionalInfoItem> =
        with(dataManager.applicationContext.resources) {
            val infoItems = arrayListOf<AdditionalInfoItem>()

            contact.email?.let {
                infoItems.add(MainInfoItem.Mail(getString(R.string.contact_card_title_email), it))
            }

            contact.phones?.forEach { phone ->
                infoItems.add(
                    MainInfoItem.Phone(
                        getString(R.string.contact_card_title_phone),
                        phone.phone
                    )
                )
            }

            contact.gender?.let {
                infoItems.add(
                    AdditionalInfoItem(
                        getString(R.string.contact_card_title_gender),
                        it
                    )
                )
            }

            // The nick gets a row only when it differs from the display name.
            val nick = contact.nick
            if (nick != null && nick != contact.name) {
                infoItems.add(
                    AdditionalInfoItem(
                        getString(R.string.contact_card_title_nick),
                        nick
                    )
                )
            }

            contact.company?.let { infoItems.add(AdditionalInfoItem(getString(R.string.contact_card_title_company), it)) }

            contact.jobTitle?.let { infoItems.add(AdditionalInfoItem(getString(R.string.contact_card_title_job_title), it)) }

            contact.boss?.let { infoItems.add(AdditionalInfoItem(getString(R.string.contact_card_title_boss), it)) }

            // Each social entry is titled by SocialTitleResolver, or by its raw type when no title
            // resolves.
            contact.socials.map {
                val title = SocialTitleResolver().resolveTitle(dataManager.applicationContext, it.type)
                    ?: it.type
                AdditionalInfoItem(title, it.value)
            }.let { infoItems.addAll(it) }

            // month is used directly as the index into the months array. Example: day 5, month 2,
            // year 1990 gives "5 " + months[2] + " 1990"; without a year the year part is dropped.
            contact.birthday?.let {
                val months = getStringArray(R.array.entryvalues_months_format_date)
                infoItems.add(
                    AdditionalInfoItem(
                        getString(R.string.contact_card_title_birthday),
                        if (it.year != null) {
                            "${it.day} ${months[it.month]} ${it.year}"
                        } else {
                            "${it.day} ${months[it.month]}"
                        }
                    )
                )
            }

            contact.comment?.let { infoItems.add(AdditionalInfoItem(getString(R.string.contact_card_title_comment), it)) }

            contact.address?.let { infoItems.add(AdditionalInfoItem(getString(R.string.contact_card_title_address), it)) }

            infoItems
        }

    private fun initContactInfoItems() {
        contactInfoChannelImpl.postValue(buildContactInfoItems(contact))
    }

    /**
     * Runs in an executor task and posts its own action list once callsAvailable is known,
     * separate from the one refreshContactState posts.
     */
    private fun initCallsItem() = executor.execute { _, _ ->
        contactState.callsAvailable = canBeCalledP2P(contact)
        setActionsBasedOnState()

        val callsText = if (contactState.callsAvailable) "available" else "unavailable"
        log.d("Calls state: $callsText")
    }

    /**
     * Updates both contactState and contact so a later refreshContactState keeps the new mute
     * flag, then reposts the actions.
     */
    override fun setNotificationsMuted(shouldMute: Boolean) {
        executor.execute { _, _ ->
            dataManager.setPushEnabled(contact.email, shouldMute, EmptyCallback<Any>())
            contactState.isMuted = shouldMute
            contact.isMuted = shouldMute
            val actionText = if (shouldMute) "muted" else "unmuted"
            log.d("Contact is $actionText")
            setActionsBasedOnState()
        }
    }

    /**
     * The database update and mute update run after the refresh, so the first posted lists reflect
     * the passed contactInfo alone.
     */
    override fun saveContact(contactInfo: ContactInfo) {
        this.contact = contactInfo
        refreshContactState()
        updateContactInfoByDatabase()
        updateMutedState()
    }

    /**
     * Posts the current contact as a SaveContactEvent on saveContactChannel, exposed as
     * dataChannel.
     */
    override fun clearContactInfo() {
        saveContactChannel.postValue(ContactInfoInteractor.SaveContactEvent(contact))
        log.d("Save contact option state is initialized")
    }

    /**
     * Posts the profile login and contact email as a FilterWindowState on filterChannel, exposed
     * as lastSeenChannel; contacts without email post nothing.
     */
    override fun reloadContactInfo() {
        executor.execute { _, _ ->
            val email = contact.email ?: return@execute
            filterChannel.postValue(
                ContactInfoInteractor.FilterWindowState(
                    dataManager.mailboxContext.profile.login,
                    email
                )
            )
            log.d("Filter state is initialized")
        }
    }

    override fun onInit() {
        lastSeenManager.addListener(lastSeenListener)
    }

    override fun onDestroy() {
        lastSeenManager.removeListener(lastSeenListener)
    }

    /**
     * Each public channel below returns one private channel: saveResultChannel gives person
     * options, lastSeenChannel gives filter state, contactsChannel gives last-seen state,
     * filterWindowChannel gives actions, contactInfoChannel gives info rows, dataChannel gives
     * save events.
     */
    override val saveResultChannel: DataChannel<List<PersonOptionItem>> get() = personOptionsChannel

    override val lastSeenChannel: DataChannel<ContactInfoInteractor.FilterWindowState> get() = filterChannel

    override val contactsChannel: DataChannel<ContactInfoInteractor.LastSeenState> get() = lastSeenChannelImpl

    override val filterWindowChannel: DataChannel<List<Action>> get() = actionsChannel

    override val contactInfoChannel: DataChannel<List<AdditionalInfoItem>> get() = contactInfoChannelImpl

    override val dataChannel: DataChannel<ContactInfoInteractor.SaveContactEvent> get() = saveContactChannel

    companion object {
        private val log = Log.getLog("ContactInfoInteractorImpl")
    }
}
