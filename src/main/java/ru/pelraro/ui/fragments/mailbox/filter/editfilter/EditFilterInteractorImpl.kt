/*
 * Loads an existing mail filter for one account and lets the user save edits to it, on top of the
 * new-filter flow. onInit fetches the filter through DataManager; on success applyFilter stores
 * it, publishes its sender addresses and copies its folder and read flag into filterState, while a
 * null result or an error posts UnableToLoadFilter. performSave then compares the stored filter
 * with the current state and posts either UpdateFilter or Finish. The stored filter and filterId
 * are the state these steps share.
 */
package ru.pelraro.ui.fragments.mailbox.filter.editfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.Filter
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractorImpl
import ru.pelraro.util.log.Logger

open class EditFilterInteractorImpl(
    account: String,
    analytics: MailAppAnalytics,
    private var filterId: String,
    dataManager: DataManager,
    executor: CoroutineExecutor,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider,
    logger: Logger
) : NewFilterInteractorImpl(analytics, account, dataManager, executor, logger), EditFilterInteractor {

    private val filterLogger = logger.createLogger("EditFilterInteractorImpl")
    private var filter: Filter? = null

    private fun resolveDestFolderName(filter: Filter): String {
        // A meta destination folder is shown by the name of folder id 0, or an empty string when
        // that has no name, unless the account is syncing; otherwise the filter's own destination
        // name is used.
        val isAccountSyncing = dataManager.isAccountSyncing(account)
        return if (ContextualMailBoxFolder.isMetaFolder(filter.destFolder) && !isAccountSyncing) {
            mailboxFolderNameProvider.getFolderName(0) ?: ""
        } else {
            filter.getDestFolderName()
        }
    }

    private fun hasChanges(): Boolean {
        // Any one difference counts: the folder, the read flag, a set applyToInbox flag on its
        // own, or a different sender list.
        return filter?.destFolder != filterState.folderId
            || filter?.isRead != filterState.markAsRead
            || filterState.applyToInbox
            || !isFromEmailsEqual(fromEmails)
    }

    // A missing filter or sender list counts as unchanged
    private fun isFromEmailsEqual(froms: List<*>): Boolean {
        return filter?.from?.filter { it.isFrom }?.map { it.value }?.let { it == froms } ?: true
    }

    private fun applyFilter(filter: Filter) {
        // The filter is stored before the state changes, so hasChanges compares later edits
        // against it.
        this.filter = filter
        publishFromEmails(filter)
        filterState = filterState.copy(folderId = filter.destFolder, folderName = resolveDestFolderName(filter), markAsRead = filter.isRead)
        postState()
    }

    protected fun setFilterId(id: String) {
        filterId = id
    }

    private fun publishFromEmails(filter: Filter) {
        // Only entries flagged isFrom are kept, in their stored order; for example, three entries
        // with one isFrom false give two addresses.
        val emails = filter.from.filter { it.isFrom }.map { it.value }
        updateFromEmails(emails)
        eventChannel.postValue(EditFilterInteractor.FilterFromEmailsLoaded(emails))
    }

    protected fun fetchFilter() {
        logger.info("Fetching filter from database: account=$account, filterId=$filterId")
        dataManager.updateSettings(filterId, account) { call ->
            call.call(object : DataManager.GetFilterListener {
                // A null result posts UnableToLoadFilter. onError logs and posts the same.
                override fun onFilterLoaded(filter: Filter?) {
                    if (filter != null) {
                        logger.info("Filter was successfully fetched")
                        applyFilter(filter)
                    } else {
                        logger.info("OnSuccess but filter is null")
                        eventChannel.postValue(EditFilterInteractor.UnableToLoadFilter)
                    }
                }

                override fun onError() {
                    logger.info("Error when tried fetch filter from database")
                    eventChannel.postValue(EditFilterInteractor.UnableToLoadFilter)
                }
            })
        }
    }

    override fun onInit() {
        super.onInit()
        fetchFilter()
    }

    /**
     * Messages from this class, including those in fetchFilter, go to a logger tagged with the
     * class name.
     */
    override val logger: Logger
        get() = filterLogger

    override fun performSave() {
        if (hasChanges()) {
            logger.info("Filter was edited, updating filter")
            eventChannel.postValue(EditFilterInteractor.UpdateFilter(account, filterState, fromEmails, filterId))
        } else {
            logger.info("Filter hasn't been changed")
            eventChannel.postValue(NewFilterInteractor.Event.Finish)
        }
        // Analytics are reported after either outcome, with the current read and inbox flags.
        analytics.editUpdateFilter(filterState.markAsRead, filterState.applyToInbox)
    }
}
