package com.vk.silentauth.client

import android.content.ComponentName

/**
 * A trusted app that offers silent-auth accounts: its service and how it ranks among the others.
 */
data class VkExternalAuthProviderInfo(
    val componentName: ComponentName,
    val priority: Int = 0,
)
