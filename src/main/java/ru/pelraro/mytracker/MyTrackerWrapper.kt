/*
 * Defines the tracker operations the app calls. MyTrackerFeatureModule binds them to either the
 * memory-cache or the no-cache implementation. Callers depend only on this interface, so the
 * choice of implementation stays inside dependency injection.
 */
package ru.pelraro.mytracker

import android.app.Application
import android.content.Intent
import com.my.tracker.MyTracker
import com.my.tracker.ads.AdEvent
import okhttp3.OkHttpClient
import org.json.JSONObject
import ru.pelraro.mytracker.utils.Optional

interface MyTrackerWrapper {
    fun setAttributionListener(attributionListener: MyTracker.AttributionListener?)

    fun setDebugMode(debugMode: Boolean)

    fun trackPurchaseEvent2(
        skuDetails: JSONObject,
        purchaseData: JSONObject,
        dataSignature: String,
        eventParams: Map<String, Any>?,
    )

    fun initTracker(
        id: String,
        application: Application,
    )

    /**
     * Nullable flags mean "leave as is" in MyTrackerNoCache; defaultVendorAppPackage is applied
     * only when true.
     */
    fun updateTrackerConfig(
        trackingLaunchEnabled: Boolean?,
        trackingLocationEnabled: Boolean?,
        bufferingPeriod: Int?,
        okHttpClient: OkHttpClient?,
        defaultVendorAppPackage: Boolean
    )

    fun trackRegistrationEvent(
        userId: String,
        vkConnectId: String?,
    )

    fun flush()

    /**
     * A null Optional skips that field, while an Optional wrapping null clears it, as
     * MyTrackerNoCache shows.
     */
    fun updateTrackerParams(
        customUserId: Optional<String?>?,
        vkIds: Optional<Array<String>>?,
        emails: Optional<Array<String>>?,
        phones: Optional<Array<String>>?,
    )

    fun trackLoginEvent(
        userId: String,
        vkConnectId: String?,
    )

    /**
     * Returns whatever the SDK reports for the intent, which may be null.
     */
    fun handleDeeplink(intent: Intent?): String?

    fun trackAdEvent(adEvent: AdEvent)

    fun trackEvent(
        name: String,
        eventParams: Map<String, Any>?,
    )
}
