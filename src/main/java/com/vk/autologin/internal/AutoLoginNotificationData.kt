/*
 * Holds the name, the optional image and the UI variant for an auto-login notification.
 */
package com.vk.autologin.internal

import com.vk.autologin.VkAutoLoginUI

internal data class AutoLoginNotificationData(
    val username: String,
    val image: String?,
    val type: VkAutoLoginUI
)
