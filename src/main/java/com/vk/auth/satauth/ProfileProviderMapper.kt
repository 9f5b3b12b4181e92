/*
 * Wraps a ProfileShortInfo, together with the token given at construction, into
 * ProfileProviderData; the token may be null.
 */
package com.vk.auth.satauth

import com.vk.superapp.api.dto.account.ProfileShortInfo

internal class ProfileProviderMapper(
    private val token: String?
) : Function1<ProfileShortInfo, ProfileProviderData> {
    override fun invoke(info: ProfileShortInfo) =
        ProfileProviderData(info, token)
}
