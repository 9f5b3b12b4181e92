/*
 * Checks a total attachment size against the regular attachment limit and returns OK or an error
 * message. A negative total throws IllegalArgumentException.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.utils.formatFileSize

class AttachmentsSizeValidator(maxAttachmentSize: Long) : UserDataValidator<Long>() {
    private val maxAttachmentSize =
            if (maxAttachmentSize == -1L) {
                26214400L
            } else {
                maxAttachmentSize
            }

    override fun getValidationResult(attachmentsFullSize: Long): UserDataValidator.Result {
        require(attachmentsFullSize >= 0) { "attachmentsFullSize must be >=0, attachmentsFullSize = $attachmentsFullSize" }
        // With a limit of 0, a total of 0 still passes, and any positive total gets the disabled
        // message.
        return if (attachmentsFullSize > maxAttachmentSize) {
            // Лимит больше 0 - превышен допустимый размер вложений,
            // иначе вложения отключены
            if (maxAttachmentSize > 0) {
                ResStrResult(R.string.attachments_too_big_quota, formatFileSize(maxAttachmentSize))
            } else {
                ResStrResult(R.string.attachments_disable)
            }
        } else {
            OkResult()
        }
    }
}
