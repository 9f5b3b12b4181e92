package com.vk.superapp.browser.internal.bridges.js.features

/**
 * Advertising-marking data (ORD) a mini app page sends as the "ord_data" custom message: whether
 * the content is an ad and its registry ids (predId, erId), each absent when not sent.
 */
data class OrdCustomMessage(
    val isAd: Boolean,
    val predId: String?,
    val erId: String?
)
