package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Why no silent token was issued for the exchange token at the given index.
 */
@Parcelize
public data class AuthSilentTokenIndexedErrorDto(
  @SerializedName("index")
  public val index: Int,
  @SerializedName("description")
  public val description: String? = null
) : Parcelable
