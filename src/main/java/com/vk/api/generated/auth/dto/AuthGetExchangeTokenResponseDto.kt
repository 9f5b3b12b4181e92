package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of auth.getExchangeToken: the exchange tokens of the accounts signed in with this token.
 */
@Parcelize
public data class AuthGetExchangeTokenResponseDto(
  @SerializedName("users_exchange_tokens")
  public val usersExchangeTokens: List<AuthUserExchangeTokenDto>? = null
) : Parcelable
