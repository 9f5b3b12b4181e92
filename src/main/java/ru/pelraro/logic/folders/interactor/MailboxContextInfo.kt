/*
 * Holds the account, folder id and transport of a mailbox view. The params factory branches on the
 * folder id.
 */
package ru.pelraro.logic.folders.interactor

data class MailboxContextInfo(
        val account: String,
        val folderId: Long,
        val transport: String
)
