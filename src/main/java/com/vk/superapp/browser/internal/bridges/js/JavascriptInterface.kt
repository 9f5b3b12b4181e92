package com.vk.superapp.browser.internal.bridges.js

/**
 * What a mini app's page is handed as its JS interface: the bridge its calls go through.
 */
class JavascriptInterface(val bridge: JsVkBrowserCoreBridge)
