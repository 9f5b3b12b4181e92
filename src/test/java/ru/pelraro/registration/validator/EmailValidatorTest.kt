/*
 * Runs EmailValidator with resources from the Robolectric application. Each result is cast to the
 * type it carries: ResStrResult for a single message and InvalidCharsResult for a list of
 * offending characters. The minimum length is read from the integer resource, so the tests follow
 * whatever value it holds.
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
 * The mailbox-name rules of the new-mailbox form: the checks run in a fixed order and the
 * first that fails gives the message; the length limits are inclusive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EmailValidatorTest {

    private val app = RuntimeEnvironment.getApplication()
    private val resources = ContextResourceProvider.fromContext(app)
    private val validator = EmailValidator(resources)
    /**
     * Read from resources, so the boundary test below follows the resource value.
     */
    private val min = app.resources.getInteger(R.integer.email_min_length)

    private fun errorOf(name: String) =
        (validator.getValidationResult(name) as UserDataValidator.ResStrResult).stringResId

    @Test
    fun acceptsNamesWithinTheRules() {
        assertFalse(validator.getValidationResult("ivan.petrov-1990").isError)
        // 31 characters pass while 32 fail, so the upper limit of 31 is inclusive.
        assertFalse(validator.getValidationResult("a".repeat(31)).isError)
        // A name of exactly the minimum length passes.
        assertFalse(validator.getValidationResult("b".repeat(min)).isError)
    }

    @Test
    fun firstFailingCheckGivesTheMessage() {
        // An empty name gets the "write" message, ahead of the length checks.
        assertEquals(R.string.reg_err_email_write, errorOf(""))
        assertEquals(R.string.reg_err_email_long, errorOf("a".repeat(32)))
        // Cyrillic is reported before the border and character checks.
        assertEquals(R.string.mapp_russian_letters_alert, errorOf(".иван"))
        // A leading dot fails the first-character check, and a trailing underscore fails the
        // last-character check.
        assertEquals(R.string.reg_err_email_first_char, errorOf(".ivan"))
        assertEquals(R.string.reg_err_email_last_char, errorOf("ivan_"))

        // Spaces are listed as validator.spaceLabel, each character appears once in order of
        // appearance, and the digit and letters pass.
        val chars = validator.getValidationResult("iv an#1!x") as BaseStringValidator.InvalidCharsResult
        assertEquals(R.string.reg_err_email_should_not_contain, chars.stringResId)
        assertEquals(listOf(validator.spaceLabel, "#", "!"), chars.charsList)
    }
}
