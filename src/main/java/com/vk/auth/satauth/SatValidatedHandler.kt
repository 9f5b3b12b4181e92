/*
 * Acts on the result of superapp token validation. It fires the optional profile reload listener
 * when the paired data is new, then sends the flow to the delegate's password or no-password step.
 */
package com.vk.auth.satauth

import com.vk.auth.passport.VkPassportContract
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class SatValidatedHandler(
    private val data: ProfileProviderData,
    private val delegate: VkSatAuthenticatorDelegate,
    private val passportData: VkPassportContract.PassportData,
    private val callback: VkSatAuthenticatorDelegate.AuthCallbackAdapter,
    private val disposables: CompositeDisposable
) : Function1<Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>, Unit> {
    override fun invoke(pair: Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>) {
        val (response, newData) = pair
        // Profile data is taken from the data given at construction, even when the pair carries a
        // different instance.
        val profileData = data.profileData
        // Compares by identity, not equality, so any other instance counts as reloaded data.
        if (newData !== data) {
            delegate.onProfileInfoReloadListener?.invoke(passportData)
        }

        // Both branches pass response.sid; only the no-password branch also gets the disposables.
        if (response.needPassword) {
            delegate.onNeedPassword(response.sid, profileData, callback)
        } else {
            delegate.onNotNeedPassword(response.sid, profileData.phone, callback, disposables)
        }
    }
}
