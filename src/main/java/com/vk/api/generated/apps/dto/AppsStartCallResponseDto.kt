package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * The call a mini app started (apps.startCall): the link others join it with.
 */
@Parcelize
data class AppsStartCallResponseDto(
    @SerializedName("join_link")
    val joinLink: String,
) : Parcelable
