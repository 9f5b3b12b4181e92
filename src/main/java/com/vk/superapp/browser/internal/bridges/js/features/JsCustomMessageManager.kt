/*
 * Keeps a process-wide registry of callbacks keyed by action name. One map holds synchronous JSON
 * handlers and the other holds handlers that return an RxJava Single. remove and clear empty both
 * maps, and the internal lookups run whichever handler matches.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import androidx.annotation.MainThread
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object JsCustomMessageManager {

    private val handlers = ConcurrentHashMap<String, (JSONObject?) -> JSONObject?>()
    private val singleHandlers = ConcurrentHashMap<String, (JSONObject?) -> Single<JSONObject>>()

    /**
     * Registering the same action again replaces its earlier handler rather than adding a second
     * one.
     */
    fun add(action: String, handler: (JSONObject?) -> JSONObject?) {
        handlers[action] = handler
    }

    fun add(handlersList: List<Pair<String, (JSONObject?) -> JSONObject?>>) {
        handlersList.forEach { add(it.first, it.second) }
    }

    fun addSingleHandler(action: String, handler: (JSONObject?) -> Single<JSONObject>) {
        singleHandlers[action] = handler
    }

    fun remove(action: String) {
        handlers.remove(action)
        singleHandlers.remove(action)
    }

    fun clear() {
        handlers.clear()
        singleHandlers.clear()
    }

    /**
     * Returns null both when no handler is registered and when the handler itself returns null.
     */
    @MainThread
    internal fun handleMessage(action: String, data: JSONObject?): JSONObject? =
        handlers[action]?.invoke(data)

    @MainThread
    internal fun getSingleHandlerForMessage(action: String, data: JSONObject?): Single<JSONObject>? =
        singleHandlers[action]?.invoke(data)
}
