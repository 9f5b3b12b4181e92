package com.vk.superapp.core.ui.listener

import androidx.lifecycle.LifecycleOwner

/**
 * Tells whether any screen of the SDK is on screen: screens register their lifecycle owner.
 */
interface VkSdkUiListener {
    fun addLifecycleOwner(lifecycleOwner: LifecycleOwner, tag: String, additionalInfo: String? = null)

    fun hasUiOnScreen(): Boolean
}
