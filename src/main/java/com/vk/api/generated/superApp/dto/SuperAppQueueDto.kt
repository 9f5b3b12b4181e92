package com.vk.api.generated.superApp.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/** The update queue the widgets listen to; field names derived from the properties as the neighbours name theirs. */
@Parcelize
public data class SuperAppQueueDto(
    @SerializedName("queue_id")
    public val queueId: String? = null,
    @SerializedName("base_url")
    public val baseUrl: String? = null,
    @SerializedName("key")
    public val key: String? = null,
    @SerializedName("timestamp")
    public val timestamp: Long? = null,
) : Parcelable
