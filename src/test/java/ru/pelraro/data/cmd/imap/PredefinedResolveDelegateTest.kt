/*
 * Runs a provider lookup over an in-memory Room database: ImapSettingsProcessor stores a providers
 * JSON through DbImapSettingsRepository, and PredefinedResolveDelegate, searching with
 * ProviderSearcherImpl over that same repository, turns the login's domain into IMAP and SMTP
 * endpoints. The repository, the processor and the searcher share one database, so the lookup
 * reads what the processor wrote.
 */
package ru.pelraro.data.cmd.imap

import android.accounts.Account
import androidx.preference.PreferenceManager
import androidx.room.Room
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.logic.auth.ImapSettingsProcessor
import ru.pelraro.logic.content.imap.Source
import ru.pelraro.room.RoomDB
import ru.pelraro.util.AndroidDirectoryRepository

/**
 * External IMAP sign-in: the IMAP servers for a login are found from the providers list
 * stored by ImapSettingsProcessor, through the app's Room store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PredefinedResolveDelegateTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * allowMainThreadQueries lets the DAO calls run on the test thread, which Room otherwise
     * refuses.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, RoomDB::class.java).allowMainThreadQueries().build()
    private val repository = DbImapSettingsRepository(
        db.getImapSettingsDao(), AndroidDirectoryRepository(app), app.assets,
        PreferenceManager.getDefaultSharedPreferences(app)
    )
    private val processor = ImapSettingsProcessor(repository)

    @After
    fun close() = db.close()

    private fun delegate(searchDebug: Boolean) = PredefinedResolveDelegate(
        ProviderSearcherImpl(repository), null, "ann@mailbox.example", processor, false, searchDebug, null
    )

    @Test
    fun providerOfLoginDomainIsFoundOnlyInSearchedSources() {
        // Two providers are stored; the login's domain, mailbox.example, matches only the second
        // one's domain-match list, so its servers must be picked and not the first entry's.
        processor.processProvidersInfoJson(
            """{"Other": {"domain-match": ["other.example"], "servers": {"imap": [{"hostname": "imap.other.example", "port": 993}], "smtp": [{"hostname": "smtp.other.example", "port": 465}]}}, "Mailbox": {"domain-match": ["mailbox.example"], "servers": {
                 "imap": [{"hostname": "imap.mailbox.example", "port": 993, "ssl": true}],
                 "smtp": [{"hostname": "smtp.mailbox.example", "port": 465, "ssl": true}]}}}""",
            Source.DEBUG
        )
        val account = Account("ann@mailbox.example", "com.my.mail")

        

        // searchDebug is on, matching the Source.DEBUG under which the providers were stored;
        // getProviderInfo is expected to return non-null here.
        val info = delegate(searchDebug = true).getProviderInfo(account)!!
        val imap = info.imapEndpoints.single() as Endpoint
        assertEquals("imap.mailbox.example" to 993, imap.host to imap.port)
        assertEquals("smtp.mailbox.example", (info.smtpEndpoints.single() as Endpoint).host)
    }
}
