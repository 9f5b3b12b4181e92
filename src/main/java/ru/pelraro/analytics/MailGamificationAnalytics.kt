/*
 * Adapts the GamificationAnalytics callbacks to MailAnalyticsKt, passing progress, type, reason
 * and icon id through unchanged. It holds no state, and each method is a single forwarding call,
 * so the order of events is whatever order callers use. Two extra public methods sit outside the
 * interface and can be reached only through this concrete class.
 */
package ru.pelraro.analytics

import ru.pelraro.gamification.GamificationAnalytics

class MailGamificationAnalytics(private val analytics: MailAnalyticsKt) : GamificationAnalytics {

    override fun onChallengeNotificationShown() {
        analytics.onChallengeNotificationShown()
    }

    /**
     * Tooltip, details and navigation events all carry the same pair of progress and type values,
     * letting them be grouped downstream.
     */
    override fun onGamificationShownTooltip(progress: Int, type: String) {
        analytics.onGamificationShownTooltip(progress, type)
    }

    override fun onGamificationCloseTooltip(progress: Int, type: String, action: String) {
        analytics.onGamificationCloseTooltip(progress, type, action)
    }

    override fun onGamificationShownDetails(progress: Int, type: String) {
        analytics.onGamificationShownDetails(progress, type)
    }

    override fun onGamePromoState(progressState: String) {
        analytics.onGamePromoState(progressState)
    }

    override fun onOpenedAppByChallengerNotification() {
        analytics.onOpenedAppByChallengerNotification()
    }

    override fun onNavigateToGamification(progress: Int, type: String) {
        analytics.onNavigateToGamification(progress, type)
    }

    override fun onDisabledIconDialogClickOnGotItBtn() {
        analytics.onDisabledIconDialogClickOnGotItBtn()
    }

    override fun onDisabledIconDialogClickOnDetailsBtn() {
        analytics.onDisabledIconDialogClickOnDetailsBtn()
    }

    override fun onPopupDialogChangeIconAppeared() {
        analytics.onPopupDialogChangeIconAppeared()
    }

    override fun onPopupDialogChangeIconDisappeared(reason: String) {
        analytics.onPopupDialogChangeIconDisappeared(reason)
    }

    override fun onPopupDialogDisabledIconAppeared() {
        analytics.onPopupDialogDisabledIconAppeared()
    }

    override fun onIconChanged(iconId: Int) {
        analytics.onIconChanged(iconId)
    }

    override fun onGamificationActivateLocalPush(progress: Int) {
        analytics.onGamificationActivateLocalPush(progress)
    }

    override fun onGamificationDisableLocalPush(progress: Int) {
        analytics.onGamificationDisableLocalPush(progress)
    }

    /**
     * Not an override: callers typed only as GamificationAnalytics cannot reach this method or the
     * one below.
     */
    fun onGamificationShown(progress: Int, type: String) {
        analytics.onGamificationShown(progress, type)
    }

    fun onGamificationTakeIcons() {
        analytics.onGamificationTakeIcons()
    }
}
