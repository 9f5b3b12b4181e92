/*
 * Sets each attachment's uploadType in place, choosing regular sending (DEFAULT) or cloud (CLOUD).
 * If cloud upload is unavailable or there is no link-attach quota, every entry becomes DEFAULT.
 * Otherwise entries of at most 20 bytes are handled first and use up the regular size budget.
 * Larger entries then take DEFAULT in list order while budget and count allow; the rest go to
 * CLOUD.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.UploadType
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor

class AttachmentUploadTypeSetter(
        private val editor: AttachmentsEditor,
        private val quotasStorage: SharedPrefMailQuotasStorage
) {

    fun updateUploadTypes(isCloudUploadAvailable : Boolean) {
        val allAttachments: List<MailAttacheEntry> = editor.attachments
        val hasQuota = quotasStorage.hasLinkAttachQuota()

        if (!isCloudUploadAvailable || !hasQuota) {
            allAttachments.forEach { it.uploadType = UploadType.DEFAULT }
            return
        }

        val maxTotalCloudSize = quotasStorage.getLinkAttachLimitBytes()

        var needDefaultsCount = 0L
        // This is the remaining byte budget for DEFAULT entries. Small files are subtracted
        // without any check, so it can go negative and push every larger file to the cloud.
        var fileSizeLimitForDefaults = quotasStorage.getAttachLimitBytes().toLong()


        val lessThanSmallFileLimitNum = 20L
        // Small files always go as regular attachments
        allAttachments.filter { it.fileSizeInBytes <= lessThanSmallFileLimitNum }
                .forEach { entry ->
                    needDefaultsCount ++
                    fileSizeLimitForDefaults -= entry.fileSizeInBytes
                    entry.uploadType = UploadType.DEFAULT
                }

        // The rest stay regular while the remaining limit and count allow, otherwise go to the cloud
        allAttachments.filter { it.fileSizeInBytes > lessThanSmallFileLimitNum }
                .forEach { entry ->
                    val fileSizeInBytes = entry.fileSizeInBytes
                    // The counter also includes small files and grows even for entries that go to
                    // the cloud, so it counts position rather than DEFAULT picks. Example: limit
                    // 1000, small files of 10 and 20 bytes leave 970; a 500-byte file becomes
                    // DEFAULT, leaving 470; a 600-byte file becomes CLOUD.
                    needDefaultsCount ++
                    if (entry.sourceType != MailAttacheEntry.SourceType.MINICLOUD
                            && fileSizeInBytes <= fileSizeLimitForDefaults
                            && needDefaultsCount <= 100L) {
                        entry.uploadType = UploadType.DEFAULT
                        fileSizeLimitForDefaults -= fileSizeInBytes
                    } else {
                        entry.uploadType = UploadType.CLOUD
                    }
                }


    }
}
