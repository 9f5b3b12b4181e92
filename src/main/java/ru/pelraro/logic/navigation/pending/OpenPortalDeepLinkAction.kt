/*
 * Routes an in-app deep link URI through the Portal router, either immediately in perform or as a
 * pending action built by createPendingAction. perform first checks the executor's extras for an
 * account switch request. The switch is posted to the main looper, so it runs later and not before
 * routing starts.
 */
package ru.pelraro.logic.navigation.pending

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import ru.pelraro.kit.routing.PendingAction
import ru.pelraro.kit.routing.PendingIntentWrapper
import ru.pelraro.kit.routing.RoutedFrom
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.executor.ContextExecutor
import ru.pelraro.portal.app.adapter.di.Portal

/**
 * [NavigatorPendingAction] for open Portal in-app deep link
 */
internal class OpenPortalDeepLinkAction(appContext: Context, private val uri: Uri) : NavigatorPendingAction {

    private val context: Context = appContext
    private val dataManager: CommonDataManager = CommonDataManager.from(appContext)


    /**
     * Does nothing unless extra_change_account is true and account_login is present.
     */
    private fun changeAccountFromExtras(intentExtra: Bundle) {
        with(intentExtra) {
            if (getBoolean("extra_change_account", false)) {
                getString("account_login")?.run {
                    // Posting defers the switch to a later main-thread turn; the route call in
                    // perform does not wait for it.
                    Handler(Looper.getMainLooper()).post {
                        switchAccount(this)
                    }
                }
            }
        }
    }

    private fun switchAccount(accountLogin: String) {
        // An unknown login leaves the current account unchanged.
        dataManager.getAccount(accountLogin)?.run {
            dataManager.setAccount(this)
        }
    }

    override fun resolveOpenMethod(): NavigatorPendingAction.OpenMethod = NavigatorPendingAction.OpenMethod.IN_APP

    override fun createPendingAction(executor: ContextExecutor<*>, requestCode: Int, flags: Int): PendingAction {
        // With no app routing the link there is nothing to launch: an empty wrapper is returned.
        return Portal.getRouter().routePending(uri, RoutedFrom("deeplink", false)) ?: PendingIntentWrapper(null)
    }

    /**
     * Only this path looks at extras; createPendingAction routes the link without any account
     * switch.
     */
    override fun perform(executor: ContextExecutor<*>) {
        val bundle = executor.extras
        changeAccountFromExtras(bundle)
        Portal.getRouter().route(uri, RoutedFrom("deeplink", false))
    }
}
