/*
 * Syncs pushes for a set of folder and profile pairs as a WorkManager job, and reports failures to
 * an asserter. The pairs arrive as a serialized HashSet of SyncEntry in the input data. doWork
 * waits for the data manager, passes the set to getMessagesFuture and awaits the result.
 * PushSyncCommand is a command group that adds one folder sync command per entry and, through
 * syncFolder, queues authorized background sync requests into a given group.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.Serializable
import javax.inject.Provider
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.DataManagerChecker
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.march.internal.work.WorkerParametersExtension
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.utils.SafetyDependenciesProvider

@HiltWorker
class PushFolderSyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted workerParameters: WorkerParameters,
    private val dataManager: Provider<DataManager>,
    private val provider: SafetyDependenciesProvider,
) : CoroutineWorker(context, workerParameters) {

    private val logger = Log.getLog("PushFolderSyncWorker")

    /**
     * Read once when the worker is built; it stays null if the input data has no entries, and that
     * null is passed on to getMessagesFuture.
     */
    private val entries: HashSet<SyncEntry>? =
        WorkerParametersExtension.toCustomWorkerParameters(workerParameters, Params()).entries

    class Params : CustomWorkerParameters() {
        var entries: HashSet<SyncEntry>? by serializable()
    }

    /**
     * The asserter comes from the config named PushFolderSyncWorkerAsserter. For folders 3 and 7
     * the description reads "folderIds: 3_7", in HashSet iteration order; a null set gives
     * "empty_folder_ids".
     */
    private fun reportFailure() {
        val asserter: Asserter = AsserterFactory.create(
            Locator.from(dataManager.get().applicationContext)
                .locate(AsserterConfigFactory::class.java).createByName("PushFolderSyncWorkerAsserter")
        )
        val folderIds = entries?.map { it.folderId }
            ?.joinToString(separator = "_") ?: "empty_folder_ids"
        asserter.report(
            "Push folder sync worker failed",
            RuntimeException("Push folder sync worker failed"),
            Descriptions.composite(listOf(Descriptions.constant("folderIds: $folderIds")))
        )
    }

    override suspend fun doWork(): ListenableWorker.Result {
        logger.i("Start push folder sync worker")
        return provider.getDependency(dataManager).run {
            DataManagerChecker(this).waitUntilInitialized()
            // On Failure the worker logs, reports and returns failure, with no retry; Success only
            // logs.
            getMessagesFuture(entries).await().asResult().run {
                when (this) {
                    is ru.pelraro.kit.result.tools.Result.Success -> {
                        logger.i("Push folder sync worker success")
                        ListenableWorker.Result.success()
                    }
                    is ru.pelraro.kit.result.tools.Result.Failure -> {
                        logger.e("Push folder sync worker failed")
                        reportFailure()
                        ListenableWorker.Result.failure()
                    }
                }
            }
        }
    }

    /**
     * Equality and hash use both folderId and profileId, so the HashSet keeps a single entry for a
     * repeated pair, such as folder 5 with the same profile.
     */
    class SyncEntry(val folderId: Long, val profileId: String) : Serializable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as SyncEntry
            if (folderId != other.folderId) return false
            return profileId == other.profileId
        }

        override fun hashCode(): Int {
            // For folderId 2 the hash is 2L.hashCode() * 31 plus the profile hash, so entries that
            // are equal always hash alike.
            return folderId.hashCode() * 31 + profileId.hashCode()
        }

        companion object {
            /**
             * A fixed serialVersionUID keeps sets serialized into the input data readable by Java
             * serialization after the class changes.
             */
            @Suppress("ConstPropertyName")
            private const val serialVersionUID = 5171899330725128724L
        }
    }

    class PushSyncCommand(
        private val mContext: Context,
        entries: Set<SyncEntry>
    ) : CallbackCommandGroup(), PushSyncExecutor {

        /**
         * One builder per command serves every syncFolder call and marks each sync request as
         * background-initiated.
         */
        private val builder =
            SyncCommandBuilder
                .from(mContext)
                .withRequestInitiator(RequestInitiator.BACKGROUND)

        /**
         * Each folder command gets this group as its last argument, which is typed as the
         * PushSyncExecutor that this class implements.
         */
        init {
            entries.forEach { entry ->
                addCommand(SyncPushesFolderCommand(mContext, entry.folderId, entry.profileId, this))
            }
        }

        /**
         * Once super.onExecute returns, the group's own result is set to OK without looking at the
         * child results.
         */
        override fun onExecute(selector: ExecutorSelector): Any? {
            super.onExecute(selector)
            setResult(CommandStatus.OK<Any?>())
            return getResult()
        }

        /**
         * The smart sync command built from params is wrapped in an authorized request using the
         * login and folder state from the mailbox context, then added to the given group, not to
         * this one.
         */
        override fun syncFolder(
            params: LoadMailsParams<Long>,
            commandGroup: CallbackCommandGroup,
            callback: PushSyncExecutor.Callback,
        ) {
            val syncPushes = builder.createSyncSmartCommand(params)
            commandGroup.addCommand(
                AuthorizedCommandImpl.createRequest(
                    mContext,
                    MailboxContextUtil.getLogin(params.mailboxContext),
                    MailboxContextUtil.getFolderState(params.mailboxContext),
                    syncPushes
                ),
                { _, _, result ->
                    if (result is CommandStatus<*>) {
                        // Only results that are CommandStatus reach the callback; any other result
                        // is dropped without calling it.
                        callback.onSyncCompleted(result)
                    }
                },
            )
        }
    }

    companion object
}
