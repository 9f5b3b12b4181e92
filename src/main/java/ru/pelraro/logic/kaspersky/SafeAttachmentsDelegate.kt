/*
 * Grades an attachment SAFE only when it is not flagged unsafe, its scan status is HEALTHY and its
 * extension is allowed; any other attachment is UNCHECKED. getAttachStatus here never returns
 * DANGEROUS. For lists, items that are not AttachInformation are dropped, a DANGEROUS item would
 * decide the result first, and SAFE then requires every item to be SAFE.
 */
package ru.pelraro.logic.kaspersky

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.util.log.Log
import ru.pelraro.utils.FileUtils

class SafeAttachmentsDelegate(
    safeExtensions: List<String>,
) : AttachStatusManager {

    /**
     * Lowercased once so that matching ignores case. An empty list allows every extension.
     */
    private val safeExtensions: List<String> = safeExtensions.map { it.lowercase() }

    override fun getCombinedStatus(attaches: List<*>): AttachStatus {
        val attachInfo = attaches.filterIsInstance<AttachInformation>()

        // An empty list, or one with no AttachInformation items, yields UNCHECKED rather than
        // SAFE.
        if (attachInfo.isEmpty()) {
            return AttachStatus.UNCHECKED
        }

        if (attachInfo.any { getAttachStatus(it) == AttachStatus.DANGEROUS }) {
            return AttachStatus.DANGEROUS
        }

        return if (attachInfo.all { getAttachStatus(it) == AttachStatus.SAFE }) AttachStatus.SAFE else AttachStatus.UNCHECKED
    }

    override fun getAttachStatus(attach: AttachInformation): AttachStatus {
        val fileExtension = FileUtils.getFileExtension(attach.fullName)

        if (fileExtension.isNullOrBlank()) {
            log.i("Can't get extension for filename: ${attach.fullName}")
            return AttachStatus.UNCHECKED
        }

        // The extension comes with a leading dot
        val extension = fileExtension.substring(1).lowercase()

        return if (!attach.isUnsafe && attach.scanStatus == AttachInformation.ScanStatus.HEALTHY
            && (safeExtensions.isEmpty() || safeExtensions.contains(extension))
        ) {
            AttachStatus.SAFE
        } else AttachStatus.UNCHECKED
    }

    companion object {
        private val log = Log.getLog("SafeAttachmentsDelegate")
    }
}
