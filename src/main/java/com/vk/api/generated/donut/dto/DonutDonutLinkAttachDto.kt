package com.vk.api.generated.donut.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.base.dto.BaseLinkButtonActionDto
import com.vk.api.generated.base.dto.BaseLinkButtonDto
import com.vk.dto.common.id.UserId
import kotlinx.parcelize.Parcelize

/**
 * Donut link attachment
 */
@Parcelize
data class DonutDonutLinkAttachDto(
    @SerializedName("owner_id")
    val ownerId: UserId,
    @SerializedName("text")
    val text: String,
    @SerializedName("donors")
    val donors: DonutAttachDonatorsInfoDto,
    @SerializedName("button")
    val button: BaseLinkButtonDto,
    @SerializedName("action")
    val action: BaseLinkButtonActionDto? = null
) : Parcelable
