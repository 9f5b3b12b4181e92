/*
 * Carries a newsfeed item header description, read by Gson from JSON and sent between Android
 * components as a Parcelable.
 */
package com.vk.api.generated.newsfeed.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Every part defaults to null, so a description with no fields is valid.
 */
@Parcelize
public data class NewsfeedNewsfeedItemHeaderDescriptionDto(
    @SerializedName("text")
    public val text: NewsfeedNewsfeedItemHeaderTextDto? = null,
    @SerializedName("icon")
    public val icon: NewsfeedNewsfeedItemHeaderImageDto? = null,
    @SerializedName("action")
    public val action: NewsfeedNewsfeedItemHeaderActionDto? = null,
    @SerializedName("tooltip")
    public val tooltip: NewsfeedNewsfeedItemHeaderTooltipDto? = null,
) : Parcelable
