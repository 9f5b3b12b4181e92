package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A city of a user's profile. */
@Parcelize
public data class BaseCityDto(
    @SerializedName("id")
    public val id: Int,
    @SerializedName("title")
    public val title: String,
) : Parcelable
