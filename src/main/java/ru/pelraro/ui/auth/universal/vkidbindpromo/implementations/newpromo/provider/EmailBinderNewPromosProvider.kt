/*
 * Decides whether and in which form to show the redesigned VKID bind promo sheet, then records
 * each display. isPromoEnabled checks a feature flag and resets the state to NoPromo when it is
 * off. waitForSocialAccounts loads silent auth info and emits a default, personal or NoPromo state
 * into promoStateFlow. createSheet builds the sheet from that state, so it only works after a New
 * state was emitted. onPromoShown sends analytics in the background and bumps a shown counter in
 * shared preferences.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.provider

import com.my.mail.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.VKIDBindNewPromoDefault
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.VKIDBindNewPromoPersonal
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinderPromosProvider
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider

class EmailBinderNewPromosProvider(
    private val coroutineScope: CoroutineScope,
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val mailAppAnalytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    vkAccountProvider: VkAccountProvider,
    socialBindInfoProvider: SocialBindInfoProvider,
    analyticsProvider: InteractorAnalyticsProvider,
) : EmailBinderPromosProvider(promoConfig, vkAccountProvider, dataManager, analyticsProvider, socialBindInfoProvider) {

    /**
     * Reads the stored count, treating a missing value as 0, and writes it back plus one: stored 2
     * becomes 3, absent becomes 1. It also sets "can_show_promo_after_update" to false on every
     * display.
     */
    private fun incrementShownCount() {
        val shownCount = (sharedPreferencesProvider
            .get("new_promo_vkbind", "new_promo_shown_count_vkbind", Int::class.java)
            ?: 0)
            .inc()

        sharedPreferencesProvider.put(
            "new_promo_vkbind",
            "new_promo_shown_count_vkbind",
            shownCount,
        )
        sharedPreferencesProvider.put(
            "new_promo_vkbind",
            "can_show_promo_after_update",
            false
        )
    }

    override fun createSheet(): PromoSheet {
        // Any other state, NoPromo included, throws, so call this only after waitForSocialAccounts
        // has emitted NewDefaultPromo or NewPersonalPromo.
        return when (val promo = promoStateFlow.value) {
            is PromoState.NewDefaultPromo -> {
                VKIDBindNewPromoDefault
                    .newInstance(promo.params)
            }

            is PromoState.NewPersonalPromo -> {
                VKIDBindNewPromoPersonal
                    .newInstance(promo.params)
            }

            else -> throw Exception("wrong promo for provider, was = $promo")
        }
    }

    override fun isPromoEnabled(): Boolean {
        val isEnabled = mailFeatureProvider.isFeatureEnabled(MailFeature.VKID_BIND_NEW_PROMO)
        // Resetting to NoPromo when the flag is off keeps an earlier emitted promo from staying in
        // the flow.
        if (!isEnabled) {
            promoStateFlow.value = PromoState.NoPromo
        }
        return isEnabled
    }

    override suspend fun waitForSocialAccounts() {
        val authInfoLoaded = ensureSilentAuthInfo()

        val silentUserInfo = getSilentAuthInfo()

        // Title, subtitle and both visibility flags are shared by the default and personal
        // variants.
        val resources = dataManager.applicationContext.resources
        val title = resources.getString(R.string.promo_vkid_new_title)
        val subtitle = resources.getString(R.string.promo_vkid_new_description)
        val isCloseVisible = promoConfig.newPromo.isCloseVisible
        val isHandleViewVisible = promoConfig.newPromo.isHandleViewVisible

        // If the auth info failed to load or no user info is available, the generic promo is shown
        // instead of hiding it.
        if (authInfoLoaded.not() || silentUserInfo == null) {
            val defaultParams = VKIDBindNewPromoDefault.Params(
                title,
                subtitle,
                isCloseVisible,
                isHandleViewVisible
            )
            promoStateFlow.emit(PromoState.NewDefaultPromo(defaultParams))
            log.d("VKID Bind new promo is turn on. Show default")
            return
        }

        val avatarUrl = silentUserInfo.photo200

        // User info exists but has no photo200 avatar, so no promo is offered at all, not even the
        // default one.
        if (avatarUrl == null) {
            promoStateFlow.emit(PromoState.NoPromo)
            log.d("VKID Bind new promo is turn off.")
            return
        }

        // The avatar is required here, while a missing first name becomes an empty string.
        val personalParams = VKIDBindNewPromoPersonal.Params(
            title,
            subtitle,
            avatarUrl,
            silentUserInfo.firstName.orEmpty(),
            isCloseVisible,
            isHandleViewVisible
        )
        promoStateFlow.emit(PromoState.NewPersonalPromo(personalParams))
        log.d("VKID Bind new promo is turn on. Show personal")
    }

    override fun onPromoShown() {
        // This runs in a coroutine on the IO dispatcher because ensureSilentAuthInfo suspends, and
        // its result is passed to the analytics event. The counter update below does not wait for
        // it.
        coroutineScope.launch(Dispatchers.IO) {
            mailAppAnalytics.onVKIDBindPromoShown(
                "new_design_promo",
                ensureSilentAuthInfo()
            )
        }
        incrementShownCount()
    }

    private companion object {
        private val log = Log.getLog("EmailBinderNewPromosProvider")
    }
}
