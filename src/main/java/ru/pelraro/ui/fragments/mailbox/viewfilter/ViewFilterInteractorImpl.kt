/*
 * Reuses the edit-filter interactor for the view screen, so loading the filter and its state and
 * event channels come from the base class. requestEditFilter posts an EditFilter event on the
 * event channel, and the presenter turns that event into openEditFilter. onFilterUpdated swaps in
 * the new id and fetches again, so the next state emission reflects the edited filter.
 */
package ru.pelraro.ui.fragments.mailbox.viewfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractorImpl
import ru.pelraro.util.log.Logger

class ViewFilterInteractorImpl(
    account: String,
    analytics: MailAppAnalytics,
    filterId: String,
    dataManager: DataManager,
    executor: CoroutineExecutor,
    mailboxFolderNameProvider: MailboxFolderNameProvider,
    logger: Logger
) : EditFilterInteractorImpl(
    account = account,
    analytics = analytics,
    dataManager = dataManager,
    executor = executor,
    logger = logger,
    mailboxFolderNameProvider = mailboxFolderNameProvider,
    filterId = filterId
), ViewFilterInteractor {
    /**
     * Derives a child logger tagged with this class's name.
     */
    override val logger: Logger =
        logger.createLogger("ViewFilterInteractorImpl")

    override fun requestEditFilter() {
        eventChannel.postValue(ViewFilterInteractor.EditFilter)
    }

    override fun onFilterUpdated(newFilterId: String) {
        // The id must be replaced before fetchFilter; otherwise the previous filter would be
        // loaded again.
        setFilterId(newFilterId)
        fetchFilter()
    }
}
