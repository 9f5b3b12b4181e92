/*
 * Forwards each InteractorAnalyticsProvider callback to one MailAppAnalytics method. By default
 * this is the instance from MailAppDependencies for the given context, which can be replaced
 * through the constructor. Most calls pass their arguments straight through; the exceptions are
 * noted where they occur.
 */
package ru.pelraro.util.analytics.interactor_analytics

import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies

class InteractorAnalyticsProviderImpl(
    private val context: Context,
    private val analytics: MailAppAnalytics = MailAppDependencies.analytics(context),
) : InteractorAnalyticsProvider {
    override fun onShowVkBindInSettings(personal: Boolean) {
        analytics.onShowVkBindInSettings(personal)
    }

    override fun onStartVkBindInSettings() {
        analytics.onStartVkBindInSettings()
    }

    override fun onSuccessVkBind(email: String?, from: String) {
        // A null email is turned into an empty string before forwarding, unlike onErrorVkBind,
        // which passes the nullable email as it is.
        analytics.onSuccessVkBind(email.orEmpty(), from)
    }

    override fun onLimitFailVkBindInSettings() {
        analytics.onLimitFailVkBindInSettings()
    }

    override fun onFailVkBindInSettings() {
        analytics.onFailVkBindInSettings()
    }

    override fun onErrorVkBind(email: String?, from: String, errorType: String) {
        analytics.onErrorVkBind(email, from, errorType)
    }

    override fun onTimeOutFailVkBindInSettings() {
        analytics.onTimeOutFailVkBindInSettings()
    }

    override fun onSuccessVkBindInSettings() {
        analytics.onSuccessVkBindInSettings()
    }

    /**
     * This callback and onGetSocialAccountsTimeOutFail map to analytics methods with Request in
     * their names.
     */
    override fun onBindEmailTimeOut() {
        analytics.onBindEmailRequestTimeOut()
    }

    override fun onGetSocialAccountsTimeOutFail() {
        analytics.onGetSocialAccountsRequestTimeOutFail()
    }

    /**
     * Callers that omit isFirstOpen get false from the interface default.
     */
    override fun onChooseParentEmail(isFirstOpen: Boolean, parentEmail: String, accountsCount: Int) {
        analytics.onChooseParentEmail(isFirstOpen, parentEmail, accountsCount)
    }

    override fun onChildNoParentStateShow() {
        analytics.onChildNoParentStateShow()
    }

    override fun onChildRegStateShow(isFirstShown: Boolean) {
        analytics.onChildRegStateShow(isFirstShown)
    }

    override fun onAuthFailedOnParentChoice(action: String) {
        analytics.onAuthFailedOnParentChoice(action)
    }


}
