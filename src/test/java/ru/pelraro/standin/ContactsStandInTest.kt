package ru.pelraro.standin

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.content.SyncResult
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.ContactsContract
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import mailserver.MailServer
import mailserver.Reply
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowContentResolver
import ru.pelraro.MailApplication
import ru.pelraro.addressbook.backup.server.ContactNwDto
import ru.pelraro.addressbook.backup.server.EmailNwDto
import ru.pelraro.addressbook.backup.server.EmailTypeNwDto
import ru.pelraro.addressbook.backup.server.NameNwDto
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.data.provider.ContactsProvider
import ru.pelraro.domain.Contact
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.sync.SyncAdapter
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.start.PhoneContacts

/**
 * Against the server stand-in: a device contact that the contacts backup sends is in the account's
 * address book when the contacts sync fetches it next, beside the seeded one, and the address book screen's data
 * manager finds both. A backup that the server refused is sent again on the next run.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ContactsStandInTest {

    /**
     * The server is built and started with the instance, so each test method gets its own server
     * and port.
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun backedUpContactIsFoundInTheAddressBook() {
        signIn()

        val contact = ContactNwDto(NameNwDto("Ann", "Lee", ""), null, null, null, null, null, null, emptyList(),
            listOf(EmailNwDto(EmailTypeNwDto.HOME, "ann@phone.example")))
        // The true and null arguments are passed as they stand. The command's status is awaited
        // for up to 20 s.
        val upload = UploadContactsToServerCommand(app, UploadContactsToServerCommand.Params("device-1", listOf(contact),
            AccountInfo(LOGIN), null), true).execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertTrue(upload.toString(), upload is CommandStatus.OK<*>)

        // The sync runs on its own thread while this thread turns the paused main looper in 50 ms
        // steps until the sync ends. Anything the sync posts to the main thread can therefore
        // still run.
        val sync = thread { SyncAdapter(app, true).onPerformSync(Account(LOGIN, "com.my.mail"), Bundle(), ContactsProvider.authority, null, SyncResult()) }
        while (sync.isAlive) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        // contacts of earlier test classes may stay in the process-wide contacts database: look for these two among all
        val loaded = runBlocking { app.dataManager.contactDataManager.getRecentContacts(1000) }.future.getOrThrow(20, TimeUnit.SECONDS)
        val emails = (loaded as List<*>).map { (it as Contact).email }
        // bob comes from the seed and ann from the backup. containsAll ignores any other rows.
        assertTrue(emails.toString(), emails.containsAll(listOf("ann@phone.example", "bob@mail.example")))
    }

    @Test
    fun backupThatTheServerRefusedIsSentAgain() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The phone's contacts provider is replaced by one that holds a single contact, so the
        // backup has something to send.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, PhoneContacts("Rita Book=+79001234567"))
        val backups = AtomicInteger()
        // The first request gets a 500 and every later one an empty OK object. The counter records
        // each request.
        server.route("api/v1/addressbook/backup") { if (backups.incrementAndGet() == 1) Reply.status(500, "busy") else Reply.ok(JsonObject()) }
        signIn()

        repeat(2) { runBlocking { app.dataManager.contactDataManager.uploadSystemContacts() }.getOrThrow(20, TimeUnit.SECONDS) }

        // A count of 2 means the second run sent the backup again after the refusal. A run that
        // skipped the resend would leave 1.
        assertEquals(2, backups.get())
    }

    private fun signIn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        app.dataManager.setAccount(MailboxProfile(LOGIN))
        app.dataManager.initialize()
        val until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }

    private companion object {
        const val LOGIN = "me@mail.example"
        const val SEED = """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Me Here",
            "contacts":[{"name":"Bob","email":"bob@mail.example"}]}]}"""
    }
}
