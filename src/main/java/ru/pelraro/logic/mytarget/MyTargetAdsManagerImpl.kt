/*
 * Keeps one NativeAppwallAd per configured appwall slot and routes loading, banner shows and
 * banner clicks to it. Every load or refresh call first rebuilds the wrappers from the current
 * configuration. A rebuild replaces the wrapper for each listed slot but keeps wrappers for slots
 * no longer listed. Show and click events look up the slot's wrapper and do nothing for an unknown
 * slot. Ad consent and the MyTarget debug mode are applied once, at construction.
 */
package ru.pelraro.logic.mytarget

import android.content.Context
import com.my.target.common.CustomParams
import com.my.target.common.MyTargetManager
import com.my.target.nativeads.NativeAppwallAd
import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.logic.consent.AdsConsentManagerUpdater
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.DebugUtils
import ru.pelraro.util.analytics.Distributors
import ru.pelraro.utils.Locator
import java.util.concurrent.TimeUnit

class MyTargetAdsManagerImpl(appContext: Context) : MyTargetAdsManager {

    private val applicationContext: Context = appContext.applicationContext
    private val commonDataManager = CommonDataManager.from(appContext)
    /**
     * Keyed by slot; insertion order is kept, so loadAds passes wrappers in the order their slots
     * were first added.
     */
    private val appwallAdWrappers = LinkedHashMap<Int, AppwallAdWrapper>()

    init {
        AdsConsentManagerUpdater.applyMyTargetConsent(appContext)
        MyTargetManager.setDebugMode(DebugUtils.isReleaseBuild())
    }

    /**
     * Targeting parameters are filled in first, then the given cache period is set on the new ad.
     */
    private fun createAd(slot: Int, cachePeriod: Long): NativeAppwallAd {
        return NativeAppwallAd(slot, applicationContext).apply {
            applyCustomParams(customParams)
            this.cachePeriod = cachePeriod
        }
    }

    private fun createWrappers(appWallSections: List<Configuration.AppWallSection>) {
        for (config in appWallSections) {
            // Each rebuild creates a new ad object with a one-hour cache period, so any state held
            // by the previous ad for that slot is dropped.
            appwallAdWrappers[config.slot] = AppwallAdWrapper(config, createAd(config.slot, TimeUnit.HOURS.toMillis(1)))
        }
    }

    private fun applyCustomParams(customParams: CustomParams) = with(customParams) {
        setEmails(appAccountNames)

        // A null or empty login leaves customUserId unset.
        commonDataManager.activeLogin?.let { login ->
            if (login.isNotEmpty()) {
                customUserId = login
            }
        }

        // A null or blank campaign ID is not sent as a custom parameter.
        installCampaignId?.let { campaignId ->
            if (campaignId.isNotBlank()) {
                setCustomParam("install_compaign_id", campaignId)
            }
        }
    }

    /**
     * Account names are copied into a new array on every read, so account changes are picked up
     * the next time an ad is created.
     */
    private val appAccountNames: Array<String?>
        get() {
            val accountManagerWrapper = Authenticator.getAccountManagerWrapper(applicationContext)
            val accounts = accountManagerWrapper.appAccounts
            val result = arrayOfNulls<String>(accounts.size)
            for (i in result.indices) {
                result[i] = accounts[i].name
            }
            return result
        }

    private val appWallSections: List<Configuration.AppWallSection>
        get() = ConfigurationRepository.from(applicationContext).configuration.appWallSections

    override fun refreshCachePeriods() {
        createWrappers(appWallSections)
        loadAds(object : MyTargetAdsManager.LoadAdsListener {
            override fun onCompleted(sections: List<*>) {
                // Runs after loading completes and resets the period on every wrapper in the map,
                // including wrappers for slots the configuration no longer lists.
                for (wrapper in appwallAdWrappers.values) {
                    wrapper.appwallAd.cachePeriod = TimeUnit.HOURS.toMillis(1)
                }
            }
        })
    }

    /**
     * An unknown slot, or a wrapper without an ad, yields Unit, so the call does nothing.
     */
    override fun handleBannerShow(slot: Int, nativeAppwallBanner: NativeAppwallBanner) = appwallAdWrappers[slot]?.appwallAd?.handleBannerShow(nativeAppwallBanner) ?: Unit

    override fun loadAdsForSlot(slot: Int): CommandFutureResult<*> {
        createWrappers(appWallSections)
        // If the slot is not configured, the list passed on holds a single null.
        return commonDataManager.loadMyTargetAds(mutableListOf(appwallAdWrappers[slot]))
    }

    override fun handleBannerClick(slot: Int, nativeAppwallBanner: NativeAppwallBanner) = appwallAdWrappers[slot]?.appwallAd?.handleBannerClick(nativeAppwallBanner) ?: Unit

    override fun loadAds(callback: MyTargetAdsManager.LoadAdsListener) {
        createWrappers(appWallSections)
        // The wrappers are copied into a new list, so later rebuilds of the map do not change what
        // is passed.
        commonDataManager.loadMessages(ArrayList<AppwallAdWrapper>(appwallAdWrappers.values)) {
            // The result is cast unchecked to a call on the listener type; notifyCallback invokes
            // it only when it is not null.
            @Suppress("UNCHECKED_CAST")
            notifyCallback(callback, it as DataManager.Call<MyTargetAdsManager.LoadAdsListener>?)
        }
    }

    companion object {
        private val installCampaignId: String?
            get() = Distributors.getPlacementId()

        @JvmStatic
        fun from(context: Context): MyTargetAdsManager {
            // Returns the shared instance registered with the Locator for the application context
            // instead of constructing a new one.
            return Locator.from(context.applicationContext).locate(MyTargetAdsManager::class.java)
        }

        private fun notifyCallback(callback: MyTargetAdsManager.LoadAdsListener, call: DataManager.Call<MyTargetAdsManager.LoadAdsListener>?) {
            // A null call means nothing is delivered and the listener is never invoked.
            if (call != null) {
                call.call(callback)
            }
        }
    }
}
