/*
 * Forwards any survey failure to the page under the method type given at construction, passing the
 * throwable itself.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.JsApiMethodType

internal class SurveyErrorHandler(
    private val delegate: JsSurveyDelegate,
    private val type: JsApiMethodType
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        delegate.bridge.sendEventFailed(type, e)
    }
}
