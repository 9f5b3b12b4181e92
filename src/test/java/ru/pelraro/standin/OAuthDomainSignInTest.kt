/*
 * Sends an AUTHENTICATE message for an address on an OAuth provider's domain straight to
 * MailRuLoginActivity, then waits for OAuthAccessTokenFragment to appear. The config_content host
 * points at a MailServer with no accounts, and the actual configuration is fetched first, so the
 * providers information comes from that server. The wait advances the main looper in 100 ms steps
 * for up to 20 s. After it, both the fragment's account type and the closed progress dialog are
 * checked.
 */
package ru.pelraro.standin

import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import ru.pelraro.auth.Message
import ru.pelraro.auth.webview.OAuthAccessTokenFragment
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.utils.Locator

/**
 * A Yandex address signed in from the form (a password, as the form sends it): the stand-in's
 * providers information gives Yandex as an OAuth provider, so the provider's OAuth screen opens,
 * with the sign-in's progress closed.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class OAuthDomainSignInTest {

    @Test
    fun yandexAddressOpensTheProvidersOAuthScreen() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailServer(JsonParser.parseString("""{"accounts":[]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", host).commit()
        try {
            // Blocks for up to 20 s on the configuration request; the activity is built only after
            // it completes.
            Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
            val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
            // The bundle carries what the form would send: the account name, the password and the
            // DEFAULT account type.
            screen.onMessageHandle(Message(Message.Id.AUTHENTICATE, Bundle().apply {
                putString("authAccount", "kate@yandex.ru")
                putString("password", "secret")
                putString("mailru_accountType", "DEFAULT")
            }))
            val until = System.currentTimeMillis() + 20000
            // Returns the first attached OAuthAccessTokenFragment, or null while none is attached.
            fun oauth() = screen.supportFragmentManager.fragments.filterIsInstance<OAuthAccessTokenFragment>().firstOrNull()
            while (oauth() == null && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            // The fragment's arguments must show the account type switched from DEFAULT to
            // YANDEX_OAUTH; if no fragment appeared, the value is null and the check fails.
            assertEquals("YANDEX_OAUTH", oauth()?.arguments?.getString("mailru_accountType"))
            // The screens' "Signing in…" progress is closed, not left under the OAuth screen.
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
        } finally {
            server.stop()
        }
    }
}
