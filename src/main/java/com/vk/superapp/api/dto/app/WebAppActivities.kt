package com.vk.superapp.api.dto.app

/**
 * A mini app the user's friends use (the catalog's activity block): the app and the friends.
 */
data class WebAppActivities(
    val app: WebApiApplication,
    val friendIds: List<Long>,
    val text: String?,
)
