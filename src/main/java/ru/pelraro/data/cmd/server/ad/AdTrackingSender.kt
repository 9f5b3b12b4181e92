/*
 * Opens an advertising link for the user by resolving it with AdTrackingLinkCommand and then
 * launching what the final status points to: the Play market, an in-app navigation path or a plain
 * view intent. The network and analytics dependencies are looked up once through Locator when the
 * sender is built, and both public calls share them. openLink observes completion on the main
 * thread and reads the command's result there. Any non-OK status falls back to a market intent for
 * the given package. trackUrl runs the separate AdTrackingUrlCommand and hands its future to the
 * caller.
 */
package ru.pelraro.data.cmd.server.ad

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.ads.model.source.remote.AdTrackingRemoteSource
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.PlayMarketIntentCreator
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.CompleteObserver
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.NetworkServiceFactory
import ru.pelraro.network.RequestDurationAnalytics
import ru.pelraro.network.service.NetworkService
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.IntentUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.PackageManagerUtil

internal class AdTrackingSender(
    private val context: Context,
    private val executorSelector: ExecutorSelector,
    private val logger: Logger
) {
    private val networkService = Locator.from(context).locate(NetworkServiceFactory::class.java).createNetworkService()
    private val requestDurationAnalytics: RequestDurationAnalytics = Locator.from(context).locate(RequestDurationAnalytics::class.java)
    private val navigator: Navigator = Locator.from(context).locate(Navigator::class.java)

    private fun openPathInApp(uri: String) {
        val executor = AppContextExecutor(context.applicationContext)
        // The navigator resolves the URI asynchronously, and the resulting pending action runs on
        // the main thread with an executor built on the application context.
        navigator.findPathFor(uri).observe(Schedulers.mainThread(), PendingActionObserver(executor))
    }

    private fun openUriOrPackage(uri: String?, packageName: String?) {
        // A known package name wins over the URL, so a Play redirect opens the market page for
        // that package instead of the redirect target.
        if (packageName != null) {
            IntentUtils.openAppInMarket(context, packageName, true)
        } else {
            IntentUtils.openUri(context, Uri.parse(uri), true)
        }
    }

    private fun launchMarketIntent(packageName: String?) {
        val intent = PlayMarketIntentCreator(context).createIntent(packageName)
        startIfResolvable(intent)
        // This analytics event is sent after the start attempt whether or not an activity
        // resolved; in the shown code this method is reached only from openLink's non-OK branch.
        MailAppDependencies.analytics(context).sendBannerTrackingRedirectFailedAnalytics()
    }

    private fun launchViewIntent(uri: String?) {
        val intent: Intent = IntentUtils.createViewIntent(uri)
        startIfResolvable(intent)
    }

    private fun startIfResolvable(intent: Intent) {
        // A failing query is treated as an empty list, so the intent is then simply not started.
        val resolveInfoList: List<*> = PackageManagerUtil.from(context).queryActivities(intent, 0)
            .onErrorReturn(ArrayList())
            .perform()
        if (!resolveInfoList.isEmpty()) {
            context.startActivity(intent)
        }
    }

    fun openLink(link: String, packageName: String?) {
        val command = AdTrackingLinkCommand(context, networkService, requestDurationAnalytics, link, logger)
        command.execute(executorSelector).observe(Schedulers.mainThread(), object : CompleteObserver<Any>() {
            override fun onComplete() {
                // The status is read from the command itself, not from the future's value; a
                // result that is not a CommandStatus becomes null here and is passed to statusOK
                // as null. An OK status with null data opens nothing.
                val status = command.result as? CommandStatus<*>
                if (NetworkCommand.statusOK(status)) {
                    val data: String? = status?.data as String?
                    if (data != null) {
                        if (status is AdTrackingLinkCommand.GooglePlayRedirect) {
                            this@AdTrackingSender.openUriOrPackage(data, packageName)
                        } else if (status is AdTrackingLinkCommand.DeeplinkRedirect) {
                            this@AdTrackingSender.openPathInApp(data)
                        } else {
                            this@AdTrackingSender.launchViewIntent(data)
                        }
                    }
                } else {
                    launchMarketIntent(packageName)
                }
            }
        })
    }

    fun trackUrl(url: String): ObservableFuture<AdTrackingRemoteSource.Result> =
        AdTrackingUrlCommand(
            context,
            networkService,
            requestDurationAnalytics,
            url,
            logger
        ).execute(executorSelector)
}
