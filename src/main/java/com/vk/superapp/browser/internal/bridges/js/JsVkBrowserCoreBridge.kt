package com.vk.superapp.browser.internal.bridges.js

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.vk.superapp.base.js.bridge.Responses
import com.vk.superapp.browser.internal.bridges.ErrorCreator
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.delegates.VkUiBrowserPresenter
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.js.bridge.events.EventNames.Companion.getFullName
import org.json.JSONObject
import java.util.Collections

/**
 * The client side of the mini-app bridge: takes the page's calls and sends back their results
 * ("<method>Result"), failures ("<method>Failed") and the client's own events. How an event
 * reaches the page (the web view) is up to the subclass.
 */
abstract class JsVkBrowserCoreBridge {

    /** Context of the screen showing the mini app; null once it is gone. */
    abstract val context: Context?

    internal var presenter: VkUiBrowserPresenter? = null

    private val runningMethods = Collections.synchronizedSet(HashSet<JsApiMethodType>())
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Hands one event, as {"type": ..., "data": ...}, to the page. */
    protected abstract fun sendToPage(event: JSONObject)

    /**
     * Called first by every bridge method: logs the call and tells whether it may run. A call
     * without a screen to serve it is answered with INACTIVE_SCREEN.
     */
    open fun onJsApiCalled(method: JsApiMethodType, args: String?): Boolean {
        WebLogger.d("bridge call ${method.fullName}: $args")
        if (presenter == null) {
            sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
            return false
        }
        runningMethods.add(method)
        return true
    }

    /**
     * [onJsApiCalled] for a method known by its typed event: [errorCreator] names it and wraps the
     * client error (the action can't run in the background) sent when there is no screen to serve it.
     */
    open fun onJsApiCalled(args: String?, errorCreator: ErrorCreator): Boolean {
        val name = errorCreator.getEventName().getFullName()
        WebLogger.d("bridge call $name: $args")
        if (presenter == null) {
            val clientError = Responses.ClientError(
                errorData = Responses.ClientError.ErrorData(
                    type = Responses.ClientError.ErrorData.Type.REASON_ACTION_CANT_USE_IN_BACKGROUND,
                    reasonActionCantUseInBackground = Responses.ReasonActionCantUseInBackground()
                )
            )
            val error = errorCreator.wrapClientError(clientError)
            runUiThread { sendToPage(JSONObject(Gson().toJson(error))) }
            return false
        }
        return true
    }

    /**
     * Before a method shows anything to the user (a permission sheet): true while the mini app's
     * screen is there. A call that arrives while the app works without a screen is answered with
     * INACTIVE_SCREEN and gets false.
     */
    fun checkForBackgroundWork(method: JsApiMethodType): Boolean {
        if (presenter == null || context == null) {
            sendEventFailed(method, VkAppsErrors.Client.INACTIVE_SCREEN)
            return false
        }
        return true
    }

    /** Whether the method was called and has not answered yet. */
    fun isAlreadyRunning(method: JsApiMethodType): Boolean = method in runningMethods

    fun sendEventSuccess(method: JsApiMethodType, data: JSONObject) {
        runningMethods.remove(method)
        send(method.fullName + RESULT_SUFFIX, data)
    }

    fun sendEventFailed(method: JsApiMethodType, error: JSONObject) {
        runningMethods.remove(method)
        send(method.fullName + FAILED_SUFFIX, error)
    }

    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client) = sendEventFailed(method, error.toJSON())

    fun sendEventFailed(method: JsApiMethodType, error: Throwable) = sendEventFailed(method, VkAppsErrors.createForApi(error))

    /** The client error with one more field ([extra]) in its error data. */
    fun sendEventFailed(method: JsApiMethodType, error: VkAppsErrors.Client, extra: Pair<String, Any>) =
        sendEventFailed(method, error.toJSON().apply { getJSONObject("error_data").put(extra.first, extra.second) })

    /** An event of the client, sent on the main thread. */
    fun sendEventData(event: JsApiEvent, data: JSONObject) = runUiThread { send(event.eventName, data) }

    /** An event of the client, sent from the calling thread at once. */
    fun sendEventInstantly(event: JsApiEvent, data: JSONObject) = send(event.eventName, data)

    fun runUiThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }

    private fun send(type: String, data: JSONObject) {
        sendToPage(JSONObject().put("type", type).put("data", data))
    }

    private companion object {
        const val RESULT_SUFFIX = "Result"
        const val FAILED_SUFFIX = "Failed"
    }
}
