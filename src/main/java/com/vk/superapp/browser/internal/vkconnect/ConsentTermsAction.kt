package com.vk.superapp.browser.internal.vkconnect

import com.vk.superapp.api.dto.app.AppPermissions

/** The link of the app's terms, opened from its consent screen; empty when it has none. */
internal class ConsentTermsAction(private val permissions: AppPermissions) : () -> String {

    override fun invoke(): String = permissions.termsLink.orEmpty()
}
