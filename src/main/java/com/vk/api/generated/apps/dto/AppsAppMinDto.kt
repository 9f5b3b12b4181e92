package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A mini app in short, as widget answers list them beside their widgets (the fields WebApiApplication.parse reads). */
@Parcelize
public data class AppsAppMinDto(
    @SerializedName("id")
    public val id: Long,
    @SerializedName("title")
    public val title: String,
    @SerializedName("type")
    public val type: AppsAppTypeDto? = null,
    @SerializedName("icon_75")
    public val icon75: String? = null,
    @SerializedName("icon_139")
    public val icon139: String? = null,
    @SerializedName("icon_150")
    public val icon150: String? = null,
    @SerializedName("icon_278")
    public val icon278: String? = null,
    @SerializedName("icon_576")
    public val icon576: String? = null,
    @SerializedName("webview_url")
    public val webviewUrl: String? = null,
    @SerializedName("short_description")
    public val shortDescription: String? = null,
    @SerializedName("author_owner_id")
    public val authorOwnerId: Long? = null,
    @SerializedName("track_code")
    public val trackCode: String? = null,
    @SerializedName("is_installed")
    public val isInstalled: Boolean? = null,
    @SerializedName("is_favorite")
    public val isFavorite: Boolean? = null,
    @SerializedName("members_count")
    public val membersCount: Int? = null,
) : Parcelable
