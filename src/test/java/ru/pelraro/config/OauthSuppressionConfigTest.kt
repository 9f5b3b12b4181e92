/*
 * Sets two regular expressions on the built-in DTO's auth flow and builds the full app
 * configuration through MailAppConfigurationFactory, using real providers over the test
 * application. The assertions read the compiled patterns back from the configuration and match
 * sample logins against them.
 */
package ru.pelraro.config

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.logic.plates.RustoreInfoProviderImpl
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.utils.TimeUtils

/**
 * The auth flow's new_logins_suppress_oauth and existing_logins_suppress_oauth rules decide which
 * logins sign in with a password instead of OAuth, for a new and for an existing account.
 */
@RunWith(RobolectricTestRunner::class)
class OauthSuppressionConfigTest {

    @Test
    fun suppressionRulesAreTakenFromTheAuthFlow() {
        val app = RuntimeEnvironment.getApplication()
        val dto = DTOConfigurationImpl()
        (dto.config.authFlow as DTOConfigurationImpl.ConfigImpl.AuthFlowImpl).apply {
            // The dots are escaped, so only a literal dot matches. matches() requires the whole
            // login to fit the pattern.
            setNewLoginsSuppressOauth(".*@new\\.ru")
            setExistingLoginsSuppressOauth(".*@old\\.ru")
        }
        val configuration = MailAppConfigurationFactory().createMailAppConfiguration(dto, StorageProviderImpl.from(app),
            TimeUtils.Time(), AnalyticsSenderImpl(app), emptyList(), RustoreInfoProviderImpl(app))

        assertTrue(configuration.newLoginSuppressedOauth.matcher("user@new.ru").matches())
        // A login from the other rule's domain must not match, which shows the two rules are kept
        // apart.
        assertFalse(configuration.newLoginSuppressedOauth.matcher("user@old.ru").matches())
        assertTrue(configuration.existingLoginSuppressedOauth.matcher("user@old.ru").matches())
    }
}
