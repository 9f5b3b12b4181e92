package ru.pelraro.logic.content.sync

/**
 * Kinds of mail changes that are applied locally at once and sent to the server later as pending
 * sync actions. [toSyncActionTypeInfo] gives the factories of each kind.
 */
enum class SyncActionType {
    CHANGE_MAIL_META_THREAD,
    DROP_MAIL_CATEGORY,
    CHANGE_MAIL_TRANSACTION_CATEGORY,
    CHANGE_MAIL_FOLDER_MARK,
    CHANGE_MAIL_FOLDER_MOVE,
    CHANGE_MAIL_FOLDER_ARCHIVE,
    CHANGE_MAIL_SNOOZE,
    KARMA_UNSUBSCRIBE,
    ARCHIVE_MAIL,
    COLORED_TAG
}
