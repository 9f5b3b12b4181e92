/*
 * Runs the confirmation activity against a JDK HttpServer on a free loopback port, found through
 * two default shared preferences for scheme and host. The server logs each request as its decoded
 * path and query plus form body, and chooses its answer by path. Each test polls the main looper
 * until the intent's account data gets an id, then enters the check answer and presses OK. Every
 * wait loop gives up after 20 seconds, so a broken flow ends in a failed assertion instead of a
 * hang.
 */
package ru.pelraro.registration

import android.accounts.AccountManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.GregorianCalendar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.Authenticator.R
import ru.pelraro.registration.ui.AccountData
import ru.pelraro.registration.ui.ConfirmationActivity
import ru.pelraro.ui.registration.ConfirmationMailRuActivity

/**
 * The confirmation step of a registration signs the form's account up on the registration
 * host (a local server here), confirms its token with the check-question answer, follows the cookie
 * URL it answers and the new mailbox ends up in the AccountManager.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    @Test
    fun confirmedRegistrationSavesTheAccount() {
        val app = RuntimeEnvironment.getApplication()
        // Synchronized because the handler adds entries on server threads while the test thread
        // reads them.
        val requests = Collections.synchronizedList(ArrayList<String>())
        // Port 0 makes the system choose a free port, and a backlog of 0 uses the system default.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val raw = ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString()
                // Decoding throws on malformed percent escapes, and then the raw text is kept.
                requests += runCatching { URLDecoder.decode(raw, "UTF-8") }.getOrDefault(raw)
                // The sign-up path answers with the registration id "reg-77", and confirm answers
                // with a cookie URL on this same server. Any other path, such as that cookie URL,
                // gets an access and refresh token pair.
                val answer = (if (ex.requestURI.path == "/api/v1/user/signup") """{"status":200,"body":"reg-77"}"""
                else if (ex.requestURI.path == "/api/v1/user/signup/confirm")
                    """{"status":200,"body":"http://127.0.0.1:${address.port}/cookie?reg=1"}"""
                else """{"status":200,"body":{"access_token":"acc-1","refresh_token":"ref-1"}}""").toByteArray()
                // The declared length must match the bytes written, or the exchange is cut short.
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        // commit() writes synchronously, so the activity built next reads the local host.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_registration", "http")
            .putString("ru.pelraro.preference_host_registration", "127.0.0.1:${server.address.port}").commit()
        // GregorianCalendar months start at 0, so month 1 is February.
        val account = AccountData("Ivan", "Petrov", GregorianCalendar(1990, 1, 2), AccountData.Sex.MAN, "ivan.new", "pelraro.ru", "Secret-77x")
        val activity = Robolectric.buildActivity(ConfirmationMailRuActivity::class.java, Intent(app, ConfirmationMailRuActivity::class.java)
            .putExtra("account_data", account).putExtra(ConfirmationActivity.EXTRA_CONFIRM_BY_QUESTION, true)).setup().get()
        var until = System.currentTimeMillis() + 20000
        // the confirmation sends the token of the sign-up's answer: wait until the screen's account data holds it
        val screenData = activity.intent.getSerializableExtra("account_data") as AccountData
        // idle() only runs main-looper tasks; the network call runs on other threads and moves on
        // between iterations.
        while (screenData.id.isNullOrEmpty() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        (activity.findViewById<android.view.View>(R.id.code) as android.widget.TextView).text = "kitten"
        // Confirmation starts only after the id is present, so the request can carry "reg-77".
        activity.findViewById<android.view.View>(R.id.question_ok).performClick()
        until = System.currentTimeMillis() + 20000
        // The account name is the form's login and domain joined by "@".
        while (AccountManager.get(app).accounts.none { it.name == "ivan.new@pelraro.ru" } && System.currentTimeMillis() < until)
            shadowOf(Looper.getMainLooper()).idle()
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0)

        val signup = requests.firstOrNull(::isSignup).toString()
        // The form pairs are readable because the logged text was URL-decoded.
        assertTrue(requests.toString(), signup.contains("login=ivan.new") && signup.contains("domain=pelraro.ru") && signup.contains("password=Secret-77x"))
        val confirm = requests.firstOrNull { it.startsWith("/api/v1/user/signup/confirm") }.toString()
        // The confirm request carries a JSON fragment with the typed answer under "capcha" and the
        // sign-up's id under "id".
        assertTrue(requests.toString(), confirm.contains("email=ivan.new@pelraro.ru") && confirm.contains("\"capcha\":\"kitten\"") && confirm.contains("\"id\":\"reg-77\""))
        assertTrue(requests.toString(), AccountManager.get(app).accounts.any { it.name == "ivan.new@pelraro.ru" })
    }

    @Test
    fun confirmationTellsTheServerIsUnavailableWhenItDoesNotAnswer() {
        val app = RuntimeEnvironment.getApplication()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val answer = """{"status":200,"body":"reg-78"}""".toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_registration", "http")
            .putString("ru.pelraro.preference_host_registration", "127.0.0.1:${server.address.port}").commit()
        val account = AccountData("Ivan", "Petrov", GregorianCalendar(1990, 1, 2), AccountData.Sex.MAN, "ivan.gone", "pelraro.ru", "Secret-77x")
        val activity = Robolectric.buildActivity(ConfirmationMailRuActivity::class.java, Intent(app, ConfirmationMailRuActivity::class.java)
            .putExtra("account_data", account).putExtra(ConfirmationActivity.EXTRA_CONFIRM_BY_QUESTION, true)).setup().get()
        var until = System.currentTimeMillis() + 20000
        val screenData = activity.intent.getSerializableExtra("account_data") as AccountData
        while (screenData.id.isNullOrEmpty() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        // the server goes away before the answer is sent
        server.stop(0)
        (activity.findViewById<android.view.View>(R.id.code) as android.widget.TextView).text = "kitten"
        activity.findViewById<android.view.View>(R.id.question_ok).performClick()
        // The view is cast to the widget interface to read the messages it shows.
        val errors = activity.findViewById<android.view.View>(R.id.reg_errors) as ru.pelraro.widget.RegErrorsViewInterface
        until = System.currentTimeMillis() + 20000
        // The loop ends as soon as any message appears, or after 20 seconds.
        while (errors.errorMessages.isEmpty() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // A connection failure must show the server-unavailable message, not some other error.
        assertTrue(errors.errorMessages.toString(), errors.errorMessages.contains(app.getString(R.string.reg_err_network_server_unavailable)))
    }

    /**
     * Matches the sign-up path whether its parameters came in the query or in the body; the
     * confirm path never matches, because "/confirm" follows "signup".
     */
    private fun isSignup(request: String) = request.startsWith("/api/v1/user/signup?") || request.startsWith("/api/v1/user/signup&")
}
