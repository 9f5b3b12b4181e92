package com.vk.superapp.browser.internal.bridges.js.features

import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge

/**
 * The survey calls of the bridge; their failures are answered through [bridge].
 */
internal class JsSurveyDelegate(val bridge: JsVkBrowserCoreBridge)
