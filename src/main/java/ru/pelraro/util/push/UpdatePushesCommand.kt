package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.cmd.database.GetDataForPushesCommand
import ru.pelraro.data.cmd.database.GetPushDbCommandInProfile
import ru.pelraro.data.cmd.database.PushDbCommandBase
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.SelectRequestExecutor
import ru.pelraro.logic.sync.PushFolderSyncWorker
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.march.internal.work.WorkRequest
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

class UpdatePushesCommand(
    private val pushTypes: List<PushConfigurationType>,
    private val context: Context,
    private val profile: String,
    deletedPushes: List<NewMailPush>
) : CallbackCommandGroup() {

    companion object {
        const val SYNCED_FOLDER_KEY = "SYNCED_FOLDER_KEY"
    }

    private val logger = Log.getLog("UpdatePushesCommand")
    /**
     * Set in the first callback, before any database read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var deletedEntities: List<Entity.NotificationData>
        private set
    /**
     * Set in the last stage, and it holds only pushes whose folder is known once
     * refreshPushInFolders has run.
     */
    lateinit var pushes: List<Entity.NotificationData>
        private set

    init {
        // Starts the callback chain at construction time, so the group's command list begins with
        // the deleted-push lookup.
        startGroupingPushesToRemove(deletedPushes)
    }

    /**
     * Counts sync attempts per folder and reports when the count before this call is already at
     * least 1; for example, a stored 1 reports "2 times" as 1 and then stores 2.
     */
    private fun checkAlreadySyncedFolder(folderId: Long) {
        val sharedPref = context.getSharedPreferences("ru.pelraro.mailapp.push_folder_sync_worker_prefs", Context.MODE_PRIVATE)
        val prefKey = "${SYNCED_FOLDER_KEY}_${folderId}"
        val syncCount = sharedPref.getInt(prefKey, 0)
        if (syncCount >= 1) {
            logger.e("Folder with id: $folderId already tried to sync")
            sendAssertFolderIsNull(folderId, syncCount)
        }
        with(sharedPref.edit()) {
            putInt(prefKey, syncCount + 1)
            // commit writes synchronously, so the new count is stored before the work below is
            // scheduled.
            commit()
        }
    }

    private fun loadActualPushesFromDb() {
        val params = PushDbCommandBase.Params(profile)
        addCommand(GetPushDbCommandInProfile(context, params, SelectRequestExecutor())) { _, _, resultCat ->
            val dbPushes = resultCat?.list
            // A null result, whether a missing list or a missing result object, counts as no
            // stored pushes and still reaches refreshPushInFolders, so the group always gets a
            // result.
            if (dbPushes != null) {
                startGroupingActualPushes(dbPushes)
            } else {
                pushes = listOf()
                refreshPushInFolders()
            }
        }
    }

    private fun refreshPushInFolders() {
        val folderSyncEntries = pushes
            .filter { it.folder == null }
            .map { PushFolderSyncWorker.SyncEntry(it.push.folderId, it.push.profileId) }
        // Copy taken before the filter on the next line, so the log keeps the full list, including
        // pushes that have no folder.
        var syncedPushes = pushes.toMutableList()
        pushes = pushes.filter { it.folder != null }
        if (folderSyncEntries.isNotEmpty()) {
            val folderIds = folderSyncEntries.map { it.folderId }
            // The id is built from every folder id in order, without removing duplicates: folders
            // 5, 5 and 7 give "PushFolderSyncWorkerUniqueId_5_5_7". Because of KEEP, pending work
            // with the same id is not replaced.
            val uniqueWorkId = "PushFolderSyncWorkerUniqueId_${folderIds.joinToString("_")}"
            logger.i("Launching work: $uniqueWorkId")
            logger.i("Sync for these entries: $folderSyncEntries")
            logger.i("Sync for these pushes: $syncedPushes")
            // Each folder counts once toward the attempt limit, however many pushes it holds.
            folderIds.distinct().forEach {
                checkAlreadySyncedFolder(it)
            }
            val work = WorkRequest.Builder(PushFolderSyncWorker::class.java, uniqueWorkId)
                .data(PushFolderSyncWorker.Params().apply {
                    entries = folderSyncEntries.toHashSet()
                }.toData())
                .constraints(WorkRequest.Constraints.NETWORK)
                .existingWorkRule(WorkRequest.ExistingWorkRule.KEEP)
                .build()
            Locator.locate(context, WorkScheduler::class.java).schedule(work)
        }
        // OK is reported whether or not any sync work was scheduled.
        setResult(CommandStatus.OK<Any?>())
    }

    private fun sendAssertFolderIsNull(folderId: Long, times: Int) {
        val message = "Folder $folderId from push is null, $times times"
        // The report goes through the asserter configuration looked up by the name
        // "NullFolderAsserter".
        AsserterFactory.create(Locator.from(context).locate(AsserterConfigFactory::class.java).createByName("NullFolderAsserter"))
            .report(
                message,
                RuntimeException(message),
                Descriptions.composite(listOf(Descriptions.constant("folderId: $folderId, times: $times")))
            )
    }

    private fun startGroupingActualPushes(dbPushes: List<NewMailPush>) {
        val params = GetDataForPushesCommand.Params(dbPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, params)) { _, _, result ->
            pushes = result?.obj as? List<Entity.NotificationData> ?: listOf()
            refreshPushInFolders()
        }
    }

    private fun startGroupingPushesToRemove(deletedPushes: List<NewMailPush>) {
        val params = GetDataForPushesCommand.Params(deletedPushes, profile)
        addCommand(GetDataForPushesCommand(pushTypes, context, params)) { _, _, result ->
            deletedEntities = result?.obj as? List<Entity.NotificationData> ?: listOf()
            loadActualPushesFromDb()
        }
    }
}
