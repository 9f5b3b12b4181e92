/*
 * Decides whether the VK ID registration promo sheet may be shown and creates it. isPromoAvailable
 * runs its checks in order and stops at the first one that fails: the config flag, the holder's
 * bind flag for the active login, the first of today's omicron promos, and then
 * bindInfoProvider.hasBind. onPromoShown sets the holder flag for the active login to false.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo

import android.content.Context
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.registration.ui.vkid.UserRegisteredByVKIDHolder
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoPreferenceStorage
import ru.pelraro.util.log.Log

internal class UserRegisteredByVKIDPromoProvider(
    private val config: Configuration,
    private val bindInfoProvider: SocialBindInfoProvider,
    private val dataManager: DataManager,
    private val omicronPromoStorage: OmicronPromoPreferenceStorage,
    context: Context
) : PromoSheetProvider {

    private val bindHolder = UserRegisteredByVKIDHolder(context)

    override suspend fun isPromoAvailable(): Boolean {
        if (!config.isUserRegisteredByVKIDPromoEnabled) {
            // Turning the feature off also clears the holder before returning false.
            bindHolder.clear()
            log.d("config disabled, exit")
            return false
        }

        // A null active login becomes an empty string for both the holder and the bind lookups.
        val currentLogin = dataManager.activeLogin.orEmpty()
        if (!bindHolder.getWasBindFor(currentLogin)) {
            log.d("user did not bind, exit")
            return false
        }

        // проверяем, что алерт для рекомендательных систем показан
        val promoList = omicronPromoStorage.getPromoPlatesForShowToday(config.omicronPromoList)

        val firstPromo = promoList.firstOrNull()
        // An empty list gives null here, which does not match, so only the alert being first today
        // blocks the promo.
        if (firstPromo?.id == "recommendation_systems_alert") {
            log.d("recommendation systems promo is not shown yet, exit")
            return false
        }

        // A null result from hasBind counts as not bound.
        val hasBind = bindInfoProvider.hasBind(currentLogin) ?: false
        log.d("hasBind = $hasBind")

        return hasBind
    }

    override fun createSheet(): PromoSheet {
        return UserRegisteredByVKIDPromo()
    }

    override fun onPromoShown() {
        // Runs after display and stores false as the bind flag for the active login.
        bindHolder.setWasBindFor(dataManager.activeLogin, false)
    }

    private companion object {
        val log = Log.getLog("UserRegisteredByVKIDPromoProvider")
    }
}
