/*
 * Shows consent data through the delegate, passing true when the profile is absent or its superapp
 * token is null or empty.
 */
package com.vk.auth.ui.subapp

import com.vk.auth.satauth.ProfileProviderData

internal class ShowConsentDataAction(
    private val delegate: VKSubAppConsentDelegate,
    private val profileData: ProfileProviderData?
) : () -> Unit {

    override fun invoke() {
        val superappToken = profileData?.superappToken
        delegate.showConsentData(superappToken.isNullOrEmpty())
    }
}
