package com.vk.auth.delegates.password

import android.content.Context
import com.vk.auth.ui.password.askpassword.VkAskPasswordActivity
import com.vk.auth.ui.password.askpassword.VkAskPasswordData
import com.vk.auth.RegistrationTrackingElement

/**
 * Opens the password screen for the data given. The password screen records no registration tracking elements,
 * so [trackingElementsProvider] is not read.
 */
internal class VkNeedPasswordRouter(
    private val context: Context,
    private val trackingElementsProvider: (() -> List<RegistrationTrackingElement>)?
) {

    fun openEnterPassword(data: VkAskPasswordData) = VkAskPasswordActivity.start(context, data)
}
