/*
 * Follows a new-mail notification from the poll to the reader without StartApp. signIn stores
 * tokens and the account directly in the app, a first sync loads the inbox, the server delivers a
 * letter, and PollLocalPushesCommand posts its notification. The tap is replayed by hand: the
 * notification's saved content intent builds RouterActivity, and the activity RouterActivity
 * starts next builds SlideStackActivity. The mailbox's started intents are then searched for
 * CommonReadActivity. settleUntil is the only wait used, and the final check ties the reader's
 * header to the server's id for the delivered letter.
 */
package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailApi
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
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.sync.PollLocalPushesCommand
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.RouterActivity
import ru.pelraro.ui.SlideStackActivity

/**
 * Against the server stand-in: the notification of a letter that the polling found opens that letter,
 * through RouterActivity and the mailbox it routes to, which opens the pushed header over its folder.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationOpensLetterStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun tapOnTheNewMailNotificationOpensItsLetter() {
        signIn()
        // The first sync runs and is awaited for up to 20 s before the delivery, so the delivered
        // letter arrives after the inbox has already been synced.
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=$ANN&from=bob%40mail.example&subject=News&text=Hi").readBytes()
        PollLocalPushesCommand(app).execute(ExecutorSelectors.defaultSelector()).getOrThrow(60, TimeUnit.SECONDS)
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Both conditions must hold: the notification is posted, and folder 0 is in the folders
        // cache for the current account before the mailbox activity is built.
        settleUntil { bar.allNotifications.isNotEmpty() && CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }

        // the tap: the system starts the activity intent the notification holds
        val tap = shadowOf(bar.allNotifications.single().contentIntent).savedIntent
        val router = Robolectric.buildActivity(RouterActivity::class.java, tap).create().get()
        // setup() takes the mailbox through create, start and resume with the intent the router
        // started.
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(router).nextStartedActivity).setup().get()
        var read: Intent? = null
        settleUntil {
            // generateSequence drains the mailbox's started activities until one targets
            // CommonReadActivity. Other intents are discarded, and an empty queue yields null, so
            // the settle loop tries again.
            read = generateSequence { shadowOf(mailbox).nextStartedActivity }
                .firstOrNull { it.component?.className == CommonReadActivity::class.java.name }
            read != null
        }

        // The expected id comes from the server's own record of the delivered letter, matched by
        // its subject.
        val news = MailApi.letters(server.state.account(ANN)).single { it.subject == "News" }
        assertEquals(news.id, read?.getParcelableExtra<HeaderInfo>("extra_mail_header_info")?.mailMessageId)
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // Besides the saved auth result, the account is added to the shadow AccountManager under
        // the app's package.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
    }

    /**
     * The body always runs once before done is checked. Each round advances the main looper by 100
     * ms and sleeps 20 ms of real time. The deadline is wall-clock time, so the default of 10000
     * allows at most about 500 rounds. On timeout the method returns silently, and the caller's
     * assertion fails instead.
     */
    private fun settleUntil(millis: Long = 10000, done: () -> Boolean) {
        val until = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!done() && System.currentTimeMillis() < until)
    }

    private companion object {
        const val ANN = "ann@mail.example"
        /**
         * The login is interpolated into the seed, so the account and the recipient of the one
         * inbox letter both match ANN.
         */
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "letters": {"INBOX": [
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Hello", "text": "Hi", "date": "2026-12-01T10:00:00Z"}]}}]}"""
    }
}
