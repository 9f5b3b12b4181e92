/*
 * Holds a webview refresh token and its expires_in value, shaped like the access token class but a
 * separate type, so the compiler keeps the two apart.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AuthRefreshWebviewRefreshTokenDto(
  @SerializedName("token")
  public val token: String,
  @SerializedName("expires_in")
  public val expiresIn: Int
) : Parcelable
