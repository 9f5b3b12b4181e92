/*
 * Sets up what the notification handler uses: a default configuration, a RequestArbiter and a
 * WorkScheduler registered in the application's Locator, plus the mail content provider. Each test
 * then writes a notification row and its folder row straight into the mail database and calls
 * updateNotificationsBar. Results are read back from Robolectric's NotificationManager shadow: the
 * posted notification's sound, and the intent behind its tap together with its HeaderInfo extra.
 * start runs first in each test.
 */
package ru.pelraro.util.push

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.sqlite.database.sqlite.SQLiteDatabase
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.MailExecutorServiceFactory
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.MailAppConfigurationFactory
import ru.pelraro.config.RustoreInfoProvider
import ru.pelraro.data.dao.MailContentProvider
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeUtils

/**
 * Push shows new mail, notification sounds: a new-mail notification that may alert
 * carries the sound chosen in the push settings (the alert before Android O); "no sound" gives none.
 * Tapping it opens the app on the push's account and folder (the header info the mail screens read).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NewMailNotificationTest.App::class)
class NewMailNotificationTest {

    /**
     * Holds the registrations that start makes for the life of the test application.
     */
    class App : Application(), Locator.Provider {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    private val app = RuntimeEnvironment.getApplication() as App

    private fun start() {
        // A dynamic proxy implements MailAppAnalytics with a handler that returns null for every
        // call.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null } as MailAppAnalytics
        val configuration = MailAppConfigurationFactory().defaultConfig(
            StorageProviderImpl(app), TimeUtils.Time(),
            object : AnalyticsSender {
                override fun sendConfigPatternSyntaxError(configProperty: String, pattern: String, errorDetail: String) {}
                override fun sendParsingConfigError(fileName: String, errorMessage: String, url: String) {}
            },
            object : RustoreInfoProvider {
                override val rustoreVersion: Int? = null
                override val isRuStoreHasBackgroundPermission = false
            }
        )
        app.locator.register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
            override fun loadConfiguration() {}
        })
        // The arbiter's executor factory receives the proxy analytics.
        app.locator.register(RequestArbiter::class.java, RequestArbiter(MailExecutorServiceFactory(app, analytics)))
        // Registers the provider under its authority, so content resolver calls to that authority
        // reach it.
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
        // The scheduler is a proxy whose handler returns null for every call.
        app.locator.register(ru.pelraro.march.internal.work.WorkScheduler::class.java,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ru.pelraro.march.internal.work.WorkScheduler::class.java)) { _, _, _ -> null } as ru.pelraro.march.internal.work.WorkScheduler)
    }

    private fun notifiedSound(): android.net.Uri? {
        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        // single() fails if no notification or more than one is posted, so the second update in
        // the sound test must replace the first.
        val notification = org.robolectric.Shadows.shadowOf(manager).allNotifications.single()
        // The sound field is deprecated from Android O on, where notification channels carry the
        // sound.
        @Suppress("DEPRECATION")
        return notification.sound
    }

    @Test
    fun newMailNotificationTakesTheChosenSound() {
        start()
        val db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        // One stored push for the account in folder 0; the matching folder row follows.
        db.execSQL("INSERT INTO notification (profile_id, message_id, folder_id, time, subject, sender) VALUES (?, ?, 0, 1, 's', 'x')",
            arrayOf("ann@mail.example", "m1"))
        db.execSQL("INSERT INTO folder (_id, account, name) VALUES (0, ?, 'Inbox')", arrayOf("ann@mail.example"))
        val handler = NotificationHandlerImpl(app, BaseNotificationHandler(app))
        // The app's own sound is the alert before Android O: NotificationCompat writes it there only.
        val sdk = android.os.Build.VERSION.SDK_INT
        // 25 is below O (26), so the sound is written onto the notification itself and can be read
        // from it.
        org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION::class.java, "SDK_INT", 25)
        try {
            handler.updateNotificationsBar("ann@mail.example", emptyList(), false)
            // No push_sound preference is stored yet, which gives the default notification sound.
            assertEquals(android.provider.Settings.System.DEFAULT_NOTIFICATION_URI, notifiedSound())

            // Storing EMPTY under push_sound is the no-sound choice, and it leaves the
            // notification without a sound.
            android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("push_sound", "EMPTY").commit()
            handler.updateNotificationsBar("ann@mail.example", emptyList(), false)
            assertEquals(null, notifiedSound())
        } finally {
            // SDK_INT is a static field shared by later tests, so it is restored even when an
            // assertion fails.
            org.robolectric.util.ReflectionHelpers.setStaticField(android.os.Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun tapOpensThePushsAccountAndFolder() {
        start()
        val db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        // The push and its folder row use folder 5, not 0, so the assertions show the tap carries
        // the push's own folder.
        db.execSQL("INSERT INTO notification (profile_id, message_id, folder_id, time, subject, sender) VALUES (?, ?, 5, 1, 's', 'x')",
            arrayOf("ann@mail.example", "m1"))
        db.execSQL("INSERT INTO folder (_id, account, name) VALUES (5, ?, 'Work')", arrayOf("ann@mail.example"))

        NotificationHandlerImpl(app, BaseNotificationHandler(app)).updateNotificationsBar("ann@mail.example", emptyList(), false)

        val manager = app.getSystemService(android.app.NotificationManager::class.java)
        // The content intent's shadow exposes the intent it was created with.
        val tap = org.robolectric.Shadows.shadowOf(org.robolectric.Shadows.shadowOf(manager).allNotifications.single().contentIntent).savedIntent
        assertEquals(true, ru.pelraro.ui.BaseMailActivity.isPushIntent(app, tap))
        // The HeaderInfo parcelable carries the stored row's account, folder id and message id.
        val header = tap.getParcelableExtra<ru.pelraro.logic.header.HeaderInfo>("extra_mail_header_info")!!
        assertEquals("ann@mail.example", header.accountName)
        assertEquals(5L, header.folderId)
        assertEquals("m1", header.mailMessageId)
    }
}
