package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.GregorianCalendar
import mailserver.MailServer
import org.junit.Assert.assertEquals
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
 * Against the server stand-in: the confirmation step signs the form's account up, the
 * check-question answer confirms it, and the new mailbox exists on the server with the form's
 * password and name, and in the AccountManager with tokens the server accepts.
 */
@RunWith(RobolectricTestRunner::class)
class AuthRegistrationTest {

    @Test
    fun confirmedRegistrationMakesAnAccountThatCanSignIn() {
        val app = RuntimeEnvironment.getApplication()
        // No seeded accounts, so the registration creates the only one.
        val server = MailServer(JsonParser.parseString("""{"accounts":[]}""").asJsonObject)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_registration", "http")
            .putString("ru.pelraro.preference_host_registration", host).commit()
        val form = AccountData("Ivan", "Petrov", GregorianCalendar(1990, 1, 2), AccountData.Sex.MAN, "ivan.new", "mail.example", "Secret-77x")
        // setup() takes the activity through create, start and resume before the test continues.
        val activity = Robolectric.buildActivity(ConfirmationMailRuActivity::class.java, Intent(app, ConfirmationMailRuActivity::class.java)
            .putExtra("account_data", form).putExtra(ConfirmationActivity.EXTRA_CONFIRM_BY_QUESTION, true)).setup().get()
        val account = Account("ivan.new@mail.example", "com.my.mail")
        try {
            // the confirmation sends the token of the sign-up's answer: wait until the screen's account data holds it
            val screenData = activity.intent.getSerializableExtra("account_data") as AccountData
            // 20 s deadline. It is a var because the second wait reuses it.
            var until = System.currentTimeMillis() + 20000
            while (screenData.id.isNullOrEmpty() && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            (activity.findViewById<android.view.View>(R.id.code) as android.widget.TextView).text = "kitten"
            activity.findViewById<android.view.View>(R.id.question_ok).performClick()
            until = System.currentTimeMillis() + 20000
            // Idles the main looper without sleeping until the account appears or the deadline
            // passes.
            while (account !in AccountManager.get(app).accounts && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Stopped in finally, so a failed wait still frees the port.
            server.stop()
        }
        val created = server.state.account("ivan.new@mail.example")
        // The server keeps the form's password as given.
        assertEquals("Secret-77x", created.password)
        // The name joins the form's first and last names.
        assertEquals("Ivan Petrov", created.name())
        // Equality with created shows that the access token the app stored was issued for this
        // very account.
        assertEquals(created, server.state.accountForToken(AccountManager.get(app).peekAuthToken(account, "ru.pelraro.oauth2.access")))
    }
}
