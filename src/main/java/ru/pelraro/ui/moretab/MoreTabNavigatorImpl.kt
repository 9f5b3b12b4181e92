/*
 * Routes More tab actions out of the given Activity. Calls and the mini-apps catalog start their
 * own activities directly. Clean master and the payment center go through URL routing instead. The
 * configuration object and data manager are fetched once, at construction. The active login is
 * read fresh on every navigation, so a later account switch is picked up.
 */
package ru.pelraro.ui.moretab

import android.app.Activity

import ru.pelraro.calls.ui.CallsActivity
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.miniapp.view.MiniAppsCatalogActivity
import ru.pelraro.utils.Locator

internal class MoreTabNavigatorImpl(private val activity: Activity) : MoreTabNavigator {

    private val configuration: Configuration =
            ConfigurationRepository.from(activity).configuration
    private val dataManager: DataManager = CommonDataManager.from(activity)

    override fun openCalls() {
        CallsActivity.start(activity)
    }

    override fun openCleanMaster() {
        navigateToUrl(configuration.cleanMasterUrl)
    }

    override fun openPaymentCenter() {
        navigateToUrl(configuration.paymentCenterSettings.url)
    }

    override fun openMiniAppsCatalog() {
        MiniAppsCatalogActivity.start(activity, dataManager.activeLogin)
    }

    /**
     * Puts the current active login into the executor's extras under "account_login", then asks
     * the located Navigator for a path matching the url. The result is observed on the main
     * thread, and the pending action is run through the executor bound to this activity.
     */
    private fun navigateToUrl(url: String) {
        val contextExecutor = ActivityContextExecutor(activity)
        contextExecutor.extras.putString(
                "account_login",
                dataManager.activeLogin
        )
        Locator.from(activity)
                .locate(Navigator::class.java)
                .findPathFor(url)
                .observe(Schedulers.mainThread(), PendingActionObserver(contextExecutor))
    }
}
