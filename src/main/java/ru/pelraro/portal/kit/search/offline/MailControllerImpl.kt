/*
 * Carries out the offline search's requests against mail data through the data manager. One
 * request refreshes accounts; the other writes search results into local storage. Saving is
 * refused when the active account still has offline changes waiting. Both suspend functions await
 * the data manager's command futures and turn failures into exceptions. The pending-change check
 * instead blocks on its result.
 */
package ru.pelraro.portal.kit.search.offline

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.portal.kit.search.offline.mapping.toMailMessage
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.util.log.Log

internal class MailControllerImpl(
    private val dataManager: DataManager
) : MailController {

    override suspend fun syncLocalChanges() {
        log.d("Sync local changes requested")
        // Any result that is not an ExecutionResult.Success leaves the value null, so it also
        // fails the check below and throws.
        val result = dataManager.refreshAccounts().future.await()
        (result as? ExecutionResult.Success<*>)?.value.let { commandStatus ->
            if (commandStatus !is CommandStatus.OK<*>) {
                throw RuntimeException("Sync failed: $commandStatus")
            }
        }
    }

    override suspend fun saveMessages(messageDtos: List<Any>) {
        log.d("Save requested for ${messageDtos.size} messages")

        // With no active login there is no account to attach messages to, so the save is skipped
        // rather than failed.
        val account = dataManager.activeLogin
        if (account === null) {
            log.w("Messages were not saved: account is null")
            return
        }
        // Saving over rows that still carry unsent local edits could overwrite them, so the caller
        // gets an exception instead.
        if (pendingActionsExist(account)) {
            throw RuntimeException("Pending actions exist, messages can't be saved")
        }

        // Every element must be a SearchResult.MailLetter. Any other type throws
        // ClassCastException before anything is written.
        val messageList = messageDtos.map { it as SearchResult.MailLetter }.map { messageDto ->
            log.v("Create or update ${messageDto.id}")
            messageDto.toMailMessage(account)
        }

        // A null throwable from the command is replaced so the caller always sees an exception on
        // error.
        dataManager.markMessages(messageList, false).future.await().onError { e: Throwable? ->
            throw e ?: RuntimeException("Save failed with no throwable")
        }
    }

    // When the check itself fails, pending actions are assumed to exist
    private fun pendingActionsExist(account: String): Boolean {
        val result = dataManager.selectOfflineChangesCount(account).future.obtainResult()
        // Stays true unless the count query succeeds.
        var hasPendingActions = true
        if (result is ExecutionResult.Success<*>) {
            // For example, a count of 3 gives true and a count of 0 gives false.
            hasPendingActions = (result.value as AsyncDbHandler.CommonResponse<*, *>).count > 0
        } else {
            result.onError { e: Throwable? -> log.e("Error while checking pending actions", e) }
        }
        return hasPendingActions
    }

    companion object {

        private val log = Log.getLog("MailControllerImpl")
    }
}
