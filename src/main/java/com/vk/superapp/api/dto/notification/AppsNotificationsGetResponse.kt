package com.vk.superapp.api.dto.notification

/**
 * A page of the user's mini-app notifications, newest first. [lastViewed] (seconds since epoch)
 * splits new from already seen ones, [newNotificationsCount] counts the new ones, [nextFrom] is
 * the cursor of the next page (null at the end).
 */
data class AppsNotificationsGetResponse(
    val items: List<AppNotification>,
    val lastViewed: Int?,
    val newNotificationsCount: Int?,
    val nextFrom: String?,
)
