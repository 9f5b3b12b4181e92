package com.vk.superapp.browser.internal.utils.analytics

/**
 * Where the user opened the mini app from, as sent with its analytics events.
 */
data class MiniAppEntryPoint(val source: String?)
