package com.vk.superapp.bridges.dto

import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * A mini app to show on the user's profile: the app and the button text it asks for.
 */
data class AddToProfileData(
    val app: WebApiApplication,
    val buttonText: String?,
)
