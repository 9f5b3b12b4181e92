package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * A silent token issued for one of the accounts of a multi-account request, with the profile data
 * shown for it.
 */
@Parcelize
public data class AuthSilentTokenDto(
  @SerializedName("token")
  public val token: String,
  @SerializedName("first_name")
  public val firstName: String,
  @SerializedName("last_name")
  public val lastName: String,
  @SerializedName("uuid")
  public val uuid: String,
  @SerializedName("ttl")
  public val ttl: Int,
  @SerializedName("expires")
  public val expires: Int? = null,
  @SerializedName("photo_50")
  public val photo50: String? = null,
  @SerializedName("photo_100")
  public val photo100: String? = null,
  @SerializedName("photo_200")
  public val photo200: String? = null,
  @SerializedName("photo_base")
  public val photoBase: String? = null,
  @SerializedName("phone")
  public val phone: String? = null,
  @SerializedName("email")
  public val email: String? = null,
  @SerializedName("user_hash")
  public val userHash: String? = null,
  @SerializedName("app_service_id")
  public val appServiceId: Int? = null,
  @SerializedName("weight")
  public val weight: Int? = null
) : Parcelable
