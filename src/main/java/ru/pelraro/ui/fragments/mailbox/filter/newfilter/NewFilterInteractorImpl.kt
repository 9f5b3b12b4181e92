/*
 * Holds the editable state of a new mail filter (a folder choice, two flags and a list of sender
 * addresses) and publishes it to the screen. Each mutator replaces filterState or fromEmails and
 * then calls postState, which emits the state and whether the save button is enabled. Saving
 * checks the addresses and the folder, then emits a SaveFilter event and records analytics;
 * onFilterSaved later emits Finish. The duplicate-sender check runs on the coroutine executor
 * launched at construction.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.InterceptorDelegate
import ru.pelraro.error_resolver.interceptor.NetworkInterceptor
import ru.pelraro.logic.cmd.CheckFilterExistingCmd
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.mailbox.FilterParameters
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.Event
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor.FilterState
import ru.pelraro.util.log.Logger

open class NewFilterInteractorImpl(
    protected val analytics: MailAppAnalytics,
    protected val account: String,
    protected val dataManager: DataManager,
    private val executor: CoroutineExecutor,
    logger: Logger
) : Interactor(), NewFilterInteractor {

    override val eventChannel: DataChannel<Event> = createEventChannel()
    override val stateChannel: DataChannel<FilterState> = createDataChannel<FilterState>()
    override val saveButtonChannel: DataChannel<Boolean> = createDataChannel<Boolean>()

    protected open val logger: Logger = logger.createLogger("NewFilterInteractorImpl")

    /**
     * A folderId of -1L and an empty folderName mean no folder has been chosen yet; canSaveFilter
     * tests the id, while canSave tests the name.
     */
    protected var filterState = FilterState(
        folderId = -1L,
        folderName = "",
        markAsRead = false,
        applyToInbox = false,
    )
    /**
     * A mutable list exposed as the read-only interface property; updateFromEmails replaces its
     * contents in place and keeps the same object.
     */
    override val fromEmails = ArrayList<String>()

    init {
        // Launches the executor in this interactor's scope once, at construction, before any check
        // is requested.
        executor.launch(scope)
    }

    private fun findInvalidEmail(): String? {
        // Returns the first address the validator rejects, or null when every address passes or
        // the list is empty.
        return fromEmails.firstOrNull { !Authenticator.MailAddressValidator.isValid(it) }
    }

    /**
     * Drives only the save button: it checks the folder name rather than the id and skips address
     * validation, so the button can be enabled while saveFilter still reports InvalidEmail.
     */
    private fun canSave(filterState: FilterState, fromEmails: List<String>): Boolean {
        return filterState.folderName.isNotBlank() && fromEmails.isNotEmpty()
    }

    private fun allEmailsValid(): Boolean {
        return findInvalidEmail() == null
    }

    override fun restoreState(filterState: FilterState, fromEmails: List<String>) {
        logger.info(
            "Restoring state. Provided state: ${filterState}. " +
                    "From emails = ${fromEmails.joinToString()}"
        )
        // The state is assigned without posting; the updateFromEmails call that follows posts the
        // restored state together with the new list.
        this.filterState = filterState
        updateFromEmails(fromEmails)
    }

    override fun saveFilter() {
        logger.info("Try save filter: $filterState")
        val invalidEmail = findInvalidEmail()
        if (invalidEmail != null) {
            eventChannel.postValue(Event.InvalidEmail(invalidEmail))
        } else if (canSaveFilter()) {
            performSave()
        }
    }

    override fun loadContacts() {
        // Only clears the cached contacts folder for the ContactsProvider authority; no contacts
        // are returned here.
        dataManager.clearFolderCache(ContactsProvider.authority)
    }

    override fun setMarkAsRead(current: Boolean) {
        logger.info("Mark as read request, was $current, became ${!current}")
        // The argument is the value before the toggle, so passing true stores markAsRead=false.
        filterState = filterState.copy(markAsRead = !current)
        postState()
    }

    override fun setApplyToInbox(current: Boolean) {
        logger.info("Apply to inbox request, was $current, became ${!current}")
        filterState = filterState.copy(applyToInbox = !current)
        postState()
    }

    override fun chooseFolder(folderId: Long, folderName: String) {
        logger.info("Chosen folder id = $folderId, name = $folderName")
        filterState = filterState.copy(folderId = folderId, folderName = folderName)
        postState()
    }

    override fun onFilterSaved() {
        logger.info("Filter is saved successfully")
        eventChannel.postValue(Event.Finish)
    }

    override fun updateFromEmails(fromEmails: List<String>) {
        logger.info("New from emails: " + fromEmails.joinToString())
        this.fromEmails.clear()
        this.fromEmails.addAll(fromEmails)
        postState()
    }

    override fun requestFolderChoice() {
        logger.info("Choosing folder for filter")
        eventChannel.postValue(Event.MoveTo(account))
    }

    override fun checkFilterFromEmailsExist(fromEmails: List<String>) {
        executor.execute { _, handler ->
            DataManagerChecker(dataManager).waitUntilInitialized()
            // Nothing to check if the account data could not be refreshed
            if (dataManager.refreshAccountData().future.await().asResult().isFailure) {
                return@execute
            }

            val cmd = dataManager.applyFilter(
                FilterParameters.Builder().setFroms(fromEmails).build()
            )
            val executionResult = cmd.future.await()
            // The command result passes through NetworkInterceptor, built with the handler and the
            // command, before map inspects it.
            InterceptorDelegate.create(executionResult)
                .transform(NetworkInterceptor(handler, cmd.command))
                .map {
                    // Only a CheckFilterExistingCmd holding at least one filter emits
                    // FilterFromEmailsExist; otherwise no event is posted.
                    if (it is CheckFilterExistingCmd && it.filters.size > 0) {
                        eventChannel.postValue(Event.FilterFromEmailsExist(fromEmails))
                    }
                }
        }
    }

    protected fun canSaveFilter(): Boolean {
        // This is the gate for the actual save and is stricter than canSave: it requires a chosen
        // folder id, at least one sender and every address valid.
        return fromEmails.isNotEmpty() && filterState.folderId != -1L && allEmailsValid()
    }

    protected fun postState() {
        // The state is posted first, then the derived flag. For example, folderName "Work" with
        // one sender enables the button, and an empty sender list disables it.
        stateChannel.postValue(filterState)
        val saveButtonEnabled = canSave(filterState, fromEmails)
        saveButtonChannel.postValue(saveButtonEnabled)
        logger.info("Posting current state: $filterState, fromEmails=$fromEmails, saveButtonEnabled=$saveButtonEnabled")
    }

    protected open fun performSave() {
        logger.info("Valid user info, saving filter. State: $filterState, fromEmail: $fromEmails")
        // The event holds the same fromEmails list object that updateFromEmails later clears and
        // refills.
        eventChannel.postValue(Event.SaveFilter(account, filterState, fromEmails))

        // Analytics records only the two flags, after the event is posted.
        analytics.saveFilter(filterState.markAsRead, filterState.applyToInbox)
    }

}
