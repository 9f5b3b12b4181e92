/*
 * Writes five new-mail push rows for two accounts into the mail database. It then runs
 * MessageNotificationCleaner and FolderNotificationCleaner for one account and checks the rows
 * left and what Bar was told. Bar takes the place of the NotificationUpdater and records only
 * silent rebuilds, with the message ids of the pushes removed each time. The two cleaners run in
 * sequence on the same rows, so the second one's expectations assume the first one's deletions.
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
 * Push shows new mail: once a mail or a folder is opened, its stored new-mail pushes leave
 * the mail database, only those of that account, and the notification bar is rebuilt from the
 * pushes taken away. The request arbiter and configuration are the app's, as its start registers them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = NotificationCleanerTest.App::class)
class NotificationCleanerTest {

    /**
     * Holds the Locator that start registers into.
     */
    class App : Application(), Locator.Provider {
        private val locator = Locator()
        override fun getLocator(): Locator = locator
    }

    /** The notification bar: records the pushes each rebuild is told were removed. */
    private class Bar : NotificationUpdater {
        /**
         * One entry per silent rebuild, holding the account and the message ids of its removed
         * pushes, in call order.
         */
        val silent = mutableListOf<Pair<String, List<String>>>()
        override fun hideSummaryNotification(profileId: String) = Unit
        /**
         * Non-silent rebuilds and summary hiding are ignored, so the assertions see only silent
         * rebuilds.
         */
        override fun updateNotificationsBar(profileId: String, deletedPushes: List<NewMailPush>, silent: Boolean) = Unit
        override fun updateNotificationBarSilently(profileId: String, deletedPushes: List<NewMailPush>) {
            silent += profileId to deletedPushes.map { it.messageId }
        }
    }

    private val app = RuntimeEnvironment.getApplication() as App

    /**
     * Registers the configuration and the arbiter, then sets up the mail content provider under
     * its authority.
     */
    private fun start() {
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
        app.locator.register(RequestArbiter::class.java, RequestArbiter(MailExecutorServiceFactory(app, analytics)))
        Robolectric.setupContentProvider(MailContentProvider::class.java, MailContentProvider.AUTHORITY)
    }

    /**
     * Reads every row as "profile/message", sorted so the expected lists do not depend on
     * insertion order.
     */
    private fun stored(db: SQLiteDatabase): List<String> =
        db.rawQuery("SELECT profile_id, message_id FROM notification ORDER BY profile_id, message_id", null).use {
            // generateSequence stops at the first null, which comes when moveToNext returns false
            // at the cursor's end.
            generateSequence { if (it.moveToNext()) "${it.getString(0)}/${it.getString(1)}" else null }.toList()
        }

    @Test
    fun openedMailsAndFoldersLoseTheirPushesOfThatAccountOnly() {
        start()
        val db = OrmContentProvider.getDataBaseHelper(app, MailContentProvider.AUTHORITY).writableDatabase
        // Each array holds an account prefix, a message id and a folder id. m1 exists for both
        // accounts, and m3 sits in another folder, so the results show filtering by account and by
        // folder.
        listOf(arrayOf("ann", "m1", 0), arrayOf("ann", "m2", 0), arrayOf("ann", "m3", 5000), arrayOf("bob", "m4", 0), arrayOf("bob", "m1", 0)).forEach {
            db.execSQL("INSERT INTO notification (profile_id, message_id, folder_id, time, subject) VALUES (?, ?, ?, 1, 's')",
                arrayOf("${it[0]}@mail.example", it[1], it[2]))
        }
        val bar = Bar()

        // m4 is stored only for the other account, so only m1 is removed and reported for this
        // account.
        MessageNotificationCleaner(app, bar, "ann@mail.example", listOf("m1", "m4")).clear()
        assertEquals(listOf("ann@mail.example" to listOf("m1")), bar.silent)
        // The other account's m1 stays, so a row matches only on account and message id together.
        assertEquals(listOf("ann@mail.example/m2", "ann@mail.example/m3", "bob@mail.example/m1", "bob@mail.example/m4"), stored(db))

        // Folder 0 of this account now holds only m2; m3 is in a different folder and stays.
        FolderNotificationCleaner(app, bar, "ann@mail.example", 0L).clear()
        // last() is used because the first cleaner's record is still in the list.
        assertEquals("ann@mail.example" to listOf("m2"), bar.silent.last())
        assertEquals(listOf("ann@mail.example/m3", "bob@mail.example/m1", "bob@mail.example/m4"), stored(db))
    }
}
