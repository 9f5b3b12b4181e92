package com.vk.superapp.core.ui.listener

import androidx.lifecycle.LifecycleOwner

/**
 * Registers an SDK screen or view with [vkSdkUiListener] through the lifecycle owner it lives
 * in, so the SDK knows while it is on screen.
 */
class VkSdkUIComponentDelegate(private val listener: VkSdkUiListener = vkSdkUiListener) {

    fun subscribeOnLifecycle(owner: LifecycleOwner, tag: String, additionalInfo: String? = null) {
        listener.addLifecycleOwner(owner, tag, additionalInfo)
    }
}
