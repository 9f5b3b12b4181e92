/*
 * Runs a one-route HTTP server on a free local port that answers the configuration request with
 * qr_login enabled, points the config_content host at it and loads the configuration before the
 * server stops. The app then starts with that configuration in place. The sign-in screen that
 * StartApp opens is sent a START_LOGIN_SCREEN message for the MAILRU service, and the main looper
 * is idled after that message and after the click so fragments and the click are handled.
 */
package ru.pelraro.start

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.AuthMessageCallback
import ru.pelraro.auth.EmailServiceResources.MailServiceResources
import ru.pelraro.auth.Message
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.qr_auth.ui.QrLoginActivity
import ru.pelraro.utils.Locator

/**
 * With QR login on in the server's configuration, the login form of the app's own mail
 * shows the QR button, and a tap opens the QR sign-in screen for its result.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [AccountManagerHost::class])
class QrLoginButtonTest {

    @Test
    fun qrButtonOfTheLoginFormOpensQrSignIn() {
        val app = RuntimeEnvironment.getApplication()
        // Port 0 picks a free port, which is read back through server.address.port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/api/v1/omicron/get") { ex ->
                val answer = """{"config_v":"5","config":{"qr_login":{"enabled":true}}}""".toByteArray()
                // The length is sent before the body, and use closes the stream, which ends the
                // exchange.
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("ru.pelraro.preference_scheme_config_content", "http")
                .putString("ru.pelraro.preference_host_config_content", "127.0.0.1:${server.address.port}").commit()
            // The request must finish here, before the finally block stops the server; getOrThrow
            // waits for up to 20 seconds.
            Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
        } finally {
            server.stop(0)
        }
        val screen = StartApp().launch().last() as FragmentActivity
        (screen as AuthMessageCallback).onMessageHandle(Message(Message.Id.START_LOGIN_SCREEN, null, MailServiceResources.MAILRU))
        shadowOf(Looper.getMainLooper()).idle()

        screen.findViewById<View>(com.my.mail.R.id.qrEnter).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // nextStartedActivityForResult is null if nothing was started for a result, and the test
        // then throws.
        assertEquals(QrLoginActivity::class.java.name, shadowOf(screen).nextStartedActivityForResult.intent.component?.className)
    }
}
