/*
 * Starts a local MailServer seeded from JSON with one account and one folder, points the app's
 * mail API preferences at its port, and signs in by saving the auth result and adding a system
 * account. It then initializes the data manager and runs a sync so the folder exists locally.
 * After registering a ContentObserver for the folder content type, it renames the folder through
 * foldersRepository on a background thread. It pumps the main looper until the update has returned
 * and the observer has fired, and checks the server's own state through MailBox.
 */
package ru.pelraro.ui

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import mailserver.MailBox
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMessagesCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.ExecutorSelectors

/**
 * Against the server stand-in: a folder renamed as the rename dialog does it is renamed on the
 * server, and the sync that follows tells the folder screens (the folders' DAO hands updates on to the
 * caches, so a changed folder is heard as an added or removed one is).
 */
@RunWith(RobolectricTestRunner::class)
class FolderRenameStandInTest {

    /**
     * start(0) lets the server choose a free port, which signIn reads back through port().
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    /**
     * The server is stopped after each test so its port and thread do not outlive it.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun renamedFolderReachesTheServerAndTheFolderScreens() {
        signIn()
        // Waits up to 20 seconds for the sync, so the local folder list holds Work before it is
        // renamed.
        SyncMessagesCommand(app, LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        // The condition is always false, so this pumps the looper for the full second to let the
        // sync's posted work run.
        settleUntil(1000) { false }
        val box = MailBox.of(server.state.account(ANN))
        // single throws unless the server holds exactly one folder named Work; its server id is
        // what the rename must target.
        val id = box.folders.values.single { it.name == "Work" }.id
        var heard = false
        // The observer is registered after the sync, so only changes from the rename set heard.
        app.dataManager.registerContentObserver(object : ContentObserver {
            override fun getContentTypes() = arrayOf(MailBoxFolder.CONTENT_TYPE)
            override fun onContentChanged() { heard = true }
        })

        // A folder with the new name and the server's id, tagged with the account so the
        // repository can tell whose folder it is.
        val folder = MailBoxFolder("Job", id).apply { accountName = ANN }
        var done = false
        // updateFolder runs on its own thread so that the test thread stays free to pump the main
        // looper while the update works.
        thread { runBlocking { app.dataManager.foldersRepository.updateFolder(folder) }; done = true }
        // Waits up to the default 10 s for both the returned update and the observer call.
        settleUntil { done && heard }

        assertEquals("Job", box.folders[id]!!.name)
        assertTrue(heard)
    }

    private fun signIn() {
        // Scheme and host point the mail API at the local server's port; commit() writes before
        // the auth steps below read the preferences.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // The server issues a token pair for the account; element 0 is stored as the access token
        // and element 1 as the refresh token.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // The shadow account manager gets the account, so code that looks accounts up by name and
        // type finds it.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        settleUntil { app.dataManager.isInitialized }
    }

    /**
     * Pumps 100 ms of looper time and sleeps 20 ms per pass until done() is true or millis have
     * passed; it returns quietly on timeout, so the assertions after it are what report a failure.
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
         * Seeds one account with a single folder, Work, which the test renames.
         */
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "folders": [{"name": "Work"}]}]}"""
    }
}
