/*
 * Robolectric tests for smart replies shown under a letter opened from the list, against a local
 * MailServer whose seed turns smart replies on. openLunch runs the shared path: signIn points both
 * the config and mail API hosts at the server, loads the config, saves the auth result,
 * initializes the data manager and syncs. It then builds the mailbox, taps "Lunch", builds the
 * read screen from the intent the tap started and waits for "Yes, Bob!". The second test also
 * saves a signature first, taps that reply, builds the reply screen from the next started intent
 * and sends it. It treats the screen finishing as a successful send.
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
import com.my.mail.R
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.writemail.ReplyActivity
import ru.pelraro.utils.Locator

/**
 * Against the server stand-in: with smart replies on, a letter opened from the list shows the
 * replies that messages/smartreply gave under it (the letter view's footer takes them).
 */
@RunWith(RobolectricTestRunner::class)
class SmartRepliesStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun smartRepliesShowUnderTheLetter() {
        val letter = openLunch()

        assertTrue(text(letter.window.decorView, "Yes, Bob!") != null)
    }

    /** A signature is sent as it stands: one that is no regular expression ("Ann :)") does not stop the smart reply's send. */
    @Test
    fun aSmartReplyIsSentWithASignatureThatIsNoRegex() {
        // The signature is saved before openLunch so the reply screen already has it when it is
        // built. The unmatched ")" makes "Ann :)" an invalid regular expression.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("subscript-prefix-$ANN", "Ann :)").commit()
        val letter = openLunch()
        tap(letter.window.decorView, "Yes, Bob!")
        // Robolectric records started activities without launching them, so the test waits for the
        // tap to record one and then builds it itself.
        settleUntil { shadowOf(letter).peekNextStartedActivity() != null }
        // nextStartedActivity removes the recorded intent, so the reply screen gets the extras the
        // read screen put in.
        val write = Robolectric.buildActivity(ReplyActivity::class.java, shadowOf(letter).nextStartedActivity).setup().get()
        // A fixed 3-second wait lets the reply screen load before the send action is clicked.
        settleUntil(3000) { false }

        // clickMenuItem returns true only when a handler took the item.
        assertTrue(shadowOf(write).clickMenuItem(R.id.toolbar_action_send))
        settleUntil { write.isFinishing }
        assertTrue(write.isFinishing)
    }

    /** Signs in and opens the "Lunch" letter from the Inbox, once its smart replies show. */
    private fun openLunch(): CommonReadActivity {
        signIn()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup().get()
        // Waits up to 10 seconds for the synced "Lunch" row to show in the list.
        settleUntil { text(mailbox.window.decorView, "Lunch") != null }
        tap(mailbox.window.decorView, "Lunch")
        // A fixed 1-second wait lets the tap record the read screen's intent.
        settleUntil(1000) { false }
        // The read screen is built from the mailbox's recorded intent, so it gets the same extras
        // a real tap passes.
        val letter = Robolectric.buildActivity(CommonReadActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup().get()
        settleUntil { text(letter.window.decorView, "Yes, Bob!") != null }
        return letter
    }

    private fun tap(root: View, text: String) =
        generateSequence(text(root, text) as View?) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    /**
     * Unlike the other tests' helpers, this one does not skip EditText, so a field holding the
     * text would also match.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", "127.0.0.1:${server.port()}")
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // The config is fetched from the local server and awaited for up to 20 seconds before
        // sign-in, so the seed's smart_reply_enabled is loaded before any screen is built.
        Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // Waits until the folder cache holds folder 0L for the current account, which the mailbox
        // list needs on its first load.
        settleUntil { CommonDataManager.from(app).cache.foldersCache.getForCurrentAccount(0L) != null }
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
        val SEED = """{"configuration": {"smart_reply_enabled": true}, "accounts": [{"login": "$ANN", "password": "secret",
            "letters": {"INBOX": [{"from": "Bob Stone <bob@mail.example>", "to": "$ANN", "subject": "Lunch",
            "text": "Lunch on Friday?", "date": "2026-12-01T10:00:00Z"}]}}]}"""
    }
}
