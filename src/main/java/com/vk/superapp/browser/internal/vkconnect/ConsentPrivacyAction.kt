package com.vk.superapp.browser.internal.vkconnect

import com.vk.superapp.api.dto.app.AppPermissions

/** The link of the app's privacy policy, opened from its consent screen; empty when it has none. */
internal class ConsentPrivacyAction(private val permissions: AppPermissions) : () -> String {

    override fun invoke(): String = permissions.privacyPolicyLink.orEmpty()
}
