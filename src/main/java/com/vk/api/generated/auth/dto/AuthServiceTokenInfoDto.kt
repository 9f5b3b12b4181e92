package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A token issued for a service with the profile data shown for it.
 */
@Parcelize
public data class AuthServiceTokenInfoDto(
  @SerializedName("token")
  public val token: String,
  @SerializedName("ttl")
  public val ttl: Int? = null,
  @SerializedName("first_name")
  public val firstName: String? = null,
  @SerializedName("last_name")
  public val lastName: String? = null,
  @SerializedName("phone")
  public val phone: String? = null,
  @SerializedName("photo_50")
  public val photo50: String? = null,
  @SerializedName("photo_100")
  public val photo100: String? = null,
  @SerializedName("photo_200")
  public val photo200: String? = null,
  @SerializedName("weight")
  public val weight: Int? = null,
  @SerializedName("user_hash")
  public val userHash: String? = null
) : Parcelable
