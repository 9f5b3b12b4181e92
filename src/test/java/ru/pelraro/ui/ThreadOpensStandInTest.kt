/*
 * A Robolectric test that the inbox shows the seed's "Lunch" and "Re: Lunch" letters as one row,
 * and that tapping that row starts ThreadMessagesActivity. The seed account carries a helper entry
 * that is on, together with the two letters. The test signs in against a local MailServer, syncs,
 * waits for folder 0L in the folder cache, builds the mailbox and finds the clickable row above
 * the "Re: Lunch" subject. It clicks the row and checks the class of the next recorded activity.
 */
package ru.pelraro.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * On the mailbox screen against the server stand-in: with the thread helper on, the inbox lists
 * a Re: chain as one thread row, and tapping it opens the thread screen, not the letter pane.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadOpensStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun threadRowOpensTheThreadScreen() {
        signIn()
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // the list's first load resolves its folder in the folder cache, which the sign-in's load fills
        settleUntil { CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        // row returns null until the thread row is laid out and shown, so this polls for up to 10
        // seconds.
        settleUntil { row(mailbox) != null }

        // !! fails the test if the row never showed within the wait.
        row(mailbox)!!.performClick()
        // A fixed 1-second wait lets the click record the started activity.
        settleUntil(1000) { false }

        // If nothing was started, the component is null and the comparison with the class name
        // fails.
        assertEquals(ThreadMessagesActivity::class.java.name, shadowOf(mailbox).nextStartedActivity?.component?.className)
    }

    private fun row(mailbox: SlideStackActivity): View? =
        generateSequence(subject(mailbox.window.decorView) as View?) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() }

    private fun subject(view: View): TextView? = when {
        // Matches only a shown TextView whose text is exactly "Re: Lunch", searching children
        // depth-first.
        view is TextView && view.text.toString() == "Re: Lunch" && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { subject(view.getChildAt(it)) }
        else -> null
    }

    private fun signIn() {
        // The scheme and host:port preferences route the mail API to this test's server before any
        // sync runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // The issued tokens go into the bundle as access first, then refresh.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        // The account is set before initialize, and the wait below holds the sync until the data
        // manager reports it is initialized.
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
    }

    private fun settleUntil(millis: Long = 10000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "helpers": [{"index": 1, "state": true}],
            "letters": {"INBOX": [
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Lunch", "text": "Friday?", "date": "2026-12-01T10:00:00Z"},
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Re: Lunch", "text": "Noon.", "date": "2026-12-01T12:00:00Z"}]}}]}"""
    }
}
