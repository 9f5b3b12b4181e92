/*
 * Opens the auth activity to continue after phone confirmation, passing the validation screen
 * data, the flag that disables phone entry and, when a provider is set, tracking elements.
 */
package com.vk.auth.delegates.validatephone

import android.content.Context
import android.content.Intent
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.RegistrationTrackingElement
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.internal.AuthLibBridge

internal class VkValidatePhoneRouter(
    private val context: Context,
    private val disableEnterPhoneScreen: Boolean,
    private val trackingElementsProvider: (() ->  List<RegistrationTrackingElement>)?
) : VkValidatePhoneContract.Router {

    override fun openAuthAfterPhoneConfirmation(data: VkValidatePhoneRouterInfo) {
        val intent = DefaultAuthActivity.addValidatePhoneData(
            context = Intent(context, AuthLibBridge.authActivityClass).putExtra("disableEnterPhone", disableEnterPhoneScreen),
            screenData = data
        )
        // With no provider set, no tracking elements are added to the intent.
        trackingElementsProvider?.invoke()?.let { list ->
            DefaultAuthActivity.addTrackingElements(intent, list)
        }
        context.startActivity(intent)
    }
}
