/*
 * Callback interface for reporting gamification events: popup dialog and icon changes,
 * notification opens, navigation, tooltip and details display, and local push toggles. Most
 * methods take the challenge day number, and some also take a promo type string. GAME in the
 * companion object supplies one such promo type value.
 */
package ru.pelraro.gamification

interface GamificationAnalytics {
    fun onPopupDialogChangeIconAppeared()
    fun onPopupDialogDisabledIconAppeared()
    fun onPopupDialogChangeIconDisappeared(via: String)
    fun onDisabledIconDialogClickOnDetailsBtn()
    fun onDisabledIconDialogClickOnGotItBtn()
    fun onIconChanged(challengeDayNumber: Int)
    fun onOpenedAppByChallengerNotification()

    fun onNavigateToGamification(challengeDayNum: Int, promoType: String)
    fun onGamePromoState(state: String)
    fun onGamificationCloseTooltip(challengeDayNum: Int, promoType: String, target: String)
    fun onGamificationShownTooltip(challengeDayNum: Int, promoType: String)
    fun onGamificationShownDetails(challengeDayNum: Int, promoType: String)
    fun onGamificationActivateLocalPush(challengeDayNum: Int)
    fun onGamificationDisableLocalPush(challengeDayNum: Int)

    fun onChallengeNotificationShown()

    companion object {
        const val GAME = "dauChallenge"
    }
}
