// Stand-in for the maker's silent sign-in data (com.vk.silentauth): one provider app's silent
// token for a user, as handed to the token extension.
package com.vk.silentauth

import android.os.Parcelable
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

@Parcelize
data class SilentTokenProviderInfo(
    val userId: UserId,
    val uuid: String,
    val token: String,
    val applicationProviderPackage: String?,
) : Parcelable
