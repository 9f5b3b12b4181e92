/*
 * Registers search's dependencies in the Portal locators named Search and PortalApp, then sets up
 * SearchDependencies with an executor that runs init work inline. It then checks that a registered
 * SearchAppAdapter creates a MetaSearchFragment. Every collaborator is a JDK dynamic proxy from
 * fake, so only the register-then-create path is exercised.
 */
package ru.pelraro.search

import android.app.Application
import java.lang.reflect.Proxy
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.kit.analytics.Analytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.search.metasearch.ui.search.MetaSearchFragment
import ru.pelraro.util.log.Logger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchAppAdapterTest {

    // Answers every call with nothing; a logger hands itself out as its child logger.
    private inline fun <reified T> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, _ ->
            if (method.name == "createLogger") proxy else null
        } as T

    @Test
    fun `register sets search up so a fragment can be created`() {
        // These locator entries are put in place before the adapter is built and registered.
        Portal.getLocator("Search").register(Logger::class.java, fake())
        Portal.getLocator("Search").register(Analytics::class.java, fake())
        Portal.getLocator("PortalApp").register(AuthManager::class.java, fake())
        // Each init operation runs at once on the test thread, so any setup work it queues is done
        // synchronously.
        SearchDependencies.setup(object : SearchInitializationExecutor {
            override fun executeInit(initOperation: () -> Unit) = initOperation()
        }, fake())
        // The host reports itself initialized but offline, with search, back and voice disabled
        // and no calls facility.
        val host = object : SearchHost {
            override val callsFacilityProvider: CallsFacilityProvider? = null
            override fun isInitialized() = true
            override fun isOffline() = true
            override val isSearchEnabled = false
            override fun isSearchOpened() = false
            override val isBackAvailable = false
            override fun isVoiceSearchAvailable() = false
            override val navigator: SearchNavigator = fake()
        }
        val adapter = SearchAppAdapter(host)

        adapter.register(RuntimeEnvironment.getApplication(), fake())

        // Passes null to createFragment; only the type of the returned fragment is checked.
        assertTrue(adapter.createFragment(null) is MetaSearchFragment)
    }
}
