/*
 * Pairs each token validation response with the ProfileProviderData given at construction, so
 * later steps know which data was validated.
 */
package com.vk.auth.satauth

import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse

internal class ValidateResponsePairer(
    private val data: ProfileProviderData
) : Function1<VkAuthValidateSuperappTokenResponse, Pair<VkAuthValidateSuperappTokenResponse, ProfileProviderData>> {
    override fun invoke(response: VkAuthValidateSuperappTokenResponse) = response to this@ValidateResponsePairer.data

}
