package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A silent token together with the index of the exchange token it was issued for.
 */
@Parcelize
public data class AuthSilentTokenIndexedDto(
  @SerializedName("index")
  public val index: Int,
  @SerializedName("token")
  public val token: AuthSilentTokenDto
) : Parcelable
