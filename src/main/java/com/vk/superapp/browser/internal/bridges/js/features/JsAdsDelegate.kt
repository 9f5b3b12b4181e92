/*
 * Connects the web app's ad-related JS calls to an advertisement controller and reports each
 * outcome back through the core bridge. Each delegate method first passes the call through
 * onJsApiCalled and checks the context, presenter and controller. It then either answers at once
 * or starts a controller action whose result arrives later through one of the two callback objects
 * built in createAdvertisementController. Those callbacks record analytics held by the controller,
 * send success or failure events to JS, and show or hide the presenter's banner view. The
 * presenter can be replaced by refresh and is cleared by release, so every use of it goes through
 * a null-safe read.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import android.view.View
import android.widget.Toast
import com.vk.core.extensions.getBoolean
import com.vk.core.extensions.merge
import com.vk.location.common.LocationCommon
import com.vk.superapp.advertisement.AdvertisementControllerImpl
import com.vk.superapp.advertisement.AdvertismentBannerHelper
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.api.dto.ad.BannerAdUiData
import com.vk.superapp.api.dto.app.WebAdConfig
import com.vk.superapp.bridges.advertisement.AdvertisementController
import com.vk.superapp.bridges.dto.AdUserData
import com.vk.superapp.bridges.dto.NoAdError
import com.vk.superapp.bridges.superappAdBridge
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.bridges.superappLocationBridge
import com.vk.superapp.browser.R
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.browser.internal.utils.disposeOnDestroyOf
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.runUiThread
import com.vk.superapp.navigation.VkBridgeAnalytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.json.JSONObject

internal class JsAdsDelegate(
    private val bridge: JsVkBrowserCoreBridge,
    presenter: VkUiBrowserPresenter?
) {
    /**
     * Starts true and is flipped by disableNativeAd and enableNativeAd. It is read only at the
     * start of delegateVKWebAppShowNativeAds, and only blocks a request when disableAdsOnPause is
     * also true.
     */
    private var nativeAdEnabled = true
    /**
     * Held as a var so refresh can swap it and release can null it. Callbacks and delegates read
     * it at the moment they run, not at construction.
     */
    private var presenter: VkUiBrowserPresenter? = presenter
    /**
     * Built once when the delegate is created and null if the constructor throws. Most delegates
     * then reply UNKNOWN_ERROR; the rest skip their controller calls without a reply.
     */
    private val advertisementController = createAdvertisementController()

    /**
     * The feature flag is read on first use and cached for the delegate's lifetime. A missing
     * feature object counts as false.
     */
    private val disableAdsOnPause by lazy {
        superappBrowserFeatures?.disableAdsOnPauseFeature?.isFeatureAvailable() ?: false
    }

    /**
     * Cached the same way. It selects the per-event snapshot handling in trackBannerAdEvent
     * instead of sending and clearing the whole analytics object.
     */
    private val newBannerAdStat by lazy {
        superappBrowserFeatures?.newBannerAdStatFeature?.isFeatureAvailable() ?: false
    }

    /* ----------------------------------------------------------------------------------------
       Advertisement analytics
       ---------------------------------------------------------------------------------------- */

    private fun trackAd(
        adType: AdvertisementType, result: Boolean,
    ) {
        // Sends the controller's whole analytics object as a SHOW_NATIVE_ADS event with no event
        // type. Nothing is sent when the controller or its analytics is null.
        advertisementController?.analytics?.let {
            // runCatching swallows a failing analytics call, so the clear below still runs and the
            // JS reply that callers send next still goes out.
            runCatching {
                presenter?.bridgeAnalytics?.trackAd(
                    JsApiMethodType.SHOW_NATIVE_ADS.fullName,
                    result,
                    it,
                    null
                )
            }
            /*Сброс данных аналитики рекламы в контроллере*/
            it.clear()
        }
    }

    /**
     * Reports a click only when the analytics holds a click snapshot, then clears only that
     * snapshot. The rest of the analytics is left for trackAd.
     */
    private fun trackAdClick(
        adType: AdvertisementType,
        result: Boolean,
    ) {
        advertisementController?.analytics?.let { analytics ->
            advertisementController?.analytics?.adClickSnapshot?.let {
                // If the send fails, the snapshot is still cleared below, so the click is not
                // reported again by a later callback.
                runCatching {
                    presenter?.bridgeAnalytics?.trackAd(
                        JsApiMethodType.SHOW_NATIVE_ADS.fullName,
                        result,
                        it,
                        VkBridgeAnalytics.NativeAdEventType.CLICK_AD
                    )
                }
                /*Сброс данных аналитики клика в контроллере*/
                analytics.clearAdClickSnapshot()
            }
        }
    }

    /**
     * With newBannerAdStat off, every event sends the whole analytics object and then clears it.
     * With it on, a tap is sent once per snapshot, a hide sends the snapshot and then drops it,
     * and every other event falls through to whole-object handling.
     */
    private fun trackBannerAdEvent(result: Boolean, event: VkBridgeAnalytics.BannerAdEvent) {
        if (newBannerAdStat) {
            when (event) {
                VkBridgeAnalytics.BannerAdEvent.TAPPED_BY_USER -> {
                    advertisementController?.analytics?.let { analytics ->
                        analytics.bannerAdSnapshot?.let { snapshot ->
                            if (!snapshot.isClickEventSent()) {
                                runCatching {
                                    presenter?.bridgeAnalytics?.trackBannerAd(
                                        VkBridgeAnalytics.BannerAdEvent.TAPPED_BY_USER,
                                        result,
                                        snapshot
                                    )
                                }
                                // Marked as sent even when runCatching caught a failure, so a
                                // failed tap report is not retried.
                                snapshot.onClickEventSent()
                            }
                        }
                    }
                }

                // A hide ends the snapshot's use. After clearBannerAdSnapshot, later tap or hide
                // events send nothing until bannerAdSnapshot is non-null again.
                VkBridgeAnalytics.BannerAdEvent.HIDE_BY_USER,
                VkBridgeAnalytics.BannerAdEvent.HIDE_BY_BRIDGE -> {
                    advertisementController?.analytics?.let { analytics ->
                        analytics.bannerAdSnapshot?.let { snapshot ->
                            runCatching {
                                presenter?.bridgeAnalytics?.trackBannerAd(
                                    event,
                                    result,
                                    snapshot
                                )
                            }
                            analytics.clearBannerAdSnapshot()
                        }
                    }
                }

                else -> {
                    // Covers SHOW_BY_BRIDGE and SHOW_AUTO_UPDATE. The analytics object itself is
                    // passed as the payload and then fully cleared.
                    advertisementController?.analytics?.apply {
                        runCatching {
                            presenter?.bridgeAnalytics?.trackBannerAd(
                                event,
                                result,
                                this
                            )
                        }
                        clear()
                    }
                }
            }
        } else {
            advertisementController?.analytics?.apply {
                runCatching {
                    presenter?.bridgeAnalytics?.trackBannerAd(event, result, this)
                }
                clear()
            }
        }
    }

    /* ----------------------------------------------------------------------------------------
       Advertisement controller
       ---------------------------------------------------------------------------------------- */

    private fun createAdvertisementController(): AdvertisementControllerImpl? {
        // Handles native (non-banner) ad results. Every path except onAdvertisementLoaded and
        // onAdvertisementClick sends exactly one JS event for SHOW_NATIVE_ADS or CHECK_NATIVE_ADS.
        val advertisementCallback = object : AdvertisementController.OnAdvertisementResultCallback {
            override fun onAdvertisementClick(adType: AdvertisementType) {
                trackAdClick(adType, true)
            }

            // A refusal is tracked as a failed show, and JS receives USER_DENIED.
            override fun onAdvertisementDenied(adType: AdvertisementType) {
                trackAd(adType, false)
                bridge.sendEventFailed(
                    JsApiMethodType.SHOW_NATIVE_ADS,
                    VkAppsErrors.Client.USER_DENIED
                )
            }

            // The JS error depends on noAdsErrorFeature. When it is on, JS gets NO_ADS with the
            // error's message as the reason; otherwise it gets CONNECTION_LOST.
            override fun onAdvertisementFailed(adType: AdvertisementType, error: NoAdError?) {
                trackAd(adType, false)

                if (isNoAdErrorFeatureEnabled()) {
                    bridge.sendEventFailed(
                        JsApiMethodType.SHOW_NATIVE_ADS,
                        createNoAdError(error)
                    )
                } else {
                    bridge.sendEventFailed(
                        JsApiMethodType.SHOW_NATIVE_ADS,
                        VkAppsErrors.Client.CONNECTION_LOST
                    )
                }

                // The toast is posted through runUiThread so it is shown on the UI thread,
                // whatever thread delivers the callback.
                runUiThread {
                    // With no context, no toast is shown, but the failure event above has already
                    // been sent.
                    bridge.context?.let {
                        Toast.makeText(it, it.getText(R.string.vk_apps_error_has_occured), Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            // Answers only check requests. A load that did not come from a check sends nothing
            // here.
            override fun onAdvertisementLoaded(adType: AdvertisementType, fromCheck: Boolean) {
                if (fromCheck) {
                    val data = JSONObject().put("result", true)
                    bridge.sendEventSuccess(JsApiMethodType.CHECK_NATIVE_ADS, data)
                }
            }

            override fun onAdvertisementNoSlots(
                adType: AdvertisementType,
                fromCheck: Boolean,
                error: NoAdError?
            ) {
                // A check has no analytics event, so the session's skipped slots are drained and
                // discarded. This keeps them from being attached to a later show.
                if (fromCheck) {
                    superappAdBridge.waterfall.getAndClearSessionSkippedSlots()
                    val data = JSONObject().put("result", false)
                    bridge.sendEventFailed(JsApiMethodType.CHECK_NATIVE_ADS, data)
                } else {
                    // Skipped slots are attached before trackAd so they are part of the
                    // failed-show event; trackAd then clears them with the rest of the analytics.
                    advertisementController?.analytics?.skippedSlots =
                        superappAdBridge.waterfall.getAndClearSessionSkippedSlots()
                    trackAd(adType, false)
                    if (isNoAdErrorFeatureEnabled()) {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_NATIVE_ADS,
                            createNoAdError(error)
                        )
                    } else {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_NATIVE_ADS,
                            VkAppsErrors.Client.CONNECTION_LOST
                        )
                    }
                }
            }

            // Tracked as a successful show, and JS receives the bridge's standard success payload.
            override fun onAdvertisementShow(adType: AdvertisementType) {
                trackAd(adType, true)
                val data = BaseWebBridge.createSuccessData()
                bridge.sendEventSuccess(JsApiMethodType.SHOW_NATIVE_ADS, data)
            }
        }

        // Handles banner results. Each handler records a banner analytics event and either answers
        // SHOW_BANNER_AD or pushes an unsolicited banner event to JS.
        val bannerAdvertisementCallback =
            object : AdvertisementController.OnBannerAdvertisementResultCallback {

                override fun onClick() {
                    trackBannerAdEvent(true, VkBridgeAnalytics.BannerAdEvent.TAPPED_BY_USER)
                }

                // The controller's message is passed to JS unchanged as the CUSTOM_ERROR reason.
                override fun onError(errorMessage: String) {
                    trackBannerAdEvent(false, VkBridgeAnalytics.BannerAdEvent.SHOW_BY_BRIDGE)
                    val errorData = VkAppsErrors.Client.CUSTOM_ERROR.toJSON(
                        reason = errorMessage
                    )
                    bridge.sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, errorData)
                }

                // Without the feature flag, a missing banner gives UNKNOWN_ERROR, whereas a
                // missing native ad gives CONNECTION_LOST.
                override fun onNoAd(error: NoAdError) {
                    trackBannerAdEvent(false, VkBridgeAnalytics.BannerAdEvent.SHOW_BY_BRIDGE)
                    if (isNoAdErrorFeatureEnabled()) {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_BANNER_AD, createNoAdError(error)
                        )
                    } else {
                        bridge.sendEventFailed(
                            JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.UNKNOWN_ERROR
                        )
                    }
                }

                // bannerAdResultData(true, null) gives the basic banner info with "result" set to
                // whether the view reports a banner currently showing.
                override fun onShow() {
                    trackBannerAdEvent(true, VkBridgeAnalytics.BannerAdEvent.SHOW_BY_BRIDGE)
                    val response = bannerAdResultData(true, null)
                    bridge.sendEventSuccess(JsApiMethodType.SHOW_BANNER_AD, response)
                }

                // With newBannerAdStat on, HIDE_BY_USER also drops the banner snapshot. The
                // payload is built with (false, null), so it carries the basic info and no
                // "result" key.
                override fun onBannerAdClosed() {
                    trackBannerAdEvent(true, VkBridgeAnalytics.BannerAdEvent.HIDE_BY_USER)
                    presenter?.view?.bannerAd?.hideBannerAdView()
                    val data = bannerAdResultData(isBannerAdVisible = false, showed = null)
                    bridge.sendEventData(JsApiEvent.BANNER_AD_CLOSED_BY_USER, data)
                }

                override fun onBannerAdReadyToShow(
                    bannerAdView: View,
                    bannerAdUiData: BannerAdUiData,
                    onBannerAdSizeChanged: (Int, Int) -> Unit
                ) {
                    // Nothing is shown if the presenter, its view or its bannerAd is null. The
                    // size callback is handed to the view unchanged.
                    presenter?.view?.bannerAd?.showBannerAdView(
                        bannerAdView,
                        bannerAdUiData,
                        onBannerAdSizeChanged
                    )
                }

                // A null error builds result true. An error builds result false and merges in
                // either the NO_ADS error or a CUSTOM_ERROR carrying the message.
                override fun onBannerAdUpdated(error: NoAdError?) {
                    val data = if (error == null) {
                        bannerAdResultData(false, true)
                    } else {
                        bannerAdResultData(false, false).also {
                            it.merge(
                                if (isNoAdErrorFeatureEnabled()) {
                                    createNoAdError(error)
                                } else {
                                    VkAppsErrors.Client.CUSTOM_ERROR.toJSON(
                                        reason = error.errorMessage
                                    )
                                }
                            )
                        }
                    }
                    // The tracked outcome is read back from the payload. optBoolean gives false
                    // when "result" is absent, which happens when bannerAdResultData returned an
                    // empty object.
                    trackBannerAdEvent(
                        data.optBoolean("result"),
                        VkBridgeAnalytics.BannerAdEvent.SHOW_AUTO_UPDATE
                    )
                    bridge.sendEventData(JsApiEvent.BANNER_AD_UPDATED, data)
                }
            }

        // The constructor is guarded by catching Throwable. Any failure, errors included, leaves
        // the delegate with a null controller instead of failing construction.
        return try {
            AdvertisementControllerImpl(advertisementCallback, bannerAdvertisementCallback)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Unlike the lazy flags, this flag is re-read on every call.
     */
    private fun isNoAdErrorFeatureEnabled(): Boolean {
        return superappBrowserFeatures?.noAdsErrorFeature?.isFeatureAvailable() ?: false
    }

    /**
     * The reason is null when no NoAdError was given.
     */
    private fun createNoAdError(error: NoAdError?) = VkAppsErrors.Client.NO_ADS.toJSON(
        reason = error?.errorMessage
    )

    /* ----------------------------------------------------------------------------------------
       Bridge js delegates
       ---------------------------------------------------------------------------------------- */

    private fun bannerAdResultData(isBannerAdVisible: Boolean, showed: Boolean?): JSONObject {
        // With no controller or no basic info, the result is an empty object with no "result" key
        // at all.
        var info = advertisementController?.getBasicBannerAdInfo() ?: return JSONObject()

        // An explicit showed value wins; otherwise a visible banner asks the view. For example,
        // (false, true) gives result true, (true, null) gives the view's showing state, and
        // (false, null) leaves info unchanged.
        info = when {
            showed != null -> info.put("result", showed)
            isBannerAdVisible ->
                info.put("result", presenter?.view?.bannerAd?.isCurrentBannerAdShowing() == true)
            else -> info
        }

        return info
    }

    /**
     * Replies with the banner info and whether a banner is currently showing, or UNKNOWN_ERROR
     * when the context, view or controller is missing.
     */
    fun delegateVKWebAppCheckBannerAd(data: String?): Unit = with(bridge) {
        // When onJsApiCalled returns false, the call ends here and this method sends no reply.
        if (!onJsApiCalled(JsApiMethodType.CHECK_BANNER_AD, data)) return

        if (context == null || presenter?.view == null || advertisementController == null) {
            sendEventFailed(JsApiMethodType.CHECK_BANNER_AD, VkAppsErrors.Client.UNKNOWN_ERROR)
        } else {
            runUiThread {
                sendEventSuccess(JsApiMethodType.CHECK_BANNER_AD, bannerAdResultData(true, null))
            }
        }
    }

    /**
     * On success this method sends no reply. The CHECK_NATIVE_ADS answer comes from
     * onAdvertisementLoaded or onAdvertisementNoSlots with fromCheck set.
     */
    fun delegateVKWebAppCheckNativeAds(data: String?): Unit = with(bridge) {
        if (!onJsApiCalled(JsApiMethodType.CHECK_NATIVE_ADS, data)) return

        try {
            // Null or malformed data makes the parser throw, and the outer catch answers
            // INVALID_PARAMS.
            val jData = JSONObject(data)

            if (!jData.has("ad_format")) {
                sendEventFailed(JsApiMethodType.CHECK_NATIVE_ADS, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            val adTypeStr = jData.getString("ad_format")
            val adType = AdvertisementType.parse(adTypeStr)

            // use_waterfall defaults to true when the key is absent.
            val useWaterfall: Boolean = jData.getBoolean("use_waterfall", true)
            val context = bridge.context

            // presenter is re-read after this check, so the !! below relies on it still being
            // non-null at that point.
            if (context == null || presenter == null || advertisementController == null) {
                sendEventFailed(
                    JsApiMethodType.CHECK_NATIVE_ADS,
                    VkAppsErrors.Client.UNKNOWN_ERROR
                )
            } else {
                advertisementController?.hasPreloadAd(
                    context,
                    presenter!!.appId,
                    adType,
                    useWaterfall
                )
            }

        } catch (e: Throwable) {
            sendEventFailed(JsApiMethodType.CHECK_NATIVE_ADS, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Looks up the current location, builds banner request parameters, sends the banner request,
     * and returns the response map to JS on the main thread. Any error in the chain is passed to
     * sendEventFailed.
     */
    fun delegateVKWebAppGetAds(data: String?): Unit = with(bridge) {
        if (!onJsApiCalled(JsApiMethodType.GET_ADS, data)) return

        val context = context
        val currentView = presenter?.view

        // Both values are captured once, so the whole chain uses this context and this view.
        if (context == null || currentView == null) {
            sendEventFailed(JsApiMethodType.GET_ADS, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        // NO_LOCATION is turned into null so the parameters are built without a location.
        val disposable = superappLocationBridge
            .getCurrentLocationHighAccuracyFastWithCheck(context, 3000L)
            .map { location ->
                val location = location.takeIf { it != LocationCommon.NO_LOCATION }

                // If building the parameters fails, an empty map is used and the request is still
                // sent.
                val bannerParameters = runCatching {
                    // Falls back to app id 0 when the presenter has been cleared by the time the
                    // location arrives.
                    val appId = presenter?.appId ?: 0L
                    val userId = superappAuth.getAuth().userId
                    AdvertismentBannerHelper.getBannerParameters(context, appId, userId, location)
                }.getOrNull() ?: mapOf()

                return@map bannerParameters
            }
            .flatMap { params ->
                return@flatMap superappApi.advertisement.sendRequestBanner(params)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { bridge.sendEventSuccess(JsApiMethodType.GET_ADS, JSONObject(it)) },
                { bridge.sendEventFailed(JsApiMethodType.GET_ADS, it) }
            )

        // Отписываемся, когда будет уничтожена вью, которая вызвала.
        disposable.disposeOnDestroyOf(currentView)
    }

    /**
     * Hides the banner on the UI thread and replies with result true. It fails when the context,
     * view or controller is missing, or when the view reports that no banner is showing.
     */
    fun delegateVKWebAppHideBannerAd(data: String?): Unit = with(bridge) {
        if (!onJsApiCalled(JsApiMethodType.HIDE_BANNER_AD, data)) return

        val context = context

        if (context == null || presenter?.view == null || advertisementController == null) {
            sendEventFailed(JsApiMethodType.HIDE_BANNER_AD, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        // Only an explicit false blocks the hide. A null bannerAd makes the comparison false, so
        // the hide still proceeds.
        if (presenter?.view?.bannerAd?.isCurrentBannerAdShowing() == false) {
            sendEventFailed(
                JsApiMethodType.HIDE_BANNER_AD,
                VkAppsErrors.Client.CUSTOM_ERROR.toJSON(
                    reason = context.getString(R.string.vk_hide_banner_ad_error)
                )
            )
            return
        }

        // The order is: controller, then view, then analytics, then reply. With newBannerAdStat
        // on, HIDE_BY_BRIDGE sends and then drops the snapshot.
        runUiThread {
            advertisementController?.hideBannerAd()
            presenter?.view?.bannerAd?.hideBannerAdView()
            trackBannerAdEvent(true, VkBridgeAnalytics.BannerAdEvent.HIDE_BY_BRIDGE)
            val response = bannerAdResultData(false, true)
            sendEventSuccess(JsApiMethodType.HIDE_BANNER_AD, response)
        }
    }

    /**
     * Runs its checks in a fixed order: context and view, already showing, slot config, slot ids,
     * then the show-rate limit. Only after all of them does it parse the layout and ask the
     * controller to show the banner.
     */
    fun delegateVKWebAppShowBannerAd(data: String?): Unit = with(bridge) {
        if (!onJsApiCalled(JsApiMethodType.SHOW_BANNER_AD, data)) return

        val context = context
        // The last show time, config and slot ids are read before the null checks, with a possibly
        // null app id.
        val bannerAdLastShowTime = superappAdBridge.waterfall.bannerAd.getBannerAdLastShowTime(
            presenter?.appId
        )
        val adConfig = presenter?.optionalApp()?.adConfig
        val adSlotConfig = superappAdBridge.waterfall.bannerAd.getBannerAdConfig(adConfig)
        // A missing config gives a limit of 0, but that case is rejected below with
        // CONNECTION_LOST before the limit is used.
        val limitMs = adSlotConfig?.limitMs ?: 0
        val adSlotIds = superappAdBridge.waterfall.bannerAd.getBannerAdSlotIds(adConfig)

        if (context == null || presenter?.view == null) {
            sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.UNKNOWN_ERROR)
            return
        }

        if (presenter?.view?.bannerAd?.isCurrentBannerAdShowing() == true) {
            sendEventFailed(
                JsApiMethodType.SHOW_BANNER_AD,
                VkAppsErrors.Client.CUSTOM_ERROR.toJSON(
                    reason = context.getString(R.string.vk_show_banner_ad_error)
                )
            )
            return
        }

        if (adSlotConfig == null) {
            sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.CONNECTION_LOST)
            return
        }

        // An empty slot list is reported to JS as USER_DENIED.
        if (adSlotIds.isEmpty()) {
            sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.USER_DENIED)
            return
        }

        // A limit of 0 disables the check. For example, with limitMs 60000 and a last show 30000
        // ms ago, 30000 < 60000, so JS gets LIMIT_REACHED.
        if (limitMs == 0 || System.currentTimeMillis() - bannerAdLastShowTime >= limitMs) {
            try {
                // Null or empty data uses the default layout; otherwise a parse failure lands in
                // the catch below as INVALID_PARAMS.
                var bannerAdUiData = if (data.isNullOrEmpty()) {
                    BannerAdUiData.DEFAULT_VALUE
                } else {
                    BannerAdUiData.parse(JSONObject(data)).run {
                        // An overlay banner at the top is shown as a resizing one.
                        if (
                            layoutType == BannerAdUiData.LayoutType.OVERLAY &&
                            bannerLocation == BannerAdUiData.BannerLocation.TOP
                        ) {
                            BannerAdUiData.LayoutType.RESIZE.let {
                                copy(it, BannerAdUiData.BannerLocation.TOP, canClose)
                            }
                        } else this
                    }
                }

                // A top banner is rejected with INVALID_PARAMS for internal presenters and when
                // the view reports its menu inside the web view.
                if (presenter?.isInternal == true && bannerAdUiData.bannerLocation == BannerAdUiData.BannerLocation.TOP) {
                    sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.INVALID_PARAMS)
                    return
                } else if (bannerAdUiData.bannerLocation == BannerAdUiData.BannerLocation.TOP && presenter?.view?.isMenuInsideWebView == true) {
                    sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.INVALID_PARAMS)
                    return
                }

                // The presenter is re-read when the block runs. If it was cleared before then,
                // nothing is shown and no reply is sent; otherwise the reply comes from the banner
                // callbacks.
                runUiThread {
                    presenter?.let {
                        advertisementController?.showBannerAd(context, it.appId, bannerAdUiData)
                    }
                }
            } catch (topBannerAdError: Throwable) {
                sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.INVALID_PARAMS)
            }
        } else {
            sendEventFailed(JsApiMethodType.SHOW_BANNER_AD, VkAppsErrors.Client.LIMIT_REACHED)
        }
    }

    /**
     * A paused screen is refused with INACTIVE_SCREEN only when the feature flag is on. Parsing
     * follows the same rules as the native check.
     */
    fun delegateVKWebAppShowNativeAds(data: String?): Unit = with(bridge) {
        if (!onJsApiCalled(JsApiMethodType.SHOW_NATIVE_ADS, data)) return

        if (disableAdsOnPause && !nativeAdEnabled) {
            sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.INACTIVE_SCREEN)
            return
        }

        try {
            val jData = JSONObject(data)

            if (!jData.has("ad_format")) {
                sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.MISSING_PARAMS)
                return
            }

            val adTypeStr = jData.getString("ad_format")
            val adType = AdvertisementType.parse(adTypeStr)
            val useWaterfall: Boolean = jData.getBoolean("use_waterfall", true)

            val context = context

            // The null checks run inside the UI block, so they see the presenter and controller as
            // they are when the block executes. The outcome is sent from the native callbacks.
            runUiThread {
                if (context == null || presenter == null || advertisementController == null) {
                    sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.UNKNOWN_ERROR)
                } else {
                    advertisementController?.show(context, presenter!!.appId, adType, useWaterfall)
                }
            }
        } catch (e: Throwable) {
            sendEventFailed(JsApiMethodType.SHOW_NATIVE_ADS, VkAppsErrors.Client.INVALID_PARAMS)
        }
    }

    /**
     * Only sets the flag. It does not stop an ad that is already being shown.
     */
    fun disableNativeAd() {
        nativeAdEnabled = false
    }

    fun enableNativeAd() {
        nativeAdEnabled = true
    }

    /**
     * Returns null and does nothing when the controller could not be created.
     */
    fun pauseBannerAd() = advertisementController?.pauseBannerAd()

    /**
     * Callbacks and delegates read the field when they run, so the new presenter is used from the
     * next event on.
     */
    fun refresh(presenter: VkUiBrowserPresenter) {
        this.presenter = presenter
    }

    /**
     * The presenter is cleared before the controller is released, so callbacks fired during
     * release update no view and record no analytics. The waterfall's per-app slots are cleared
     * last.
     */
    fun release() {
        presenter = null
        advertisementController?.release()
        superappAdBridge.waterfall.clearAppSlots()
    }

    fun resumeBannerAd(
        context: Context
    ) = advertisementController?.resumeBannerAd(context)

    /**
     * Stores the user data and ad config in the controller, then preloads each requested ad type
     * once the token load calls back. Nothing is preloaded when there is no context or adTypes is
     * null.
     */
    fun setAdvertisementData(
        data: AdUserData, adTypes: List<AdvertisementType>?, adConfig: WebAdConfig?
    ) {
        advertisementController?.setData(data, adConfig)
        bridge.context?.let { context ->
            advertisementController?.loadFacebookToken(context) {
                // The presenter is read when the token callback runs, so preloads use the app id
                // of the presenter current at that time.
                presenter?.let { p ->
                    adTypes?.forEach { adType ->
                        advertisementController?.preload(context, p.appId, adType, adConfig, true, false)
                    }
                }
            }
        }
    }

}
