/*
 * Drives the app against a local MailServer seeded with one account. signIn points the mail_api
 * and push hosts at the server's port, stores tokens the server issued and waits for the data
 * manager, so it must come before the VKPNS transport registers and before sendSettings runs.
 * control sends GET requests to the server's control paths and returns the body text, whose queue
 * counts the tests compare. settleUntil pumps the main looper until a condition holds, so work
 * posted by alarms and syncs gets to run. Each test gets its own server on a free port, and stop
 * shuts it down.
 */
package ru.pelraro.standin

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.WorkManager
import com.google.gson.JsonParser
import com.my.mail.R
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.cmd.server.UpdateLocalPushSettingsCmd
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.logic.sync.LockingSyncObserverWrapper
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.fragments.settings.PushSettingsActivity
import ru.pelraro.util.push.PushType

/**
 * Against the server stand-in and its push service: the app's VKPNS transport registers there, the
 * account's push settings name its token and notifications switch to the server, a push the server queues reaches
 * the transport through the service's alarm and is notified; the notifications switch then turns (a transport is
 * registered) and, off, the server pushes no more and a letter a sync finds is not notified.
 */
@RunWith(RobolectricTestRunner::class)
class VkpnsPushStandInTest {

    /**
     * Port 0 lets the system pick a free port; server.port() reads it back for the host
     * preferences and the control URLs.
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication
    /**
     * A getter, so each use looks the transport up again; first throws if no VKPNS transport is
     * present.
     */
    private val vkpns get() = app.pushComponent.pushMessagesTransports.first { it.pushMessageType == PushType.VKPNS }

    @After
    fun stop() {
        server.stop()
        // WorkManager's instance outlives the test's application: the pong queued here is not left to later tests
        WorkManager.getInstance(app).apply { cancelAllWork().result.get(); pruneWork().result.get() }
    }

    @Test
    fun queuedMailPushIsNotified() {
        signIn()
        assertTrue(vkpns.register())
        sendSettings()
        // The push is asked for only after sendSettings, and one queued push shows the server
        // accepted the settings just sent.
        assertEquals("""{"queued":1,"waiting":0}""", control("push?login=$ANN&type=mail&msgid=7&folder_id=0&subject=News&sender=bob%40mail.example"))

        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // single fails unless exactly one scheduled alarm has a listener class whose name contains
        // Vkpns; firing it hands the queued push to the transport.
        alarms.fireAlarm(alarms.scheduledAlarms.single { it.onAlarmListener?.javaClass?.name?.contains("Vkpns") == true })
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification is posted asynchronously, so the looper is pumped until one appears or
        // the time limit passes.
        settleUntil { bar.allNotifications.isNotEmpty() }
        assertEquals(listOf("News"), bar.allNotifications.map { "${it.extras.getCharSequence(Notification.EXTRA_TEXT)}" })
    }

    @Test
    fun switchTurnsAndOffStopsPushes() {
        signIn()
        assertTrue(vkpns.register())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val screen = Robolectric.buildActivity(PushSettingsActivity::class.java, Intent(app, PushSettingsActivity::class.java)
            .putExtra("extra_key", "push").putExtra("extra_title", "Notifications")).setup().get()
        screen.findViewById<android.view.View>(R.id.switch_layout).performClick()
        assertTrue(screen.isChecked)
        screen.findViewById<android.view.View>(R.id.switch_layout).performClick()
        // The default of true means this check fails unless false was actually stored.
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(app).getBoolean("push", true))

        sendSettings()
        // The settings sent after the switch is turned off leave the server queuing nothing for
        // the same push.
        assertEquals("""{"queued":0,"waiting":0}""", control("push?login=$ANN&type=mail&msgid=7&folder_id=0&subject=News"))
        // nor does a letter that a sync finds get a notification
        val params = LoadMailsParams(BaseMailboxContext(MailboxProfile(ANN)), app.dataManager, 0L, 0, 60)
        assertNull(LockingSyncObserverWrapper(app, RequestInitiator.BACKGROUND, params).applyBlocking(FilterAccessor()))
    }

    private fun sendSettings() {
        // The command runs on the default executor; getOrThrow blocks the test for up to 20
        // seconds waiting for the result.
        UpdateLocalPushSettingsCmd(app, BaseMailboxContext(MailboxProfile(ANN)))
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
    }

    /**
     * The path must already be URL-encoded, as the %40 in the sender parameter shows.
     */
    private fun control(path: String) = URL("http://127.0.0.1:${server.port()}/stand-in/$path").readText()

    private fun signIn() {
        val edit = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (host in listOf("mail_api", "push")) {
            edit.putString("ru.pelraro.preference_scheme_$host", "http")
                .putString("ru.pelraro.preference_host_$host", "127.0.0.1:${server.port()}")
        }
        // commit rather than apply, so the hosts are written before the sign-in reads them.
        edit.commit()
        // Element 0 of the issued pair is saved as the access token and element 1 as the refresh
        // token.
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
        // initialize finishes asynchronously, so the looper is pumped until isInitialized turns
        // true.
        settleUntil { app.dataManager.isInitialized }
    }

    /**
     * Each round idles the main looper by 100 ms of its clock, then sleeps 20 ms of real time so
     * background threads can post. The do-while always runs at least one round. With the default
     * 10000, a condition that never holds gives up after roughly ten seconds of real time.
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
        const val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee"}]}"""
    }
}
