/*
 * Matches attachments by file extension, ignoring case.
 */
package ru.pelraro.config.viewer

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.utils.FileUtils

class ExtensionCondition(private val extension: String) : Condition {
    /**
     * The extension is read from fullName, and from uri only when fullName yields null; a null
     * extension means no match.
     */
    override fun matches(attach: AttachInformation) =
            (FileUtils.getFileExtension(attach.fullName) ?: FileUtils.getFileExtension(attach.uri))?.equals(extension, ignoreCase = true) == true
}
