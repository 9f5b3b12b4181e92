/*
 * Merges an incoming mail message into a stored one while keeping some stored values. mergeInto
 * first saves several of the target's fields, then lets mapFrom copy the incoming data over the
 * target. It then puts back the generated id every time. The thread id and snippet come back only
 * when the incoming values are missing, and the metadata strings only when shouldUpdateMeta is
 * false. Last, saveLocalChanges puts back any pending local edits recorded in a nonzero bitmask.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ChangesBitmask
import ru.pelraro.util.log.Log

internal class MailMessageMapper @JvmOverloads constructor(
    private val shouldUpdateMeta: Boolean = true
) {

    private companion object {
        private val LOG = Log.getLog("MailMessageMapper")
    }

    // Re-applies the locally changed fields selected by the bitmask
    private fun saveLocalChanges(element: MailMessage, localChangesInfo: LocalChangesInfo) {
        LOG.d("saveLocalChanges")
        // The saved bitmask is written back first so the pending edits stay recorded after mapFrom
        // has run.
        element.localChangesBitmask = localChangesInfo.localChangesBitmask
        val bits = ChangesBitmask.Builder(localChangesInfo.localChangesBitmask).build()
        if (bits.getBit(0)) {
            element.isUnread = localChangesInfo.isUnread
        }
        if (bits.getBit(1)) {
            element.isFlagged = localChangesInfo.isFlagged
        }
        if (bits.getBit(5)) {
            element.isPinned = localChangesInfo.isPinned
        }
        // Any one of bits 2, 4 or 8 brings back the stored folder id, so those local edits are not
        // undone by the incoming folder.
        if (bits.getBit(2) || bits.getBit(4) || bits.getBit(
                8
            )
        ) {
            LOG.d("saveLocalChanges ChangesBitmask.SPAM_NOSPAM_BIT_INDEX) || bits.getBit(ChangesBitmask.MOVE_BIT_INDEX || bits.getBit(ChangesBitmask.UNSUBSCRIBE_BIT_INDEX)")
            element.folderId = localChangesInfo.folderId
        }
    }

    fun mergeInto(from: MailMessage, to: MailMessage) {
        val generatedId = to.generatedId
        val mailThreadId = to.mailThreadId
        val snippet = to.snippet
        // These values are read from the stored row before mapFrom runs, so they reflect the local
        // state and not the incoming message.
        val localChangesInfo = LocalChangesInfo(to.localChangesBitmask, to.folderId, to.isFlagged, to.isUnread, to.isPinned)
        val metaData = to.metaData
        val mailPaymentsMeta: String = to.mailPaymentsMeta
        val goToActionMeta: String = to.goToActionMeta
        val eventICSMeta: String = to.eventICSMeta
        val eventMLMeta: String = to.eventMLMeta

        to.mapFrom(from, to)

        if (!shouldUpdateMeta) {
            to.metaData = metaData
            to.mailPaymentsMeta = mailPaymentsMeta
            to.goToActionMeta = goToActionMeta
            to.eventICSMeta = eventICSMeta
            to.eventMLMeta = eventMLMeta
        }
        to.generatedId = generatedId
        // An incoming message with no thread id keeps the stored one. An incoming non-null id
        // replaces it.
        if (to.mailThreadId == null) {
            to.mailThreadId = mailThreadId
        }
        // TextUtils.isEmpty is true for null and for "", so a blank incoming snippet keeps the
        // stored text.
        if (TextUtils.isEmpty(to.snippet)) {
            to.snippet = snippet
        }
        // A zero mask means no pending local edits, so the merged values stand. For example, mask
        // 3 sets bits 0 and 1 and brings back only unread and flagged.
        if (localChangesInfo.localChangesBitmask != 0) {
            saveLocalChanges(to, localChangesInfo)
        }
    }
}
