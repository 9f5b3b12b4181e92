package com.vk.api.generated.base.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A yes/no answer of the API, sent as 0 or 1. */
@Parcelize
public enum class BaseBoolIntDto(
    public val `value`: Int
) : Parcelable {
    @SerializedName("0")
    NO(0),

    @SerializedName("1")
    YES(1),
}
