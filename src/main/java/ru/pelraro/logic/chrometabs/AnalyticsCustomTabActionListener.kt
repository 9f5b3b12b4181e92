/*
 * Reports custom tab menu actions to analytics.
 */
package ru.pelraro.logic.chrometabs

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.webcomponent.chrometabs.CustomTabActionListener

/**
 * Each action (open in, copy link, share) logs one matching browser-screen analytics event. The
 * analytics instance is obtained once, at construction.
 */
class AnalyticsCustomTabActionListener(appContext: Context) : CustomTabActionListener {

    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(appContext)

    override fun openIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun copyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun share() {
        analytics.browserScreenActionShare()
    }
}
