/*
 * Carries a newsfeed item header button, read by Gson from JSON and passed between Android
 * components as a Parcelable.
 */
package com.vk.api.generated.newsfeed.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Text and action are required; background color defaults to null.
 */
@Parcelize
public data class NewsfeedNewsfeedItemHeaderButtonDto(
    @SerializedName("text")
    public val text: NewsfeedNewsfeedItemHeaderTextDto,
    @SerializedName("action")
    public val action: NewsfeedNewsfeedItemHeaderActionDto,
    @SerializedName("background_color")
    public val backgroundColor: NewsfeedNewsfeedItemColorDto? = null,
) : Parcelable
