/*
 * Tests the threads setting without the UI. signIn points the app's mail API preferences at a
 * local MailServer, stores tokens the server issues for ANN, registers the account in the shadow
 * AccountManager and waits for the data manager to initialize. The first test syncs the helpers
 * (the seed gives none, so the setting goes off), switches threads on as the checkbox would, loads
 * the list, and counts thread representations straight from the database. The second test opens
 * the settings screen and stores another login's value while it is open. Every wait runs through
 * idleUntil on the paused main looper.
 */
package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.HelpersRepositoryImpl
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity

/**
 * The threads setting against the server stand-in: switched on in the settings, it reaches the account's thread
 * helper on the server, and the list's next refresh brings the thread and keeps the setting on.
 */
@RunWith(RobolectricTestRunner::class)
class ThreadsSettingStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    private val mailbox = BaseMailboxContext(MailboxProfile(ANN))

    @After
    fun stop() = server.stop()

    /**
     * Runs the main looper's queued work until done holds or ten seconds pass. It returns without
     * failing on timeout, so the assertion after it is what reports a stall.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // The tokens go into the bundle in order: the access token first, then the refresh token.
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
        // Initialization finishes on the main looper, so without this loop the account would not
        // be ready for the calls that follow.
        idleUntil { app.dataManager.isInitialized }
    }

    @Test
    fun threadsSwitchedOnReachTheServerAndTheList() {
        signIn()
        // the helpers sync after sign-in: the account's thread helper is off on the server, so the setting goes off
        HelpersRepositoryImpl.from(app).requestSync(mailbox)
        // Waits until the sync has stored the off value, so the switch-on below starts from off
        // and the final check shows it came back on.
        idleUntil { !ThreadPreferenceActivity.areThreadsEnabled(app, ANN) }
        // Null means neither callback has run yet; true is success and false is the error
        // callback.
        var saved: Boolean? = null
        // what the settings' threads checkbox calls
        app.dataManager.updateFolderSettings(ANN, true, object : HelpersRepository.UpdateOperationListener {
            override fun onSuccessUpdated() { saved = true }
            override fun onUpdateError() { saved = false }
        })
        idleUntil { saved != null }
        assertEquals(true, saved)

        // Runs on the default executor selector and blocks for up to 20 seconds; getOrThrow
        // rethrows a failure or timeout into the test.
        SyncCommandBuilder.from(app).createSyncSmartCommand(LoadMailsParams(mailbox, app.dataManager, 0L, 0, 60))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        val threads = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
            .rawQuery("SELECT messages_count FROM mail_thread_representation WHERE folder_id = 0", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList() }
        // One row, counting both letters of the seed's Lunch exchange.
        assertEquals(listOf(2), threads)
        assertTrue(ThreadPreferenceActivity.areThreadsEnabled(app, ANN))
    }

    @Test
    fun theSettingsScreenBearsAStoredThreadsValueOfALoginItDoesNotList() {
        signIn()
        // The test passes if neither the commit nor the idle throws while the screen is open; BOB
        // is never added to the account manager. use closes the activity controller at the end.
        Robolectric.buildActivity(ThreadPreferenceActivity::class.java).setup().use {
            // another login's threads value, as the helpers' sync stores it while the screen is open
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(ThreadPreferenceActivity.getThreadPreferenceValueKey(BOB), true).commit()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private companion object {
        const val BOB = "bob@mail.example"
        const val ANN = "ann@mail.example"
        /**
         * Two INBOX letters from one sender, the second's subject being the first's with "Re: ";
         * the account has no helpers entry.
         */
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "letters": {"INBOX": [
            {"from": "bob@mail.example", "subject": "Lunch", "text": "Friday?", "date": "2026-12-01T10:00:00Z"},
            {"from": "bob@mail.example", "subject": "Re: Lunch", "text": "Noon", "date": "2026-12-02T10:00:00Z"}]}}]}"""
    }
}
