package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/** When the widgets are asked for again: after [ttl] seconds, or on closing the screen. */
@Parcelize
public data class SuperAppUpdateOptionsDto(
    @SerializedName("ttl")
    public val ttl: Int? = null,
    @SerializedName("update_on_close")
    public val updateOnClose: Boolean? = null,
) : Parcelable
