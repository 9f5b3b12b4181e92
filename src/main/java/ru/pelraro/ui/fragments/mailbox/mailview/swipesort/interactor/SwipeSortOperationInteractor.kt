/*
 * Queues mark-read and delete requests by message id and applies them in batches. prepare starts a
 * loop in the shared view-model scope that flushes both queues every configured interval.
 * stopAndFlush ends that loop and flushes once more right away. Each flush handles queued read ids
 * first, then queued delete ids, each through the shared accessor.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditOperationContextImpl
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class SwipeSortOperationInteractor @Inject constructor(
    private val sharedViewModelScope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    private val dataManager: DataManager,
    private val config: Configuration.SwipeSort,
    logger: Logger
) {
    private val logger = logger.createLogger("Operations")

    /**
     * Concurrent sets let schedule calls and the batch loop use them from different threads, and
     * an id scheduled twice before a flush is queued once.
     */
    private val pendingReadIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val pendingDeleteIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    private fun buildEditorFactory(ids: List<String>): EditorFactory = EditOperationContextImpl().run {
        EditorFactory.MailsEditorFactory(ids, emptyList(), this)
    }

    private val batchExecutor = BatchExecutor(
        interval = config.operationsBatchInterval.toMs(),
        operation = ::invokePendingActions
    )

    private fun invokePendingActions() {
        logger.d("Invoke pending operations")
        if (pendingReadIds.isNotEmpty()) {
            // Removing only the snapshot keeps ids added during this flush for the next batch.
            val ids = pendingReadIds.toList()
            pendingReadIds.removeAll(ids)
            logger.d("Invoke read for $ids")
            accessor.runWithAccess {
                val factory = buildEditorFactory(ids)
                factory
                    .edit(dataManager)
                    .withAccessCallBack(it)
                    .executeMark(MarkOperation.UNREAD_UNSET)
            }
        }
        if (pendingDeleteIds.isNotEmpty()) {
            val ids = pendingDeleteIds.toList()
            pendingDeleteIds.removeAll(ids)
            logger.d("Invoke delete for $ids")
            accessor.runWithAccess {
                val factory = buildEditorFactory(ids)
                factory
                    .edit(dataManager)
                    .withAccessCallBack(it)
                    .executeForId(MailBoxFolder.trashFolderId())
            }
        }
    }

    fun prepare() {
        sharedViewModelScope.launchInScope {
            batchExecutor.run()
        }
    }

    /**
     * Stopping and then flushing sends queued ids without waiting for the next interval, though a
     * loop still in its delay may run one more flush afterwards.
     */
    fun stopAndFlush() {
        batchExecutor.stop()
        invokePendingActions()
    }

    fun scheduleDelete(header: HeaderInfo) {
        logger.d("Delete ${header.mailMessageId}")
        pendingDeleteIds.add(header.mailMessageId)
    }

    fun scheduleMarkRead(header: HeaderInfo) {
        logger.d("Set read ${header.mailMessageId}")
        pendingReadIds.add(header.mailMessageId)
    }

    companion object {
        // Converts seconds to milliseconds
        private fun Int.toMs(): Long = this * 1000L
    }
}
