/*
 * Loads a folder's mail list by submitting a LoadFolderContentFromReferencesCommand through the
 * data manager and passing its result to a LoadEntitiesListener. load hands off to
 * loadFolderContent, which builds the command from the profile login, the folder id and two
 * configuration flags. The command's callback then runs deliverResult, which sorts the items
 * (except in the outbox) and forwards the server count, items and list state.
 */
package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemSortTokenVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.mailbox.cmd.Command

class CommonReferencesLocalRepository(
    private val context: Context,
    private val dataManager: CommonDataManager
) : MailEntityLocalRepository<Long, List<MailListItem<*>>> {
    /**
     * Both configuration values are read once, when the repository is constructed, and reused for
     * every later load.
     */
    private val attachPreviewsConfig = ConfigurationRepository.from(context).configuration.mailsListAttachPreviewsConfig
    private val mailListPinEnabled = ConfigurationRepository.from(context).configuration.mailsPin.maillistEnabled

    private fun deliverResult(
        folderId: Long,
        listener: LoadEntitiesListener,
        cmd: Command<*, *>
    ) {
        // If the command's result is null or of another type, the safe cast yields null and the
        // listener is never called.
        val result = cmd.result as? LoadFolderContentFromReferencesCommand.Result
        if (result != null) {
            val sortToken = MailListItemSortTokenVisitor(folderId)
            val items =
                if (ContextualMailBoxFolder.isOutbox(folderId)) {
                    result.items
                } else {
                    // Newest first, ordered by the sort token of each item
                    result.items.sortedByDescending { it.acceptVisitor(sortToken) as String? }
                }
            listener.onLoaded(result.countOnServer.toLong(), items, result.listState)
        }
    }

    override fun load(
        accessHolder: AccessCallBackHolder,
        containerId: Long,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        loadFolderContent(accessHolder, containerId, isMetaThreadAllowed, itemCount, listener)
    }

    fun loadFolderContent(
        accessHolder: AccessCallBackHolder,
        containerId: Long,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        // Whether attachment previews are enabled is decided per folder and passed to the command
        // unchanged.
        val fillParams = attachPreviewsConfig.isEnabledForFolder(containerId)
        // The command receives the negation of isMetaThreadAllowed. Its callback captures
        // containerId and listener, so each request reports to its own listener.
        dataManager.submitRequest(
            LoadFolderContentFromReferencesCommand(
                context,
                dataManager.mailboxContext.profile.login,
                containerId,
                !isMetaThreadAllowed,
                itemCount,
                fillParams,
                mailListPinEnabled
            )
        ) { deliverResult(containerId, listener, it) }
    }
}
