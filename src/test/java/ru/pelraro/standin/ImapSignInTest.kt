package ru.pelraro.standin

import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.Message
import ru.pelraro.config.ActualConfigurationLoader
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadFolderContentFromReferencesCommand
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.utils.Locator

/**
 * The "other IMAP" sign-in against the server stand-in: the configuration names GreenMail as the IMAP
 * provider of the seeded domain, the login screen signs the IMAP account in with its password, and
 * the inbox refresh lists the seeded letters.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ImapSignInTest {

    @Test
    fun imapAccountSignsInAndListsItsInbox() {
        val app = RuntimeEnvironment.getApplication()
        // The seed holds only an IMAP account, with one letter in INBOX.
        val server = MailServer(JsonParser.parseString("""{"imap":[{"login":"carol@imap.example","password":"secret",
            "letters":{"INBOX":[{"from":"dave@imap.example","subject":"Meeting notes","text":"notes"}]}}]}""").asJsonObject)
        server.startImap(0, 0)
        val host = "127.0.0.1:${server.start(0)}"
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_config_content", "http")
            .putString("ru.pelraro.preference_host_config_content", host).commit()
        val rows = ArrayList<String>()
        try {
            // Blocks for up to 20 s until the configuration is loaded.
            Locator.locate(app, ActualConfigurationLoader::class.java).requestActualConfig().getOrThrow(20, TimeUnit.SECONDS)
            val screen = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
            // The message carries the login, the password and the account type.
            screen.onMessageHandle(Message(Message.Id.AUTHENTICATE, Bundle().apply {
                putString("authAccount", "carol@imap.example")
                putString("password", "secret")
                putString("mailru_accountType", "DEFAULT")
            }))
            val until = System.currentTimeMillis() + 20000
            // The activity finishing marks the end of the sign-in. Each round idles 100 ms and
            // sleeps 20 ms, for up to 20 s.
            while (!screen.isFinishing && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(20)
            }
            // the caller of addAccount reads the account's name and type from the result
            assertEquals("com.my.mail", shadowOf(screen).resultIntent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE))
            val dataManager = CommonDataManager.from(app)
            val params = LoadMailsParams<Long>(BaseMailboxContext(dataManager.getAccount("carol@imap.example")), dataManager, 0L, 0, 60)
            // The sync gets up to 30 s, longer than the other waits.
            SyncMessagesCommand(app, params).execute(ExecutorSelectors.defaultSelector()).getOrThrow(30, TimeUnit.SECONDS)
            // as the list reads its folder
            val listed = LoadFolderContentFromReferencesCommand(app, "carol@imap.example", 0L, false, 60, false, false)
                .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS) as LoadFolderContentFromReferencesCommand.Result
            // Each item is cast to MailMessage, and only its subject is kept.
            listed.items.mapTo(rows) { (it as MailMessage).subject }
        } finally {
            server.stop()
        }
        // A single row means the one seeded letter is listed and nothing else.
        assertEquals(listOf("Meeting notes"), rows)
    }
}
