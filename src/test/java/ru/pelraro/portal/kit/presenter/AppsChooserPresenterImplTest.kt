/*
 * Checks where the apps chooser presenter places an app the user turns on: with a, b and last
 * chosen and x not chosen, toggling x asks the view to add x at index 2, right before the last-tab
 * app.
 */
package ru.pelraro.portal.kit.presenter

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.kit.analytics.EmptyAnalytics
import ru.pelraro.kit.auth.AuthManager
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.portal.kit.model.ChoosableApp
import ru.pelraro.portal.kit.repository.ChoosableAppsRepository
import ru.pelraro.portal.kit.utils.PortalAppsOrderAnalyticsSender
import ru.pelraro.portal.kit.utils.PortalTrackerImpl
import ru.pelraro.util.log.EmptyLogger

class AppsChooserPresenterImplTest {

    /**
     * Makes a dynamic proxy for any interface; each call hands the method name and its arguments
     * to the lambda, with null arguments turned into an empty array, and returns the lambda's
     * answer.
     */
    private inline fun <reified T> fake(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args ->
            answer(m.name, args ?: emptyArray())
        } as T

    /**
     * Only the id and the chosen flag vary; the other constructor values are fixed.
     */
    private fun app(id: String, chosen: Boolean) = ChoosableApp(id, 0, 0, true, true, chosen, null)

    @Test
    fun enabledAppIsPlacedJustBeforeTheLastTabApp() {
        val apps = listOf(app("a", true), app("b", true), app("last", true), app("x", false))
        val added = mutableListOf<Pair<String, Int>>()
        // The view records each addAppAt call as an (app id, index) pair; every other call returns
        // null.
        val view = fake<AppsChooserPresenter.View> { name, args ->
            if (name == "addAppAt") added += (args[0] as ChoosableApp).appId to args[1] as Int
            null
        }
        // The repository answers only getChosenApps; everything else gets null.
        val repository = fake<ChoosableAppsRepository> { name, _ -> if (name == "getChosenApps") apps else null }
        val auth = fake<AuthManager> { name, _ -> if (name == "getAccounts") emptyList<Any>() else null }
        // The tracker is built from the real classes with empty logger and analytics.
        val tracker = PortalTrackerImpl(EmptyLogger(), EmptyAnalytics(), PortalAppsOrderAnalyticsSender(repository, EmptyAnalytics()))
        val configuration = PortalKitConfiguration(supportChildApps = setOf("a", "b", "last", "x"), lastTabAppId = "last")

        AppsChooserPresenterImpl(view, repository, tracker, configuration, auth).toggleApp("x")

        // Among the chosen a, b and last, "last" stands at index 2, so x is inserted there and
        // "last" moves one place on.
        assertEquals(listOf("x" to 2), added)
    }
}
