/*
 * Runs NameValidator with resources from the Robolectric application. Results are cast to
 * ResStrResult for a single message or to InvalidCharsResult, whose getErrorMessage assembles the
 * forbidden-character sentence from string resources.
 */
package ru.pelraro.registration.validator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.Authenticator.R
import ru.pelraro.utils.ContextResourceProvider

/**
 * The first-name field of the new-mailbox form: blank or over 40 chars is refused, and
 * forbidden characters are named once each, in order, in the message; emojis are allowed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NameValidatorTest {

    private val resources = ContextResourceProvider.fromContext(RuntimeEnvironment.getApplication())
    private val validator = NameValidator(resources)

    @Test
    fun nameRulesAndForbiddenCharsMessage() {
        // The emoji is a surrogate pair mixed with Cyrillic letters, and the whole name passes.
        assertFalse(validator.getValidationResult("Ива\uD83D\uDE00н").isError)
        // A name of only spaces counts as blank and gets the "small" message.
        assertEquals(R.string.reg_err_first_name_small, (validator.getValidationResult("  ") as UserDataValidator.ResStrResult).stringResId)
        // 41 characters are refused, so 40 is the upper limit.
        assertEquals(R.string.reg_err_first_name_long, (validator.getValidationResult("a".repeat(41)) as UserDataValidator.ResStrResult).stringResId)

        val result = validator.getValidationResult("<Ivan>: \"&<") as BaseStringValidator.InvalidCharsResult

        // The space is allowed, and the second "<" is not listed again, so five characters remain
        // in order of first appearance.
        assertEquals(listOf("<", ">", ":", "\"", "&"), result.charsList)
        // The message is the charset prefix, then all characters but the last joined by ", ", then
        // the "and" string and the last one: "<, >, :, \" and &".
        assertEquals(
            resources.getString(R.string.reg_err_first_name_exist_charset) + " <, >, :, \" " + resources.getString(R.string.and) + " &",
            result.getErrorMessage(resources)
        )
    }
}
