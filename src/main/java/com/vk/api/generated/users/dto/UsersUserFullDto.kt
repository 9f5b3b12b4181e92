package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A user as users.get gives it: id, names and the 100 px photo.
 */
@Parcelize
public data class UsersUserFullDto(
  @SerializedName("id")
  public val id: UserId,
  @SerializedName("first_name")
  public val firstName: String? = null,
  @SerializedName("last_name")
  public val lastName: String? = null,
  @SerializedName("photo_100")
  public val photo100: String? = null
) : Parcelable
