/*
 * Lists the kinds of app the "type" field can name. Each constant's SerializedName equals its
 * value, so Gson maps the string to a constant and value gives it back. Parcelable, so it travels
 * inside AppsAppDto and AppsAppMinDto.
 */
package com.vk.api.generated.apps.dto

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The kind of an app, as its "type" gives it. */
@Parcelize
public enum class AppsAppTypeDto(
    public val `value`: String
) : Parcelable {
    @SerializedName("app")
    APP("app"),

    @SerializedName("game")
    GAME("game"),

    @SerializedName("site")
    SITE("site"),

    @SerializedName("standalone")
    STANDALONE("standalone"),

    @SerializedName("vk_app")
    VK_APP("vk_app"),

    @SerializedName("community_app")
    COMMUNITY_APP("community_app"),

    @SerializedName("html5_game")
    HTML5_GAME("html5_game"),

    @SerializedName("mini_app")
    MINI_APP("mini_app"),
}
