/*
 * Keeps the classification of the last opened mail in a process-wide singleton so a later
 * move-to-folder action can send the matching analytics event. rememberMailData must run before
 * reportMoveToFolder, and each report consumes the stored data.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessageContent

object MoveToAnalyticsManager {

    private var pendingMail: MailData? = null

    @JvmStatic
    fun rememberMailData(messageContent: MailMessageContent?) {
        // A null content leaves any earlier pending mail in place.
        messageContent?.let {
            val isOfficial = it.isOfficial || it.isOfficialNewsletter
            val isTrusted = it.isBimiMessage || it.isBimiImportantMessage
            val mailId = it.getId()
            pendingMail = MailData(isOfficial, isTrusted, mailId)
        }
    }

    @JvmStatic
    fun reportMoveToFolder(context: Context, folderId: Long) {
        pendingMail?.let { data ->
            when {
                data.isOfficial -> MailAppDependencies.analytics(context).onOfficialMailMoveToFolder(
                    false,
                    data.mailId,
                    folderId
                )

                data.isTrusted -> MailAppDependencies.analytics(context).onTrustedMailMoveToFolder(
                    false,
                    data.mailId,
                    folderId
                )
            }
        }
        // Cleared even when nothing matched, so one remembered mail is reported at most once.
        pendingMail = null
    }

    data class MailData(
        val isOfficial: Boolean,
        val isTrusted: Boolean,
        val mailId: String
    )
}
