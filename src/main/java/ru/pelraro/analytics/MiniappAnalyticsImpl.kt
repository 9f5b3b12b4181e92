/*
 * Adapts MiniappAnalytics callbacks to MailAnalytics with one forwarding call per event and no
 * parameters or state. Only miniappShown maps to a method with a different name, onMiniappShown;
 * all the others keep the name they have in the interface.
 */
package ru.pelraro.analytics

import ru.pelraro.miniapp.MiniappAnalytics

class MiniappAnalyticsImpl(private val analytics: MailAnalytics) : MiniappAnalytics {
    override fun miniappShown() {
        analytics.onMiniappShown()
    }

    override fun miniappSetBindSuccess() {
        analytics.miniappSetBindSuccess()
    }

    override fun miniappCheckBindSuccess() {
        analytics.miniappCheckBindSuccess()
    }

    override fun miniappSetBindError() {
        analytics.miniappSetBindError()
    }

    override fun miniappCheckBindError() {
        analytics.miniappCheckBindError()
    }

    override fun miniAppsCatalogUserAuthorizeInVkConnect() {
        analytics.miniAppsCatalogUserAuthorizeInVkConnect()
    }

    override fun miniAppsCatalogCancelledAuth() {
        analytics.miniAppsCatalogCancelledAuth()
    }
}
