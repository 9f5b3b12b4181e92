package com.vk.superapp.api.dto.app

/** The address a mini app's web view opens, and the address it was asked for when that differs. */
data class WebAppEmbeddedUrl(
    val viewUrl: String,
    val originalUrl: String? = null,
)
