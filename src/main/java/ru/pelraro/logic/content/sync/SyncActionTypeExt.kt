/*
 * Maps each SyncActionType constant to its SyncActionTypeInfo and exposes that info's sync, add
 * and delete factories as extension functions. Each accessor repeats the lookup on every call and
 * reads one property of the result.
 */
package ru.pelraro.logic.content.sync

fun SyncActionType.toSyncActionsFactory(): SyncActionsFactory<*> = toSyncActionTypeInfo().syncActionsFactory

fun SyncActionType.toAddActionsFactory(): AddActionFactory<Any> = toSyncActionTypeInfo().addActionsFactory

fun SyncActionType.toDeleteActionsFactory(): DeleteActionsFactory = toSyncActionTypeInfo().deleteActionsFactory

/**
 * As a when expression with no else branch, it must cover every constant, so a new SyncActionType
 * value needs a branch here to compile.
 */
fun SyncActionType.toSyncActionTypeInfo(): SyncActionTypeInfo = when (this) {
    SyncActionType.CHANGE_MAIL_META_THREAD -> SyncActionTypeInfo.CHANGE_MAIL_META_THREAD
    SyncActionType.DROP_MAIL_CATEGORY -> SyncActionTypeInfo.DROP_MAIL_CATEGORY
    SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY -> SyncActionTypeInfo.CHANGE_MAIL_TRANSACTION_CATEGORY
    SyncActionType.CHANGE_MAIL_FOLDER_MARK -> SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MARK
    SyncActionType.CHANGE_MAIL_FOLDER_MOVE -> SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MOVE
    SyncActionType.CHANGE_MAIL_FOLDER_ARCHIVE -> SyncActionTypeInfo.CHANGE_MAIL_FOLDER_ARCHIVE
    SyncActionType.CHANGE_MAIL_SNOOZE -> SyncActionTypeInfo.CHANGE_MAIL_SNOOZE
    SyncActionType.KARMA_UNSUBSCRIBE -> SyncActionTypeInfo.KARMA_UNSUBSCRIBE
    SyncActionType.ARCHIVE_MAIL -> SyncActionTypeInfo.ARCHIVE_MAIL
    SyncActionType.COLORED_TAG -> SyncActionTypeInfo.COLORED_TAG
}
