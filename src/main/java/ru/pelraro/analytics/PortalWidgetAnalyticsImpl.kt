/*
 * Translates portal widget callbacks into calls on MailAppAnalytics, with one method per event and
 * its arguments passed through unchanged. Only the network request success and error events are
 * gated: they read configuration.needSendAnalytics on every call, so a change to that flag affects
 * the next event. Every other event is forwarded whatever the flag says.
 */
package ru.pelraro.analytics

import ru.pelraro.config.Configuration
import ru.pelraro.search.portalwidget.PortalWidgetAnalytics

class PortalWidgetAnalyticsImpl(
    private val analytics: MailAppAnalytics,
    private val configuration: Configuration
) : PortalWidgetAnalytics {

    override fun onWidgetUpdate(
        installedCount: Int,
        updatedCount: Int
    ) {
        analytics.portalWidgetUpdate(installedCount, updatedCount)
    }

    override fun onWidgetRemoved() {
        analytics.portalWidgetRemoved()
    }

    override fun onReloadDataClicked() {
        analytics.portalWidgetRetryButtonClicked()
    }

    override fun onMailToMyselfClicked() {
        analytics.portalWidgetMailToMyselfClicked()
    }

    override fun onNewEmailClicked() {
        analytics.portalWidgetNewEmailClicked()
    }

    /**
     * Unread count, position and account count are forwarded as received. Nothing checks their
     * range, so a position equal to the count is still sent.
     */
    override fun onAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int) {
        analytics.portalWidgetAccountClicked(unreadCount, accountPosition, accountsCount)
    }

    override fun onSignInClicked() {
        analytics.portalWidgetSignInClicked()
    }

    override fun onOpenSearch() {
        analytics.portalWidgetOpenSearch()
    }

    override fun onOpenCurrencies() {
        analytics.portalWidgetOpenCurrencies()
    }

    override fun onOpenWeather() {
        analytics.portalWidgetOpenWeather()
    }

    override fun onCreatePendingIntentSecurityException(where: String) {
        analytics.onWidgetCreatePendingIntentSecurityException(where)
    }

    override fun onNetworkRequestError() {
        // The flag is read on each call rather than cached, so toggling the configuration stops or
        // resumes these events at once; when it is false the event is dropped.
        if (configuration.needSendAnalytics) {
            analytics.portalWidgetNetworkRequestError()
        }
    }

    override fun onNetworkRequestSuccess() {
        if (configuration.needSendAnalytics) {
            analytics.portalWidgetNetworkRequestSuccess()
        }
    }

    override fun onNullWidgetIntentTemplate() {
        analytics.onNullWidgetIntentTemplate()
    }

    override fun onNullWidgetClickIntent() {
        analytics.onNullWidgetClickIntent()
    }
}
