package com.vk.api.generated.auth.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * What an exchange token stands for: the profile it signs in and its unread notification count.
 * A token the server no longer knows comes without a profile.
 */
@Parcelize
public data class AuthExchangeTokenInfoDto(
  @SerializedName("profile")
  public val profile: AuthExchangeTokenInfoProfileDto? = null,
  @SerializedName("notification_counter")
  public val notificationCounter: Int? = null
) : Parcelable
