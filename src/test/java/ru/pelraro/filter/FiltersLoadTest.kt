/*
 * A Robolectric test checks the filters screen's refresh against a local HttpServer. Auth is
 * saved, the account is added, and the data manager is initialized. The app locator gets a
 * ConfigurationRepository whose configuration lists "filters_loader" among its Retrofit usages.
 * The repository and view model are built by hand, and a refresh is started. The test then polls
 * the filters database and the view model state until both hold the filter. Finally it checks the
 * request fields, the stored filter and the screen state.
 */
package ru.pelraro.filter

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Bundle
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.SavedStateHandle
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.TestingOverrideConfigurationWrapper
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.filter.data.FiltersDatabaseRepositoryImpl
import ru.pelraro.filter.data.FiltersMemoryCacheRepositoryImpl
import ru.pelraro.filter.data.FiltersRepositoryImpl
import ru.pelraro.filter.interactor.FiltersSettingsInteractorImpl
import ru.pelraro.filter.viewmodel.FiltersSettingsViewModel
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.auth.BaseAuthDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.LoggerImpl
import ru.pelraro.utils.Locator

/**
 * The filters screen's refresh asks the mail API's filters call (Retrofit, a local server
 * found through the "new_mail_api" host setting) with the account's token, and the kept filter
 * is stored where the screen reads it first and reaches the screen's state.
 */
@RunWith(RobolectricTestRunner::class)
class FiltersLoadTest {

    @Test
    fun refreshStoresTheAnsweredFilter() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        // The list is synchronized because the server thread appends while the test thread reads
        // it.
        val requests = Collections.synchronizedList(ArrayList<String>())
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                requests += URLDecoder.decode(ex.requestURI.toString() + "&" + ex.requestBody.readBytes().decodeToString(), "UTF-8")
                val answer = ("""{"status":200,"body":[{"id":"f1","enabled":true,"applyToSpam":false,""" +
                    """"conditions":[{"name":"from","not":false,"value":"ann@mail.example"}],"actions":{"remove":false,""" +
                    """"move":0,"read":true,"flag":false,"forward":[],"notify":[],"reply":null,"reject":false}}]}""").toByteArray()
                ex.sendResponseHeaders(200, answer.size.toLong())
                ex.responseBody.use { it.write(answer) }
            }
            start()
        }
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString("ru.pelraro.preference_scheme_new_mail_api", "http")
            .putString("ru.pelraro.preference_host_new_mail_api", "127.0.0.1:${server.address.port}").commit()
        // The override starts from the app's current configuration and changes only
        // retrofitUsages.
        val configuration = object : TestingOverrideConfigurationWrapper(ConfigurationRepository.from(app).configuration, app) {
            override val retrofitUsages = listOf("filters_loader")
        }
        app.locator.register(ConfigurationRepository::class.java, object : ConfigurationRepository() {
            override fun getConfiguration() = configuration
            // An empty loadConfiguration keeps any load from replacing the overridden
            // configuration.
            override fun loadConfiguration() {}
        })
        BaseAuthDelegate.saveAuthResult(app, Bundle().apply {
            putString(AccountManager.KEY_ACCOUNT_NAME, LOGIN)
            putString("mailru_accountType", "DEFAULT")
            putString("ru.pelraro.oauth2.access", "access-1")
            putString("ru.pelraro.oauth2.refresh", "refresh-1")
        })
        // The shadow adds the account as visible to this package.
        shadowOf(AccountManager.get(app)).addAccount(Account(LOGIN, "com.my.mail"), app.packageName)
        val dm = app.dataManager
        dm.setAccount(MailboxProfile(LOGIN))
        dm.initialize()
        var until = System.currentTimeMillis() + 10000
        // The wait does not fail on timeout; the test goes on and the later assertions decide.
        while (!dm.isInitialized && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()

        val arbiter = Locator.from(app).locate(RequestArbiter::class.java)
        val logger = LoggerImpl("Filters", Log.getLog("Filters"))
        val database = FiltersDatabaseRepositoryImpl(logger, app, arbiter)
        // The data manager is passed in several roles, so all of them share its account and cache
        // state.
        val repository = FiltersRepositoryImpl(app, logger, dm, arbiter, MailAppDependencies.analytics(app),
            database, FiltersMemoryCacheRepositoryImpl(dm.cache.filtersCache), dm, dm.resourceObservable)
        val viewModel = FiltersSettingsViewModel(FiltersSettingsInteractorImpl(app, dm, repository), Dispatchers.IO,
            SavedStateHandle(mapOf("account" to LOGIN)))
        // The refresh runs in the background, so the loop below polls for its effects.
        viewModel.refresh()
        var stored = emptyList<String>()
        until = System.currentTimeMillis() + 20000
        // The loop ends when both the database and the UI state hold filters, or after 20 seconds.
        while ((stored.isEmpty() || viewModel.uiState.value.filters.isEmpty()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            // The screen's first read when its memory cache is empty.
            stored = (runBlocking { database.loadFilters(LOGIN) } as Result.Success).result
                .map { "${it.id}:${it.destFolder}:${it.isRead}:${it.conditions.single().value}" }
        }
        server.stop(0)

        // toString() on a missing request gives "null", so the contains checks fail with the full
        // request list.
        val request = requests.firstOrNull { it.startsWith("/api/v1/filters?") }.toString()
        for (field in listOf("token=access-1", "email=$LOGIN")) assertTrue(requests.toString(), request.contains(field))
        assertEquals(requests.toString(), listOf("f1:0:true:ann@mail.example"), stored)
        assertEquals(listOf("f1"), viewModel.uiState.value.filters.map { it.id })
    }

    private companion object {
        const val LOGIN = "me@mail.example"
    }
}
