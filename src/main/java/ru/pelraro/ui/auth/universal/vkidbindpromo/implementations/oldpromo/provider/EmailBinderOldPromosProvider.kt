/*
 * Decides whether to show a VK ID email-bind promo sheet, chooses which one and builds it.
 * waitForSocialAccounts reads silent auth info and emits a state into promoStateFlow from the base
 * class. createSheet then turns that state into a default or personal sheet and records in shared
 * preferences that the promo was shown. isPromoEnabled checks the feature flag and forces NoPromo
 * when it is off, and resetPromoShown clears the stored flag. onPromoShown reports the display to
 * analytics on the IO dispatcher inside the injected scope.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo.provider

import com.vk.silentauth.SilentAuthInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo.VKIDBindDefaultPromo
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo.VKIDBindPersonalPromo
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinderPromosProvider
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

open class EmailBinderOldPromosProvider(
    private val coroutineScope: CoroutineScope,
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val mailAppAnalytics: MailAppAnalytics,
    vkAccountProvider: VkAccountProvider,
    analyticsProvider: InteractorAnalyticsProvider,
    dataManager: DataManager,
    socialBindInfoProvider: SocialBindInfoProvider,
) : EmailBinderPromosProvider(
    promoConfig,
    vkAccountProvider,
    dataManager,
    analyticsProvider,
    socialBindInfoProvider,
) {
    companion object {
         private val LOG = Log.getLog("EmailBinderOldPromosProvider")
    }

    /**
     * Expects waitForSocialAccounts to have settled the state. CheckInProgress, NoPromo and any other
     * state throw. The promo is marked shown only when a sheet is actually built.
     */
    override fun createSheet() : PromoSheet {
        // Reads the flow's current value without waiting, so the result depends only on what was
        // emitted before this call.
        return when (val state = promoStateFlow.value) {
            PromoState.CheckInProgress -> {
                throw IllegalStateException("Check need show VKID Bind promo in progress!")
            }
            PromoState.DefaultPromo -> {
                markPromoShown()
                VKIDBindDefaultPromo.create()
            }
            PromoState.NoPromo -> throw IllegalStateException("VKID Bind promo not need to show!")
            is PromoState.PersonalPromo -> {
                markPromoShown()
                VKIDBindPersonalPromo.create(state.photoUrl)
            }
            else -> throw IllegalStateException("VKID wrong promo for provider, was = $state")
        }
    }

    override fun isPromoEnabled(): Boolean {
        // also returns the flag unchanged. Setting NoPromo when the flag is off makes a later
        // createSheet throw, unless another state is emitted after this.
        return mailFeatureProvider.isFeatureEnabled(MailFeature.VKID_BIND_EMAIL_PROMO).also {
            if (!it) {
                promoStateFlow.value = PromoState.NoPromo
            }
        }
    }

    override fun onPromoShown() {
        coroutineScope.launch(Dispatchers.IO) {
            // launch returns at once and the analytics call runs later on IO, so onPromoShown does
            // not wait for the silent auth check.
            mailAppAnalytics.onVKIDBindPromoShown("bind_email_promo", ensureSilentAuthInfo())
        }
    }

    fun resetPromoShown() {
        // Writes false under the same name and key that markPromoShown sets to true, which undoes
        // the shown mark.
        sharedPreferencesProvider.put(
            "vkid_bind_email_promo_preferences",
            "vkid_bind_email_promo_preferences",
            false,
        )
    }

    override suspend fun waitForSocialAccounts() {
        val isVkContacts = ensureSilentAuthInfo()
        val authInfo: SilentAuthInfo? = getSilentAuthInfo()
        // Personal promo needs the config on and silent auth info. Without a
        // photo the result is NoPromo, not the default promo. With the config off nothing is
        // emitted and the previous state stays.
        if (promoConfig.isEnabled && isVkContacts && authInfo != null) {
            val promoUrl = authInfo.photo200
            if (promoUrl == null) {
                promoStateFlow.emit(PromoState.NoPromo)
                LOG.d("VKID Bind promo is turn off.")
                return
            }
            promoStateFlow.emit(PromoState.PersonalPromo(promoUrl))
            LOG.d("VKID Bind promo is turn on. Show personal")
        } else if (promoConfig.isEnabled) {
            promoStateFlow.emit(PromoState.DefaultPromo)
            LOG.d("VKID Bind promo is turn on. Show default")
        }
    }

    private fun markPromoShown() {
        // Called only from createSheet, and only for the two states that build a sheet, just
        // before the fragment is created.
        sharedPreferencesProvider.put(
            "vkid_bind_email_promo_preferences",
            "vkid_bind_email_promo_preferences",
            true,
        )
    }
}
