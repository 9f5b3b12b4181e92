/*
 * Looks up a display name for a mailbox folder id, possibly none.
 */
package ru.pelraro.ui.fragments.mailbox.filter

interface MailboxFolderNameProvider {
    fun getFolderName(folderId: Long): String?
}
