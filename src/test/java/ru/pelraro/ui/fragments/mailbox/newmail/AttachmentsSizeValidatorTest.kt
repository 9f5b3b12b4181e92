package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.pelraro.registration.validator.UserDataValidator

/**
 * Attach files when composing: the size checks the compose screen runs on the total of the
 * attachments, for mail attachments and for cloud links.
 */
class AttachmentsSizeValidatorTest {

    private fun errorOf(result: UserDataValidator.Result) = result as UserDataValidator.ResStrResult

    @Test
    fun mailAttachmentsUseTheDefaultLimitOrAreSwitchedOff() {
        val byDefault = AttachmentsSizeValidator(-1L)
        assertFalse(byDefault.getValidationResult(26214400L).isError)
        val tooBig = errorOf(byDefault.getValidationResult(26214401L))
        assertEquals(R.string.attachments_too_big_quota, tooBig.stringResId)
        assertArrayEquals(arrayOf<Any>("25.0 MB"), tooBig.arg)

        // A limit of 0 switches attachments off: any content is refused with its own message.
        assertEquals(R.string.attachments_disable, errorOf(AttachmentsSizeValidator(0L).getValidationResult(1L)).stringResId)
    }

    @Test
    fun cloudLinksPassUpToTheLimitAndANegativeTotalIsRefused() {
        val cloud = AttachmentsCloudSizeValidator(2048L)
        assertFalse(cloud.getValidationResult(2048L).isError)
        assertArrayEquals(arrayOf<Any>("2.0 KB"), errorOf(cloud.getValidationResult(2049L)).arg)
        kotlin.runCatching { cloud.getValidationResult(-1L) }.let { assertEquals(IllegalArgumentException::class, it.exceptionOrNull()!!::class) }
    }
}
