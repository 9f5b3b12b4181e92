/*
 * Connects device motion sensors to a web app's JS bridge. A start call checks that the sensor is
 * present and that the optional refresh_rate is valid, then subscribes to a sensor Flowable and
 * pushes each changed reading to the page as an event. A stop call disposes that subscription. The
 * three companion factories differ only in method and event types, support check, stream source
 * and JSON field names. The single disposable field is only touched inside ThreadUtils.runUiThread
 * blocks, and readings are delivered on the main thread.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import androidx.annotation.AnyThread
import com.vk.core.extensions.getIntOrNull
import com.vk.core.sensor.extensions.Vector3D
import com.vk.core.sensor.extensions.hasAccelerometerSensor
import com.vk.core.sensor.extensions.hasGyroscopeSensor
import com.vk.core.sensor.extensions.hasOrientationSensor
import com.vk.core.sensor.extensions.observeAcceleration
import com.vk.core.sensor.extensions.observeAngularVelocity
import com.vk.core.sensor.extensions.observeOrientation
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

@AnyThread
class JsSensorDelegate<D : Any> private constructor(
    private val bridge: JsVkBrowserCoreBridge,
    private val startType: JsApiMethodType,
    private val stopType: JsApiMethodType,
    private val event: JsApiEvent,
    private val isSupported: (context: Context) -> Boolean,
    private val observe: (context: Context, refreshRateMs: Int) -> Flowable<D>,
    private val mapper: (data: D) -> JSONObject
) {

    /**
     * The one live sensor subscription, or null when not observing; each start replaces it, so a
     * delegate runs at most one stream.
     */
    private var disposable: Disposable? = null

    private fun startSensor(context: Context, refreshRate: Int) {
        // The requested rate is multiplied by 1000 before it reaches observe, so the default 1000
        // becomes 1000000. distinctUntilChanged drops repeated equal readings, and
        // onBackpressureLatest keeps only the newest reading while the main thread lags. The also
        // block runs before the assignment, so it disposes the previous subscription. The empty
        // error handler ends the stream silently, with no failure event.
        disposable = observe(context, refreshRate * 1000)
            .distinctUntilChanged()
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data -> bridge.sendEventInstantly(event, mapper(data)) }
            .subscribe({ }, { })
            .also { disposable?.dispose() }
    }

    /**
     * Disposes the stream without sending any event to the page, unlike stopObserving.
     */
    fun release() {
        ThreadUtils.runUiThread {
            disposable?.dispose()
            disposable = null
        }
    }

    fun startObserving(params: String?) = ThreadUtils.runUiThread {
        try {
            // A missing context throws here and is reported as a failed start by the catch below.
            val context = bridge.context ?: throw IllegalStateException("The bridge has no context")
            if (!isSupported(context)) {
                bridge.sendEventFailed(startType, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
                return@runUiThread
            }

            // Null params skip parsing and fall back to the default rate; malformed JSON throws
            // and is reported through the catch as a failed start.
            val refreshRate = params?.let { JSONObject(it).getIntOrNull("refresh_rate") }
            // Requested refresh rate must be in the range from 20 to 1000
            if (refreshRate != null && !isValidRefreshRate(refreshRate)) {
                bridge.sendEventFailed(startType, VkAppsErrors.Client.INVALID_PARAMS)
                return@runUiThread
            }

            // The success event is sent only after the new subscription is in place.
            startSensor(context, refreshRate ?: 1000)
            bridge.sendEventSuccess(startType, BaseWebBridge.createSuccessData())
        } catch (e: Throwable) {
            bridge.sendEventFailed(startType, e)
        }
    }

    fun stopObserving() = ThreadUtils.runUiThread {
        try {
            // Succeeds even when nothing was being observed, since disposable may already be null.
            disposable?.dispose()
            disposable = null
            bridge.sendEventSuccess(stopType, BaseWebBridge.createSuccessData())
        } catch (e: Throwable) {
            bridge.sendEventFailed(stopType, e)
        }
    }

    companion object {

        /**
         * Both bounds are inclusive: 20 and 1000 pass, 19 and 1001 fail.
         */
        private fun isValidRefreshRate(refreshRate: Int) = refreshRate in 20..1000

        fun ofAccelerometer(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> = JsSensorDelegate(
            bridge = bridge,
            startType = JsApiMethodType.ACCELEROMETER_START,
            stopType = JsApiMethodType.ACCELEROMETER_STOP,
            event = JsApiEvent.ACCELEROMETER_CHANGED,
            isSupported = { it.hasAccelerometerSensor() },
            observe = { context, refreshRate -> context.observeAcceleration(refreshRate) },
            mapper = { data ->
                JSONObject().apply {
                    put("x", data.x)
                    put("y", data.y)
                    put("z", data.z)
                }
            }
        )

        /**
         * Reads the orientation stream and renames its x, y and z components to alpha, beta and
         * gamma.
         */
        fun ofDeviceMotion(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> = JsSensorDelegate(
            bridge = bridge,
            startType = JsApiMethodType.DEVICE_MOTION_START,
            stopType = JsApiMethodType.DEVICE_MOTION_STOP,
            event = JsApiEvent.DEVICE_MOTION_CHANGED,
            isSupported = { it.hasOrientationSensor() },
            observe = { context, refreshRate -> context.observeOrientation(refreshRate) },
            mapper = { data ->
                JSONObject().apply {
                    put("alpha", data.x)
                    put("beta", data.y)
                    put("gamma", data.z)
                }
            }
        )

        fun ofGyroscope(bridge: JsVkBrowserCoreBridge): JsSensorDelegate<Vector3D> = JsSensorDelegate(
            bridge = bridge,
            startType = JsApiMethodType.GYROSCOPE_START,
            stopType = JsApiMethodType.GYROSCOPE_STOP,
            event = JsApiEvent.GYROSCOPE_CHANGED,
            isSupported = { it.hasGyroscopeSensor() },
            observe = { context, refreshRate -> context.observeAngularVelocity(refreshRate) },
            mapper = { data ->
                JSONObject().apply {
                    put("x", data.x)
                    put("y", data.y)
                    put("z", data.z)
                }
            }
        )
    }
}
