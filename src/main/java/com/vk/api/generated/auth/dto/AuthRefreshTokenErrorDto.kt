/*
 * Holds one failed entry of a token refresh response, read by Gson from JSON keys and Parcelable
 * for passing between Android components.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * banInfo is the only optional field and defaults to null when the constructor is called without
 * it.
 */
@Parcelize
public data class AuthRefreshTokenErrorDto(
  @SerializedName("index")
  public val index: Int,
  @SerializedName("code")
  public val code: Int,
  @SerializedName("description")
  public val description: String,
  @SerializedName("ban_info")
  public val banInfo: AuthBanInfoDto? = null
) : Parcelable
