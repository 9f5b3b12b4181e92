/*
 * Forwards each wrapper call straight to the static MyTracker SDK, with nothing held back in this
 * class, and logs most calls through the tracker-qualified logger. The only state it shares with
 * BaseMyTrackerWrapper is userId. updateTrackerParams writes it, and trackEvent merges it into
 * every event's params before they go both to the SDK and to logEventUserId. Config and param
 * updates are partial: an argument left null keeps the SDK's current setting.
 */
package ru.pelraro.mytracker

import android.app.Application
import android.content.Intent
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEvent
import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.mytracker.utils.Optional
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class MyTrackerNoCache @Inject constructor(@ru.pelraro.mytracker.di.MyTracker private val logger: Logger) : BaseMyTrackerWrapper(logger) {
    init {
        logger.debug("Init MyTrackerNoCache")
    }

    override fun setAttributionListener(attributionListener: MyTracker.AttributionListener?) {
        MyTracker.setAttributionListener(attributionListener)
    }

    override fun setDebugMode(debugMode: Boolean) {
        MyTracker.setDebugMode(debugMode)
    }

    override fun trackPurchaseEvent2(
        skuDetails: JSONObject,
        purchaseData: JSONObject,
        dataSignature: String,
        eventParams: Map<String, Any>?,
    ) {
        MyTracker.trackPurchaseEvent(skuDetails, purchaseData, dataSignature, eventParams)
        logger.debug("trackPurchaseEvent(skuDetails: $skuDetails, purchaseData: $purchaseData, dataSignature: $dataSignature, eventParams: $eventParams)")
    }

    override fun initTracker(
        id: String,
        application: Application,
    ) {
        MyTracker.initTracker(id, application)
    }

    override fun updateTrackerConfig(
        trackingLaunchEnabled: Boolean?,
        trackingLocationEnabled: Boolean?,
        bufferingPeriod: Int?,
        okHttpClient: OkHttpClient?,
        defaultVendorAppPackage: Boolean,
    ) {
        // Only non-null arguments are applied to the SDK config, so passing null keeps the value
        // already set there.
        with(MyTracker.getTrackerConfig()) {
            trackingLaunchEnabled?.let { setTrackingLaunchEnabled(it) }
            trackingLocationEnabled?.let { setTrackingLocationEnabled(it) }
            bufferingPeriod?.let { setBufferingPeriod(it) }
            // The provider lambda captures this one client and returns the same instance on every
            // call.
            okHttpClient?.let { client -> setOkHttpClientProvider { client } }
            // Passing false does nothing; it does not undo an earlier setDefaultVendorAppPackage.
            if (defaultVendorAppPackage) setDefaultVendorAppPackage()
        }
        logger.debug("updateTrackerConfig(trackingLaunchEnabled: $trackingLaunchEnabled, trackingLocationEnabled: $trackingLocationEnabled, bufferingPeriod: $bufferingPeriod, defaultVendorAppPackage: $defaultVendorAppPackage)")
    }

    override fun trackRegistrationEvent(
        userId: String,
        vkConnectId: String?,
    ) {
        MyTracker.trackRegistrationEvent(userId, vkConnectId)
        logger.debug("trackRegistrationEvent(userId: $userId, vkConnectId: $vkConnectId)")
    }

    override fun flush() {
        MyTracker.flush()
    }

    override fun updateTrackerParams(
        customUserId: Optional<String?>?,
        vkIds: Optional<Array<String>>?,
        emails: Optional<Array<String>>?,
        phones: Optional<Array<String>>?,
    ) {
        // The outer null means "leave unchanged". An Optional holding null clears the value:
        // userId becomes unauthorizedValue and the SDK custom user id is set to null.
        customUserId?.let { userId = it.value ?: unauthorizedValue }

        with(MyTracker.getTrackerParams()) {
            customUserId?.let { setCustomUserId(it.value) }
            vkIds?.let { setVkIds(it.value) }
            emails?.let { setEmails(it.value) }
            phones?.let { setPhones(it.value) }
        }
        logger.debug("updateTrackerParams(customUserId: $customUserId, vkIds: $vkIds, emails: $emails, phones: $phones)")
    }

    override fun trackLoginEvent(
        userId: String,
        vkConnectId: String?,
    ) {
        MyTracker.trackLoginEvent(userId, vkConnectId)
        logger.debug("trackLoginEvent(userId: $userId, vkConnectId: $vkConnectId)")
    }

    /**
     * Returns the SDK result unchanged and logs nothing.
     */
    override fun handleDeeplink(intent: Intent?) = MyTracker.handleDeeplink(intent)

    override fun trackAdEvent(adEvent: AdEvent) {
        MyTracker.trackAdEvent(adEvent)
        logger.debug("trackAdEvent(adEvent: $adEvent)")
    }

    override fun trackEvent(
        name: String,
        eventParams: Map<String, Any>?,
    ) {
        // The pair is added last, so it replaces any caller entry under userIdKey. For example,
        // {"a" to 1} becomes {"a" to 1, userIdKey to userId}, and a null map becomes just the
        // userId entry.
        val params = (eventParams ?: emptyMap()) + (userIdKey to userId)

        MyTracker.trackEvent(name, params)
        // The same merged params go to the SDK and to logEventUserId.
        logEventUserId(name, params)

        // Logs the caller's original params, not the merged map.
        logger.debug("trackEvent(name: $name, eventParams: $eventParams)")
    }
}
