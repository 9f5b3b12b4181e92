package com.vk.api.generated.superAppShowcase.dto

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.vk.api.generated.superApp.dto.SuperAppUniversalWidgetActionDto
import com.vk.api.generated.superApp.dto.SuperAppUpdateOptionsDto
import kotlinx.parcelize.Parcelize

/** One widget of a showcase answer: its kind, uid, flags and its own content. */
@Parcelize
public data class SuperAppShowcaseItemDto(
    @SerializedName("uid")
    public val uid: String,
    @SerializedName("type")
    public val type: String? = null,
    @SerializedName("is_enabled")
    public val isEnabled: Boolean? = null,
    @SerializedName("is_unremovable")
    public val isUnremovable: Boolean? = null,
    @SerializedName("size")
    public val size: String? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("action_title")
    public val actionTitle: String? = null,
    @SerializedName("payload_hash")
    public val payloadHash: String? = null,
    @SerializedName("update_options")
    public val updateOptions: SuperAppUpdateOptionsDto? = null,
    /** The widget's own content as JSON text, read by the widget's parser. */
    @SerializedName("payload")
    @JsonAdapter(SuperAppUniversalWidgetActionDto.RawJsonAdapter::class)
    public val payload: String? = null,
) : Parcelable
