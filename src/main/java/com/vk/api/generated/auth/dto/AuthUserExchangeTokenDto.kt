package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * The exchange token of one account.
 */
@Parcelize
public data class AuthUserExchangeTokenDto(
  @SerializedName("user_id")
  public val userId: UserId,
  @SerializedName("common_token")
  public val commonToken: String? = null
) : Parcelable
