/*
 * A renewed access token inside AuthRefreshTokenDto: the token string and its expires_in lifetime,
 * both required.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AuthRefreshAccessTokenDto(
    @SerializedName("token")
    public val token: String,
    @SerializedName("expires_in")
    public val expiresIn: Int
) : Parcelable
