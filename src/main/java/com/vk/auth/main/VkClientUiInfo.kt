package com.vk.auth.main

import android.graphics.drawable.Drawable

/** The host's name and icons shown on the sign-in screens. */
data class VkClientUiInfo(
    val vkSmallIcon: Drawable,
    val vkMediumIcon: Drawable,
    val appName: String,
)
