/*
 * Carries a token refresh result as two lists, successful tokens and errors, which Gson fills from
 * the success and errors keys.
 */
package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
public data class AuthRefreshTokensResponseDto(
  @SerializedName("success")
  public val success: List<AuthRefreshTokenDto>,
  @SerializedName("errors")
  public val errors: List<AuthRefreshTokenErrorDto>
) : Parcelable
