/*
 * Checks a total attachment size against the link-attachment limit. A total over the limit returns
 * the too-big message with the formatted limit, and anything else returns OK.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.utils.formatFileSize

class AttachmentsCloudSizeValidator(maxLinkAttachmentSize: Long) : UserDataValidator<Long>() {
    /**
     * A negative limit is clamped to 0, so any positive total then fails.
     */
    private val maxLinkAttachmentSize = maxLinkAttachmentSize.coerceAtLeast(0)

    override fun getValidationResult(attachmentsFullSize: Long): UserDataValidator.Result {
        require(attachmentsFullSize >= 0) { "attachmentsFullSize must be >=0, attachmentsFullSize = $attachmentsFullSize" }
        return if (attachmentsFullSize > maxLinkAttachmentSize) {
            ResStrResult(R.string.attachments_too_big_quota, formatFileSize(maxLinkAttachmentSize))
        } else {
            OkResult()
        }
    }
}
