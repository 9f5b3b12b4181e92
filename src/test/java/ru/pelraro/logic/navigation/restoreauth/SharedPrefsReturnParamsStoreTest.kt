package ru.pelraro.logic.navigation.restoreauth

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.EmailServiceResources

/**
 * Restore auth: an interrupted sign-in is kept in the app's preferences, and when the
 * reminder brings the user back, the login screen gets the same account, type and service again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPrefsReturnParamsStoreTest {

    @Test
    fun interruptedLoginSurvivesStoreAndRestartsLoginWithSameAccount() {
        val factory = SharedPrefsReturnParamsStoreFactory(RuntimeEnvironment.getApplication())
        factory.create().params = LoginParams(
            "ann@gmail.com", EmailServiceResources.MailServiceResources.GOOGLE, Authenticator.Type.OAUTH, true
        )

        // Read back later through a new store, as the reminder worker does.
        val restored = factory.create().params!!
        assertEquals("Login", ReturnParams.resolveName(restored))
        assertEquals("true", ReturnParams.resolveHasAccounts(restored))

        val loginExtras = Bundle().also { restored.appendParamsToStartLoginActivity(it) }
        assertEquals("ann@gmail.com", loginExtras.getString("add_account_login"))
        assertEquals("OAUTH", loginExtras.getString("mailru_accountType"))
        assertEquals("LOGIN_TO_GOOGLE_DOMAIN", loginExtras.getString("EMAIL_SERVICE_TYPE"))
        assertEquals("Login", ReturnParams.fromBundle(loginExtras)!!.name)

        factory.create().params = null
        assertNull(factory.create().params)
    }
}
