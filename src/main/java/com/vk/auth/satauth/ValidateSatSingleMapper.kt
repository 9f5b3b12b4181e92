/*
 * Turns ProfileProviderData into a Single that validates its superapp token and pairs the response
 * with that same data. When the token is null, the Single fails with the error given at
 * construction.
 */
package com.vk.auth.satauth

import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse

import io.reactivex.rxjava3.core.Single

internal class ValidateSatSingleMapper(
    private val provider: ProfileShortInfoWithSATProvider,
    private val error: Throwable
) : Function1<ProfileProviderData, Single<Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>>> {
    override fun invoke(newData: ProfileProviderData) =
        newData.superappToken?.let { superappToken ->
            provider.createValidateSATSingle(superappToken).map(ValidateResponsePairer(newData))
        } ?: Single.error(error)

}
