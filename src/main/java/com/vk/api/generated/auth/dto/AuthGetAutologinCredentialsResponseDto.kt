package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of auth.getAutologinCredentials: the token to sign in with (absent when no silent token
 * fits) and how long to wait before signing in automatically (0 when absent).
 */
@Parcelize
public data class AuthGetAutologinCredentialsResponseDto(
  @SerializedName("token_info")
  public val tokenInfo: AuthServiceTokenInfoDto? = null,
  @SerializedName("autologin_delay")
  public val autologinDelay: Long = 0
) : Parcelable
