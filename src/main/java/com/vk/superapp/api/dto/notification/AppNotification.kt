package com.vk.superapp.api.dto.notification

/**
 * A notification a mini app sent the user: from the app [appName] (icon [appImage]), its
 * [message], when it came ([date], seconds since epoch) and the [url] a tap opens.
 */
data class AppNotification(
    val appName: String,
    val appImage: String?,
    val message: String,
    val date: Int,
    val url: String,
)
