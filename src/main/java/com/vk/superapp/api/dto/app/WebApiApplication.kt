package com.vk.superapp.api.dto.app

import android.os.Parcel
import android.os.Parcelable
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
    val friendsUseApp: List<Long>,
    val membersCount: Int,
    val backgroundColor: Int?,
) : Parcelable {

    /** The app's name, as the title. */
    val name: String get() = title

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
        dest.writeLongArray(friendsUseApp.toLongArray())
        dest.writeInt(membersCount)
        dest.writeValue(backgroundColor)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<WebApiApplication> {

        /** The app fields every catalog request asks the server for. */
        val baseAppFields: List<String> = listOf(
            "id", "title", "icon_75", "icon_139", "icon_150", "icon_278", "icon_576",
            "short_description", "webview_url", "type", "author_owner_id", "track_code",
            "is_installed", "is_favorite", "im_actions_supported", "friends", "members_count",
            "background_color"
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
            friendsUseApp = source.createLongArray()?.toList().orEmpty(),
            membersCount = source.readInt(),
            backgroundColor = source.readValue(Int::class.java.classLoader) as Int?,
        )

        override fun newArray(size: Int): Array<WebApiApplication?> = arrayOfNulls(size)

        /** Reads an app object of the server's answer. */
        fun parse(json: JSONObject): WebApiApplication {
            val friends = json.optJSONArray("friends")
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
                friendsUseApp = friends?.let { array -> (0 until array.length()).map { array.optLong(it) } }.orEmpty(),
                membersCount = json.optInt("members_count"),
                backgroundColor = json.optString("background_color").takeIf { it.isNotEmpty() }
                    ?.let { runCatching { android.graphics.Color.parseColor(it) }.getOrNull() },
            )
        }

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
