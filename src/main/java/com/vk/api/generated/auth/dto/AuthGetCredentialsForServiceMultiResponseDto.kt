package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Answer of auth.getCredentialsForServiceMulti: the tokens issued and the errors, each by index of
 * the exchange token asked for. Gson leaves a missing list empty.
 */
@Parcelize
public data class AuthGetCredentialsForServiceMultiResponseDto(
  @SerializedName("success")
  public val success: List<AuthSilentTokenIndexedDto> = emptyList(),
  @SerializedName("errors")
  public val errors: List<AuthSilentTokenIndexedErrorDto> = emptyList()
) : Parcelable
