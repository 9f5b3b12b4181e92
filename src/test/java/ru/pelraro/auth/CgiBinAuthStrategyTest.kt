/*
 * Checks CgiBinAuthStrategy.authenticate for a MailAccount given an empty Bundle. The result
 * bundle holds, under "intent", an Intent with ACTION_LOGIN aimed at the app's package and
 * carrying the account name as "authAccount". It also carries a nested OAuth bundle with the login
 * hint, account type, client id and an empty auth url. The strategy is built with a type-recording
 * visitor, the OAuth params provider, a MigrateToPostConfig with every flag false, and a factory
 * for the send-agent request.
 */
package ru.pelraro.auth

import android.content.Intent
import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.auth.request.CgiBinAuthSendAgentRequest
import ru.pelraro.auth.request.MigrateToPostConfig
import ru.pelraro.logic.auth.MailRuO2Params

/**
 * Sign in to the provider's own account: asked to authenticate a mail account without a
 * password, the strategy answers with the app's login intent carrying the account's OAuth data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CgiBinAuthStrategyTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun authenticateWithoutPasswordAnswersLoginIntentWithOAuthData() {
        // When called, the factory builds the request from the extras' web-auth url, which is an
        // empty string when absent, with the login fixed to the test account.
        val strategy = CgiBinAuthStrategy(
            Authenticator.TypeRecordingVisitor(), MailRuO2Params.MailRuOauthParamsProvider(),
            MigrateToPostConfig(false, false, false, false, false, false, false, false, false)
        ) { ctx, hostProvider, extras, usePost ->
            CgiBinAuthSendAgentRequest(ctx, hostProvider, extras.getString("login_extra_web_auth_n_url", ""), "ann@mail.example", usePost)
        }
        val account = MailAccount("ann@mail.example", "com.my.mail")
        val intent = strategy.authenticate(context, account, Bundle()).getParcelable<Intent>("intent")!!

        assertEquals(Authenticator.ACTION_LOGIN, intent.action)
        assertEquals(context.packageName, intent.`package`)
        assertEquals("ann@mail.example", intent.getStringExtra("authAccount"))
        val oauth = intent.getBundleExtra("login_extra_web_auth_n_refresh_token")!!
        assertEquals("ann@mail.example", oauth.getString("oauth2_login_hint"))
        assertEquals("com.my.mail", oauth.getString("oauth2_account_type"))
        assertEquals("YOUR_MAIL_CLIENT_ID", oauth.getString("oauth2_client_id"))
        assertEquals("", oauth.getString("oauth2_auth_url"))
    }
}
