package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The account behind an exchange token, as shown in the account carousel.
 */
@Parcelize
public data class AuthExchangeTokenInfoProfileDto(
  @SerializedName("id")
  public val id: UserId,
  @SerializedName("first_name")
  public val firstName: String? = null,
  @SerializedName("last_name")
  public val lastName: String? = null,
  @SerializedName("phone")
  public val phone: String? = null,
  @SerializedName("email")
  public val email: String? = null,
  @SerializedName("photo_200")
  public val photo200: String? = null
) : Parcelable
