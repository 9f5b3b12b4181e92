/*
 * Merges an incoming thread representation into a stored one in the same way as the message
 * mapper. mergeInto saves the generated id, snippet, local-changes payload and the local-change
 * fields, then calls mapFrom. After that it always puts back the id. The snippet comes back only
 * if the new one is empty, and the payload only if the new one has no folders. Last, the fields
 * chosen by a nonzero bitmask are put back.
 */
package ru.pelraro.data.cmd.database

import android.text.TextUtils
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ChangesBitmask

internal class MailThreadRepresentationMapper {

    // Re-applies the locally changed fields selected by the bitmask
    private fun saveLocalChanges(element: MailThreadRepresentation, localChangesInfo: LocalChangesInfo) {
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
        // Bits 2, 4 and 8 each keep the stored folder id; bits 0, 1 and 5 above guard unread,
        // flagged and pinned.
        if (bits.getBit(2) ||
            bits.getBit(4) ||
            bits.getBit(8)
        ) {
            element.folderId = localChangesInfo.folderId
        }
    }

    fun mergeInto(from: MailThreadRepresentation, to: MailThreadRepresentation) {
        val generatedId = to.generatedId
        val snippet = to.snippet
        val localChangesPayload = to.localChangesPayload
        val localChangesInfo = LocalChangesInfo(to.localChangesBitmask, to.folderId, to.isFlagged, to.isUnread, to.isPinned)

        // All values needed later are captured above, because this call copies the incoming
        // representation's fields onto the stored one.
        to.mapFrom(from, to, true)

        to.generatedId = generatedId
        if (TextUtils.isEmpty(to.snippet)) {
            to.snippet = snippet
        }
        // The stored payload comes back only when the payload after mapFrom parses to an empty
        // folder list.
        if (to.getPayloadAsFoldersList().isEmpty()) {
            to.localChangesPayload = localChangesPayload
        }

        if (localChangesInfo.localChangesBitmask != 0) {
            saveLocalChanges(to, localChangesInfo)
        }
    }
}
