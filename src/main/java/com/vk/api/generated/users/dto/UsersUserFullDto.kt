package com.vk.api.generated.users.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseCityDto
import com.vk.api.generated.base.dto.BaseSexDto
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * A user as users.get gives it: id, names, photos, sex, city and privacy.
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
  public val photo100: String? = null,
  @SerializedName("sex")
  public val sex: BaseSexDto? = null,
  @SerializedName("is_closed")
  public val isClosed: Boolean? = null,
  @SerializedName("can_access_closed")
  public val canAccessClosed: Boolean? = null,
  @SerializedName("photo_50")
  public val photo50: String? = null,
  @SerializedName("photo_200")
  public val photo200: String? = null,
  @SerializedName("photo_400")
  public val photo400: String? = null,
  @SerializedName("city")
  public val city: BaseCityDto? = null
) : Parcelable
