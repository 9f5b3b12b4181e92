package ru.pelraro.standin

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonParser
import java.net.URL
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import mailserver.MailApi
import mailserver.MailServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.filter.data.FiltersDatabaseRepositoryImpl
import ru.pelraro.filter.data.FiltersMemoryCacheRepositoryImpl
import ru.pelraro.filter.data.FiltersRepositoryImpl
import ru.pelraro.filter.interactor.FiltersSettingsInteractorImpl
import ru.pelraro.filter.viewmodel.FiltersSettingsViewModel
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.logic.cmd.AddFilterCmd
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.ui.fragments.mailbox.FilterParameters
import ru.pelraro.util.LoggerImpl
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator

/**
 * Against the server stand-in: a filter made in the app (move the sender's letters to a folder, read) is
 * kept by the server, the filters screen lists it, and a letter from that sender arriving afterwards follows it.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FiltersStandInTest {

    private val server = MailServer(JsonParser.parseString(SEED).asJsonObject).apply { start(0) }
    private val app = RuntimeEnvironment.getApplication() as MailApplication

    @After
    fun stop() = server.stop()

    @Test
    fun createdFilterIsListedAndMovesTheNextLetter() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(app).edit()
        for (host in listOf("mail_api", "new_mail_api")) {
            preferences.putString("ru.pelraro.preference_scheme_$host", "http")
                .putString("ru.pelraro.preference_host_$host", "127.0.0.1:${server.port()}")
        }
        preferences.commit()
        val tokens = server.state.issue(server.state.account(LOGIN))
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", tokens[0])
            putString("ru.pelraro.oauth2.refresh", tokens[1])
        })
        // Besides the saved tokens, the account is added to the shadowed AccountManager under the
        // app's account type.
        shadowOf(AccountManager.get(app)).addAccount(Account(LOGIN, "com.my.mail"), app.packageName)
        val dm = app.dataManager
        dm.setAccount(MailboxProfile(LOGIN))
        dm.initialize()
        var until = System.currentTimeMillis() + 10000
        // Waits up to 10 s for initialization, idling the main looper.
        while (!dm.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        // The filter form's save: letters of ann go to the seed's first folder of its own (id 1), read.
        val parameters = FilterParameters.Builder().setFroms(listOf("ann@other.example")).setMoveFolderId(1L)
            .setMarkAsRead(true).build()
        // The command's status is awaited for up to 20 s. The assertion message shows that status
        // if it is not OK.
        val added = AddFilterCmd(app, BaseMailboxContext(MailboxProfile(LOGIN)), parameters)
            .execute(ExecutorSelectors.defaultSelector()).getOrThrow(20, TimeUnit.SECONDS)
        assertTrue(added.toString(), added is CommandStatus.OK<*>)

        val arbiter = Locator.from(app).locate(RequestArbiter::class.java)
        val logger = LoggerImpl("Filters", Log.getLog("Filters"))
        // The repository is assembled from the same data manager, arbiter and filters cache the
        // app uses. dm fills two of its arguments.
        val repository = FiltersRepositoryImpl(app, logger, dm, arbiter, MailAppDependencies.analytics(app),
            FiltersDatabaseRepositoryImpl(logger, app, arbiter), FiltersMemoryCacheRepositoryImpl(dm.cache.filtersCache), dm,
            dm.resourceObservable)
        val viewModel = FiltersSettingsViewModel(FiltersSettingsInteractorImpl(app, dm, repository), Dispatchers.IO,
            SavedStateHandle(mapOf("account" to LOGIN)))
        viewModel.refresh()
        until = System.currentTimeMillis() + 20000
        // The view model works on Dispatchers.IO, so each round runs the main looper and then
        // sleeps 50 ms, for up to 20 s.
        while (viewModel.uiState.value.filters.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // Each filter becomes folder:read:sender. single() also fails the test if a filter has
        // more than one condition.
        assertEquals(listOf("1:true:ann@other.example"), viewModel.uiState.value.filters
            .map { "${it.destFolder}:${it.isRead}:${it.conditions.single().value}" })

        // New mail from outside (the stand-in's delivery request).
        URL("http://127.0.0.1:${server.port()}/stand-in/deliver?login=$LOGIN&from=ann@other.example&subject=Receipt").readBytes()
        val letter = MailApi.letters(server.state.account(LOGIN)).single { it.subject == "Receipt" }
        // Folder 1 and unread false mean the server moved the letter and marked it read, as the
        // filter says.
        assertEquals("1:false", "${letter.folder}:${letter.unread}")
    }

    private companion object {
        const val LOGIN = "me@mail.example"
        const val SEED = """{"accounts":[{"login":"$LOGIN","password":"secret","name":"Me Here","folders":[{"name":"Receipts"}]}]}"""
    }
}
