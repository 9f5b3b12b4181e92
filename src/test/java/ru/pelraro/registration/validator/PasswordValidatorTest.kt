/*
 * Tests the new-mailbox password validator with a Robolectric-backed resource provider. A strong
 * password passes. Each weak password must give a specific string resource. Forbidden characters
 * come back as a list with no repeats, rendered into one message. The validator is built once per
 * test instance with a login already set, so the like-username case has something to compare
 * against.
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

/** The password rules of the new-mailbox form, with messages from the app's resources. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PasswordValidatorTest {

    private val resources = ContextResourceProvider.fromContext(RuntimeEnvironment.getApplication())
    /**
     * The login set here is the exact string the like-username case passes as a password, so that
     * case depends on this call running before any validation.
     */
    private val validator = PasswordValidator(resources).apply { setLogin("ivan.petrov") }

    /**
     * Casts to ResStrResult, so a case that yields another result type fails with
     * ClassCastException rather than an assertion error.
     */
    private fun errorOf(password: String) =
        (validator.getValidationResult(password) as UserDataValidator.ResStrResult).stringResId

    @Test
    fun acceptsStrongPassword() {
        assertFalse(validator.getValidationResult("Tr0ub4dor&3").isError)
    }

    @Test
    fun rejectsWeakPasswordsWithTheirReason() {
        assertEquals(R.string.reg_err_password_small, errorOf("a1b2c"))
        // 41 characters, which the test expects to exceed the allowed length.
        assertEquals(R.string.reg_err_password_long, errorOf("a".repeat(41)))
        assertEquals(R.string.reg_err_password_like_username, errorOf("ivan.petrov"))
        assertEquals(R.string.reg_err_password_only_digit, errorOf("20240917"))
        assertEquals(R.string.reg_err_password_similar, errorOf("12.05.1990"))
        assertEquals(R.string.reg_err_password_similar, errorOf("abcabcab"))
        assertEquals(R.string.reg_err_password_similar, errorOf("qwerty123"))
    }

    @Test
    fun listsEachForbiddenCharacterOnce() {
        // The password holds two spaces and two 'ö'. The expected list has each once, in order of
        // first appearance, with the space shown through the validator's spaceLabel.
        val result = validator.getValidationResult("pass wörd ö1") as BaseStringValidator.InvalidCharsResult

        assertEquals(listOf(validator.spaceLabel, "ö"), result.charsList)
        val error = resources.getString(R.string.reg_err_password_should_not_contain_charset)
        // The expected message is the error text, then the labels joined by the 'and' string, all
        // separated by single spaces.
        assertEquals(
            "$error ${validator.spaceLabel} ${resources.getString(R.string.and)} ö",
            result.getErrorMessage(resources)
        )
    }
}
