package com.vk.superapp.browser.internal.bridges

import org.json.JSONObject

/**
 * Answers shared by the web bridges of the mini-app browser.
 */
object BaseWebBridge {
    /** The data of a plain success answer: {"result": true}. */
    @JvmStatic
    fun createSuccessData(): JSONObject = JSONObject().put("result", true)
}
