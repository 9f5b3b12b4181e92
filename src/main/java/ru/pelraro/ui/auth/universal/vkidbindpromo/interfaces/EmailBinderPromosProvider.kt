/*
 * Decides whether to offer the email-to-VK ID binding promo sheet and publishes that decision on
 * promoStateFlow. getPromoToShow checks the subclass switch, times the bind lookup, and then
 * either hands off to the subclass's waitForSocialAccounts or emits NoPromo. isPromoAvailable
 * turns the returned state into a yes or no. Silent auth info is fetched lazily and cached on its
 * own, apart from the promo decision.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces

import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.SuperappKit
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.VKIDBindNewPromoDefault
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.VKIDBindNewPromoPersonal
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.vk_account.VkAccountProvider

abstract class EmailBinderPromosProvider(
    private val promoConfig: Configuration.VKIDBindEmailPromoConfig,
    private val vkAccountProvider: VkAccountProvider,
    private val dataManager: DataManager,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val socialBindInfoProvider: SocialBindInfoProvider
) : PromoSheetProvider {
    /**
     * isPromoAvailable counts every state except CheckInProgress and NoPromo as a promo to show.
     */
    sealed interface PromoState {
        object CheckInProgress : PromoState
        object NoPromo : PromoState
        object DefaultPromo : PromoState
        class NewDefaultPromo(val params: VKIDBindNewPromoDefault.Params) : PromoState
        class PersonalPromo(val photoUrl: String) : PromoState
        class NewPersonalPromo(val params: VKIDBindNewPromoPersonal.Params) : PromoState
    }

    protected abstract fun isPromoEnabled(): Boolean
    protected open fun onSocialAccountsTimeOut() {}
    protected abstract suspend fun waitForSocialAccounts()

    /**
     * Filled by ensureSilentAuthInfo and stays null until the account provider returns a value.
     */
    private var silentAuthInfo: SilentAuthInfo? = null

    /**
     * Starts as CheckInProgress. Only the waitForSocialAccounts path can leave a state other than
     * NoPromo here, and that path depends on the subclass to update the flow.
     */
    val promoStateFlow = MutableStateFlow<PromoState>(PromoState.CheckInProgress)

    protected suspend fun getPromoToShow(): PromoState {
        if (!isPromoEnabled()) return PromoState.NoPromo
        // The measured time covers only isAlreadyBind, so a slow bind lookup counts against the
        // social-accounts timeout.
        val startTime = System.currentTimeMillis()

        val alreadyBind = isAlreadyBind()
        val dif = System.currentTimeMillis() - startTime

        if (alreadyBind || dif < promoConfig.getSocialAccountsRequestTimeout) {
            // Not bound and fast enough, so the subclass waits. The returned value is whatever the
            // flow holds afterwards, which may still be CheckInProgress.
            if (!alreadyBind && dif < promoConfig.getSocialAccountsRequestTimeout) {
                waitForSocialAccounts()
                return promoStateFlow.value
            }

            // The account is already bound here, and the elapsed time only decides whether a
            // timeout failure is also reported to analytics. For example, 3000 ms against a 2000
            // ms limit reports it, while 1500 ms does not.
            if (dif < promoConfig.getSocialAccountsRequestTimeout) {
                promoStateFlow.emit(PromoState.NoPromo)
                LOG.d("VKID Bind promo is turn on. Alreadybind == $alreadyBind. Promo is not shown")
                return promoStateFlow.value
            } else {
                promoStateFlow.emit(PromoState.NoPromo)
                analyticsProvider.onGetSocialAccountsTimeOutFail()
                LOG.d(
                    "VKID Bind promo is turn on. Alreadybind == $alreadyBind. Promo is not shown. Get social accounts timeout error"
                )
                return promoStateFlow.value
            }
        }

        // Not bound, but the check took at least the timeout. For example, 2500 ms against a 2000
        // ms limit emits NoPromo and calls onSocialAccountsTimeOut.
        promoStateFlow.emit(PromoState.NoPromo)
        analyticsProvider.onGetSocialAccountsTimeOutFail()
        onSocialAccountsTimeOut()
        LOG.d("VKID Bind promo is turn on. Alreadybind = $alreadyBind. Get social accounts timeout error")
        return promoStateFlow.value
    }

    private suspend fun isAlreadyBind(): Boolean {
        // A missing active login or an unknown bind status (null) both count as bound, so missing
        // data suppresses the promo.
        val currentEmail = dataManager.getActiveLogin() ?: return true
        return socialBindInfoProvider.hasBind(currentEmail) ?: true
    }

    override suspend fun isPromoAvailable(): Boolean {
        // If SuperappKit is not initialized, no check runs and the flow is left unchanged.
        if (!SuperappKit.isInitialized()) return false
        return getPromoToShow().let { it != PromoState.NoPromo && it != PromoState.CheckInProgress }
    }

    fun getSilentAuthInfo() = silentAuthInfo

    /**
     * Asks the provider on each call while the cached value is null and keeps the first non-null
     * result. Returns whether a value is now available.
     */
    fun ensureSilentAuthInfo(): Boolean {
        if (silentAuthInfo == null) {
            silentAuthInfo = vkAccountProvider.getAuthInfo()
        }
        return silentAuthInfo != null
    }

    companion object {
        private val LOG = Log.getLog("EmailBinderPromosProvider")
    }
}
