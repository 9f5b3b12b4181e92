package ru.pelraro.logic.content.sync

import ru.pelraro.data.entities.ChangeSnoozeSyncInfo
import ru.pelraro.data.entities.KarmaUnsubscribeInfo
import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo
import ru.pelraro.data.entities.sync.folders.ArchiveSyncInfo
import ru.pelraro.data.entities.sync.folders.ChangeFolderMarkSyncInfo
import ru.pelraro.data.entities.sync.folders.ChangeFolderMoveSyncInfo
import ru.pelraro.data.entities.sync.folders.ColoredTagsSyncInfo

/**
 * For each kind of pending sync action: the factory that applies the change locally and stores it
 * (add), the one that turns stored actions into server requests (sync) and the one that deletes
 * stored actions (delete). Meta thread, category drop and transaction category changes are all
 * stored as [ChangeMailCategorySyncInfo]; folder move and folder archive as
 * [ChangeFolderMoveSyncInfo].
 */
@Suppress("UNCHECKED_CAST")
enum class SyncActionTypeInfo(
    val addActionsFactory: AddActionFactory<Any>,
    val syncActionsFactory: SyncActionsFactory<*>,
    val deleteActionsFactory: DeleteActionsFactory
) {
    CHANGE_MAIL_META_THREAD(
        AddChangeMetaThreadFactory() as AddActionFactory<Any>, SyncChangeMailCategoryFactory(),
        DeleteActionsFactory(ChangeMailCategorySyncInfo::class.java)
    ),
    DROP_MAIL_CATEGORY(
        AddDropCategoriesFactory() as AddActionFactory<Any>, SyncChangeMailCategoryFactory(),
        DeleteActionsFactory(ChangeMailCategorySyncInfo::class.java)
    ),
    CHANGE_MAIL_TRANSACTION_CATEGORY(
        AddChangeTransactionsCategoriesFactory() as AddActionFactory<Any>, SyncChangeMailCategoryFactory(),
        DeleteActionsFactory(ChangeMailCategorySyncInfo::class.java)
    ),
    CHANGE_MAIL_FOLDER_MARK(
        AddChangeFolderMarkFactory() as AddActionFactory<Any>, SyncChangeFolderMarkFactory(),
        DeleteActionsFactory(ChangeFolderMarkSyncInfo::class.java)
    ),
    CHANGE_MAIL_FOLDER_MOVE(
        AddChangeFolderMoveFactory() as AddActionFactory<Any>, SyncChangeFolderMoveFactory(),
        DeleteActionsFactory(ChangeFolderMoveSyncInfo::class.java)
    ),
    CHANGE_MAIL_FOLDER_ARCHIVE(
        AddChangeFolderArchiveFactory() as AddActionFactory<Any>, SyncChangeFolderArchiveFactory(),
        DeleteActionsFactory(ChangeFolderMoveSyncInfo::class.java)
    ),
    CHANGE_MAIL_SNOOZE(
        AddRemindLetterFactory() as AddActionFactory<Any>, SyncSnoozeFactory(),
        DeleteActionsFactory(ChangeSnoozeSyncInfo::class.java)
    ),
    KARMA_UNSUBSCRIBE(
        AddKarmaUnsubscribeFactory() as AddActionFactory<Any>, SyncKarmaUnsubscribeFactory(),
        DeleteActionsFactory(KarmaUnsubscribeInfo::class.java)
    ),
    ARCHIVE_MAIL(
        AddArchiveMailFactory() as AddActionFactory<Any>, SyncArchiveMailFactory(),
        DeleteActionsFactory(ArchiveSyncInfo::class.java)
    ),
    COLORED_TAG(
        AddChangeColoredTagsFactory() as AddActionFactory<Any>, SyncColoredTagsFactory(),
        DeleteActionsFactory(ColoredTagsSyncInfo::class.java)
    )
}
