package com.vk.superapp.api.dto.app

/**
 * A link resolved to a mini app: the app and the url to open it with.
 */
data class ResolvingResult(
    val app: WebApiApplication,
    val embeddedUrl: WebAppEmbeddedUrl,
)
