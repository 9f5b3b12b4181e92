/*
 * Callback set for reporting VK binding in settings and parent-email selection events, including
 * failures and timeouts. Implementations turn each call into an analytics event.
 */
package ru.pelraro.util.analytics.interactor_analytics

interface InteractorAnalyticsProvider {
    fun onShowVkBindInSettings(personal: Boolean)
    fun onStartVkBindInSettings()
    fun onSuccessVkBind(email: String?, from: String)
    fun onErrorVkBind(email: String?, from: String, errorType: String)
    fun onLimitFailVkBindInSettings()
    fun onFailVkBindInSettings()
    fun onTimeOutFailVkBindInSettings()
    fun onSuccessVkBindInSettings()

    /*region pernament*/

    fun onBindEmailTimeOut()
    fun onGetSocialAccountsTimeOutFail()
    /**
     * isFirstOpen defaults to false, and overrides inherit that default.
     */
    fun onChooseParentEmail(isFirstOpen: Boolean = false, parentEmail: String, accountsCount: Int)
    fun onChildNoParentStateShow()
    fun onChildRegStateShow(isFirstShown: Boolean)
    fun onAuthFailedOnParentChoice(action: String)

    /*endregion*/

    companion object
}
