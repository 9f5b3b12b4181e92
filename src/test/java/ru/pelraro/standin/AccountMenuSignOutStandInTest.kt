/*
 * Runs StartApp against a local mail server with two accounts, configured through system
 * properties. The step script signs in to both accounts, then taps Sign out and confirms, with the
 * account menu left open. The properties are cleared and the server is stopped in finally, even
 * when start throws. The test then reads the adapter of the accounts recycler on the top screen
 * and compares its logins, without entries whose isEmptyProfile is true, against the one account
 * expected to remain.
 */
package ru.pelraro.standin

import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.my.mail.R
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.annotation.experimental.LazyApplication
import ru.pelraro.start.AccountManagerHost
import ru.pelraro.start.StartApp
import ru.pelraro.ui.fragments.adapter.AccountsAdapter

/**
 * Signing out of one of two accounts from the open account menu, from the start against the server stand-in: the
 * menu, still open, lists only the account left.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(shadows = [AccountManagerHost::class])
class AccountMenuSignOutStandInTest {

    @Test
    fun theOpenMenuDropsTheAccountSignedOut() {
        val server = MailServer(JsonParser.parseString("""{"accounts":[
            {"login":"ann@mail.example","password":"secret"},{"login":"bob@mail.example","password":"secret"}]}""").asJsonObject)
        val signIn = "tap \"LOGIN_TO_MAILRU_DOMAIN\"; type login=%s; type password=secret; tap sign_in; wait 3000; wait 3000"
        val props = mapOf("start.server" to "127.0.0.1:${server.start(0)}", "start.wait" to "3000",
            "start.steps" to signIn.format("ann@mail.example") + "; tap bottom_bar_right; tap \"Add account\"; " +
                signIn.format("bob@mail.example") + "; tap \"Sign out\"; tap \"OK\"; wait 3000")
        props.forEach { (k, v) -> System.setProperty(k, v) }
        val start = StartApp()
        try {
            start.start()
        } finally {
            props.keys.forEach(System::clearProperty)
            server.stop()
        }
        // The cast throws if the recycler uses any other adapter type, which fails the test.
        val accounts = start.top().findViewById<RecyclerView>(R.id.accounts_recycler).adapter as AccountsAdapter
        // Empty-profile entries are left out so only real account rows are compared; the list
        // comparison also requires exactly one remaining login.
        assertEquals(listOf("ann@mail.example"), accounts.getData().filter { !it.isEmptyProfile }.map { it.login })
    }
}
