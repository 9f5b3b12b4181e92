package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One size of a picture: its address and pixel size. */
@Parcelize
public data class BaseImageDto(
    @SerializedName("url")
    public val url: String,
    @SerializedName("width")
    public val width: Int,
    @SerializedName("height")
    public val height: Int,
) : Parcelable
