/*
 * Holds a webview access token with its expires_in value, mapped from JSON by Gson and Parcelable
 * for passing through Bundles or Intents.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AuthRefreshWebviewAccessTokenDto(
  @SerializedName("token")
  public val token: String,
  @SerializedName("expires_in")
  public val expiresIn: Int
) : Parcelable
