/*
 * Starts external auth from an activity, handing the delegate the cached silent-auth user with the
 * highest weight.
 */
package com.vk.auth.external

import androidx.fragment.app.FragmentActivity
import com.vk.auth.main.VkClientAuthLib

class VkExternalAuthManager(activity: FragmentActivity) {

    private val delegate: VkExternalAuthDelegate = VkExternalAuthDelegate(
        view = VkExternalAuthViewDelegate(activity))

    fun startExternalAuthFlow() {
        // Use the cached user with the highest weight
        val user = VkClientAuthLib.vkSilentAuthInfoProvider.getCachedUsers()?.maxByOrNull { it.weight }
        // With no cached users the user is null, so the delegate discovers a provider itself.
        delegate.startExternalAuthFlow(user)
    }

}
