/*
 * Caps how many DEFAULT-upload attachments a list may hold, leaving entries of other upload types
 * untouched.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.UploadType

object AttachesCountLimiter {
    @JvmStatic
    fun limitAttaches(attaches: List<MailAttacheEntry>, maxCount: Int): List<MailAttacheEntry> {
        // The list is cut only when more than maxCount entries are DEFAULT; otherwise the input
        // list itself is returned. For example, with maxCount 2 and types D,C,D,D there are three
        // DEFAULT entries, so the list is cut.
        val needToCut = attaches.size > maxCount && attaches.count { it.uploadType == UploadType.DEFAULT } > maxCount
        return if (needToCut) {
            var includedCount = 0
            val newAttaches: MutableList<MailAttacheEntry> = ArrayList()
            for (mailAttacheEntry in attaches) {
                if (mailAttacheEntry.uploadType == UploadType.DEFAULT) {
                    includedCount++
                }
                // Non-DEFAULT entries are always kept, and DEFAULT entries after the first
                // maxCount are dropped, with order preserved. In the example the result is D,C,D.
                if (includedCount <= maxCount || mailAttacheEntry.uploadType != UploadType.DEFAULT) {
                    newAttaches.add(mailAttacheEntry)
                }
            }
            newAttaches
        } else {
            attaches
        }
    }
}
