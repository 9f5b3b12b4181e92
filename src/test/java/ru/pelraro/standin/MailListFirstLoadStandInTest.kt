package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import com.google.gson.JsonParser
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.MailEntityRepository

/**
 * The mail list's first load right after a sign-in, against the server stand-in: the folders are not cached yet.
 */
@RunWith(RobolectricTestRunner::class)
class MailListFirstLoadStandInTest {

    /**
     * The server starts on a free port when the test object is built, port() gives it to signIn,
     * and stop() shuts it after each test.
     */
    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    private fun signIn() {
        // commit() rather than apply() writes the host synchronously, before any request reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_mail_api", "http")
            .putString("ru.pelraro.preference_host_mail_api", "127.0.0.1:${server.port()}").commit()
        // issue returns the access token at index 0 and the refresh token at index 1.
        val tokens = server.state.issue(server.state.account(ANN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, ANN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // Without the account in the shadow AccountManager, the app's account lookups would not
        // find the signed-in login.
        shadowOf(AccountManager.get(app)).addAccount(Account(ANN, "com.my.mail"), app.packageName)
        app.dataManager.setAccount(MailboxProfile(ANN))
        app.dataManager.initialize()
        // Initialization posts work to the main looper, so the loop idles it until isInitialized
        // or ten seconds pass; a timeout ends the loop silently.
        val until = System.currentTimeMillis() + 10000
        while (!app.dataManager.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun inboxLoadsBeforeTheFoldersAreCachedAndTheyArriveAfter() {
        // The stand-in answers once the list's first load ran, so the folders are not cached yet.
        val answer = CountDownLatch(1)
        // Every request handler now blocks until countDown, or ten seconds at most, so the folder
        // list is still missing when loadLocal runs.
        server.beforeEach { answer.await(10, TimeUnit.SECONDS) }
        // The sign-in sends requests too, which also wait on the latch, up to ten seconds each.
        signIn()
        @Suppress("UNCHECKED_CAST")
        val repository = app.dataManager.entityRepositoryFactory.createMailEntitiesInFolderRepository() as MailEntityRepository<Long, *>
        // Threw FolderResolveException ("Cannot find folder Inbox folder") while the folders were on their way.
        repository.loadLocal(AccessCallBackHolder(null, null), 0L, false, 60, object : LoadEntitiesListener {
            // The listener ignores the result, since the test only needs loadLocal not to throw.
            override fun onLoaded(countOnServer: Long, items: List<MailListItem<*>>, listState: MailItemListState) {}
        })
        // Releases the held requests so the folders can arrive and be cached.
        answer.countDown()
        val until = System.currentTimeMillis() + 10000
        // Folder 0 is the one loadLocal asked for, and it becomes non-null only once the folders
        // reply is stored.
        while (app.dataManager.getFolder(null, 0L) == null && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(app.dataManager.getFolder(null, 0L))
    }

    private companion object {
        const val ANN = "ann@mail.example"
        val SEED = """{"accounts": [{"login": "$ANN", "password": "secret", "name": "Ann Lee", "letters": {"INBOX": [
            {"from": "bob@mail.example", "to": "$ANN", "subject": "Hello", "text": "Hi", "date": "2026-12-01T10:00:00Z"}]}}]}"""
    }
}
