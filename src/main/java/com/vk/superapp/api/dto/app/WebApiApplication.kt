package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.app.catalog.UserStack
import org.json.JSONObject

/**
 * A mini app or HTML game of the catalog as the server describes it: its id, title and icon,
 * the address its web view opens, who made it and what it supports.
 */
data class WebApiApplication(
    val id: Long,
    val title: String,
    val icon: WebImage,
    val shortDescription: String?,
    val webViewUrl: String?,
    val isHtmlGame: Boolean,
    val authorOwnerId: Long,
    val trackCode: String?,
    val isInstalled: Boolean,
    val isFavorite: Boolean,
    val isImActionsSupported: Boolean,
    val friendsUseApp: UserStack?,
    val membersCount: Int,
    val backgroundColor: Int?,
) : Parcelable {

    /** The app's name, as the title. */
    val name: String get() = title

    /** The url of the app's icon for [width] px. */
    fun getImageUrlByWidth(width: Int): String? = icon.getImageUrlByWidth(width)

    /** Whether the app may start and join calls (the server's is_calls_available). */
    var isCallsAvailable: Boolean = false

    /** The app's ad settings for the host's ad controller; null: none given. */
    var adConfig: WebAdConfig? = null

    // The user's relation to the app, as the server gives it; null where it sent nothing.
    private var profileButtonAvailable = false
    private var buttonAddedToProfile = false
    private var badgesAllowed: Boolean? = null
    private var inFave: Boolean? = null
    private var recommended: Boolean? = null

    /** Whether the app may put a button on the user's profile. */
    fun getProfileButtonAvailable(): Boolean = profileButtonAvailable

    /** Whether the app's button is on the user's profile. */
    fun isButtonAddedToProfile(): Boolean = buttonAddedToProfile

    /** Whether the app may show badges; null when badges don't apply to it. */
    fun isBadgesAllowed(): Boolean? = badgesAllowed

    /** Sets whether the app may show badges (after the user changed it). */
    fun setBadgesAllowed(allowed: Boolean) {
        badgesAllowed = allowed
    }

    /** Whether the user bookmarked the app; null when unknown. */
    fun isInFave(): Boolean? = inFave

    /** Whether the user recommended the app; null when unknown. */
    fun isRecommended(): Boolean? = recommended

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeParcelable(icon, flags)
        dest.writeString(shortDescription)
        dest.writeString(webViewUrl)
        dest.writeInt(if (isHtmlGame) 1 else 0)
        dest.writeLong(authorOwnerId)
        dest.writeString(trackCode)
        dest.writeInt(if (isInstalled) 1 else 0)
        dest.writeInt(if (isFavorite) 1 else 0)
        dest.writeInt(if (isImActionsSupported) 1 else 0)
        dest.writeParcelable(friendsUseApp, flags)
        dest.writeInt(membersCount)
        dest.writeValue(backgroundColor)
        dest.writeInt(if (isCallsAvailable) 1 else 0)
        dest.writeInt(if (profileButtonAvailable) 1 else 0)
        dest.writeInt(if (buttonAddedToProfile) 1 else 0)
        dest.writeValue(badgesAllowed)
        dest.writeValue(inFave)
        dest.writeValue(recommended)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebApiApplication> {

        /** The app fields every catalog request asks the server for. */
        val baseAppFields: List<AppFields> = listOf(
            AppFields.ID, AppFields.TITLE, AppFields.TYPE, AppFields.ICON, AppFields.IS_IM_ACTIONS_SUPPORTED,
            AppFields.MEMBERS_COUNT, AppFields.FRIENDS, AppFields.BADGES, AppFields.TRACK_CODE
        )

        override fun createFromParcel(source: Parcel): WebApiApplication = WebApiApplication(
            id = source.readLong(),
            title = source.readString().orEmpty(),
            icon = source.readParcelable(WebImage::class.java.classLoader) ?: WebImage(emptyList()),
            shortDescription = source.readString(),
            webViewUrl = source.readString(),
            isHtmlGame = source.readInt() == 1,
            authorOwnerId = source.readLong(),
            trackCode = source.readString(),
            isInstalled = source.readInt() == 1,
            isFavorite = source.readInt() == 1,
            isImActionsSupported = source.readInt() == 1,
            friendsUseApp = source.readParcelable(UserStack::class.java.classLoader),
            membersCount = source.readInt(),
            backgroundColor = source.readValue(Int::class.java.classLoader) as Int?,
        ).also { it.isCallsAvailable = source.readInt() == 1 }.apply {
            profileButtonAvailable = source.readInt() == 1
            buttonAddedToProfile = source.readInt() == 1
            badgesAllowed = source.readValue(Boolean::class.java.classLoader) as Boolean?
            inFave = source.readValue(Boolean::class.java.classLoader) as Boolean?
            recommended = source.readValue(Boolean::class.java.classLoader) as Boolean?
        }

        override fun newArray(size: Int): Array<WebApiApplication?> = arrayOfNulls(size)

        /** Reads an app object of the server's answer. */
        fun parse(json: JSONObject): WebApiApplication {
            val friends = json.optJSONObject("friends")
            return WebApiApplication(
                id = json.getLong("id"),
                title = json.optString("title"),
                icon = parseIcon(json),
                shortDescription = json.optString("short_description").ifEmpty { null },
                webViewUrl = json.optString("webview_url").ifEmpty { null },
                isHtmlGame = json.optString("type") == "html5_game",
                authorOwnerId = json.optLong("author_owner_id"),
                trackCode = json.optString("track_code").ifEmpty { null },
                isInstalled = json.optBoolean("is_installed"),
                isFavorite = json.optBoolean("is_favorite"),
                isImActionsSupported = json.optBoolean("im_actions_supported"),
                friendsUseApp = friends?.let { UserStack.parse(it) },
                membersCount = json.optInt("members_count"),
                backgroundColor = json.optString("background_color").takeIf { it.isNotEmpty() }
                    ?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() },
            ).also { it.isCallsAvailable = json.optBoolean("is_calls_available") }.apply {
                profileButtonAvailable = json.optBoolean("profile_button_available")
                buttonAddedToProfile = json.optBoolean("is_button_added_to_profile")
                badgesAllowed = json.optBooleanOrNull("is_badges_allowed")
                inFave = json.optBooleanOrNull("is_in_bookmarks")
                recommended = json.optBooleanOrNull("is_recommended")
            }
        }

        /** The boolean field [name], or null when the object has no such field. */
        private fun JSONObject.optBooleanOrNull(name: String): Boolean? = if (has(name)) optBoolean(name) else null

        /** The icon sizes come as icon_<width> fields; each is one square size of the icon. */
        private fun parseIcon(json: JSONObject): WebImage {
            val sizes = json.keys().asSequence()
                .mapNotNull { key -> key.removePrefix("icon_").toIntOrNull()?.let { it to json.optString(key) } }
                .filter { it.second.isNotEmpty() }
                .map { (width, url) -> WebImageSize(url, width, width) }
                .toList()
            return WebImage(sizes)
        }
    }
}
