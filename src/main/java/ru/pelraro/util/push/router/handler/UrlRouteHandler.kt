/*
 * Handles a notification click routed as a URL and reports it to analytics. It first fires an
 * analytic request for any open-URL extra. Then, only if the intent carries a push URI, it sends
 * at most one kind of click event, chosen by which extra is present.
 */
package ru.pelraro.util.push.router.handler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.app.adapter.notifications.PortalPushButton
import ru.pelraro.util.push.AnalyticUrlRequest
import ru.pelraro.util.push.PortalPushAnalyticParamsResolver
import ru.pelraro.util.push.router.RedirectLogger
import ru.pelraro.util.push.router.navigation.NotificationNavigationType

class UrlRouteHandler(
    private val context: Context,
    val logger: RedirectLogger
) : BaseHandler(NotificationNavigationType.Url) {
    override fun handle(intent: Intent) {
        logger.log("UrlRouteHandler handle")
        // This request runs even when push_uri is absent, because it comes before the early return
        // below.
        intent.getStringExtra("EXTRA_PUSH_ANALYTIC_OPEN_URL")?.let {
            AnalyticUrlRequest.execute(context, it)
        }
        // Without push_uri no click analytics are sent; the URI value itself is used again only in
        // the portal branch.
        intent.getStringExtra("push_uri") ?: return
        // Branches are checked in order, so an intent with both push_message_type and push_type
        // reports only the message type; if an extra exists but its string is null, that branch
        // sends nothing and later branches are not tried.
        when {
            intent.hasExtra("push_message_type") -> {
                intent.getStringExtra("push_message_type")?.also {
                    MailAppDependencies.analytics(context).onClickPushMessageReceivedAnalytics(it)
                    logger.log("push message type $it")
                }
            }
            intent.hasExtra("push_type") -> {
                intent.getStringExtra("push_type")?.also {
                    logger.log("promote push handle")
                    MailAppDependencies.analytics(context).sendPromotePushOpened(it)
                }
            }
            intent.hasExtra("portal_push_app_id") -> {
                // Precondition: when the app id extra is present it must be a non-null string,
                // otherwise the !! throws.
                val appId = intent.getStringExtra("portal_push_app_id")!!
                val path = intent.getStringExtra("portal_push_path")
                val uri = Uri.parse(intent.getStringExtra("push_uri"))
                val traceCode = intent.getStringExtra("portal_push_campaign")
                val email = intent.getStringExtra("portal_push_email")
                val notifications = ConfigurationRepository.from(context)
                    .configuration.portal.notifications
                // Only PortalPushButton items from the parcelable list are kept; a missing list
                // stays null and is passed to the resolver as such.
                val extraButtons =
                    intent.getParcelableArrayListExtra<Parcelable>("portal_push_buttons")
                        ?.filterIsInstance<PortalPushButton>()
                val params =
                    PortalPushAnalyticParamsResolver(notifications).resolve(uri, extraButtons)
                logger.log("portal push with appid - $appId, path - $path")
                MailAppDependencies.analytics(context).onPortalPushClicked(
                    appId,
                    path,
                    params,
                    traceCode,
                    email
                )
            }
        }
    }
}
