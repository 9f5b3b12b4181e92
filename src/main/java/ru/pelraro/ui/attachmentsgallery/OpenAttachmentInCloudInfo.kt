/*
 * Immutable pair of cloud flags with hand-written equals, hashCode and toString. Only
 * cloudIsAbleToOpenFile has a getter, while canOpenFileInCloud affects only equality, hashing and
 * the string form.
 */
package ru.pelraro.ui.attachmentsgallery

class OpenAttachmentInCloudInfo(
    private val canOpenFileInCloud: Boolean,
    private val cloudIsAbleToOpenFile: Boolean
) {
    fun isCloudAbleToOpenFile(): Boolean {
        return cloudIsAbleToOpenFile
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenAttachmentInCloudInfo) return false
        if (canOpenFileInCloud != other.canOpenFileInCloud) return false
        if (cloudIsAbleToOpenFile != other.cloudIsAbleToOpenFile) return false
        return true
    }

    override fun hashCode(): Int {
        // Example: (true, false) hashes to 31*1+0 = 31, (false, true) to 1, and (true, true) to
        // 32.
        var result = if (canOpenFileInCloud) 1 else 0
        result = 31 * result + (if (cloudIsAbleToOpenFile) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "OpenAttachmentInCloudInfo(" +
                "canOpenFileInCloud=$canOpenFileInCloud, " +
                "cloudIsAbleToOpenFile=$cloudIsAbleToOpenFile" +
                ")"
    }
}
