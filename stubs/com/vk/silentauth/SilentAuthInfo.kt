// Stand-in for the maker's silent-auth SDK: one account another app on the device offers for
// signing in without a password (silent token with its uuid and lifetime).
package com.vk.silentauth

import android.os.Bundle
import android.os.Parcelable
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

@Parcelize
data class SilentAuthInfo(
    val user: UserId,
    val uuid: String,
    val token: String,
    val ttl: Long,
    val firstName: String? = null,
    val photo50: String? = null,
    val photo100: String? = null,
    val photo200: String? = null,
    val lastName: String? = null,
    val phone: String? = null,
    val serviceInfo: String? = null,
    val extras: Bundle? = null,
    val weight: Int = 0,
    val userHash: String? = null,
    val applicationProviderPackage: String? = null,
    val packageName: String? = null,
    val providerAppId: Int? = null,
    /** Silent tokens other provider apps hold for this user, for the token extension. */
    val providerInfoItems: List<SilentTokenProviderInfo> = emptyList(),
    /** [token] is an exchange token (an account the host already holds), not a silent token. */
    val isExchangeUser: Boolean = false,
) : Parcelable {
    val userId: UserId get() = user

    /** Moment (ms) the token runs out; 0 when it has no end. */
    val expireTime: Long get() = ttl

    /** The largest photo there is. */
    val photo: String? get() = photo200 ?: photo100 ?: photo50

    val fullName: String get() = listOfNotNull(firstName, lastName).joinToString(" ")
}
