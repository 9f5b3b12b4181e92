package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import com.vk.superapp.api.dto.app.WebImage
import kotlinx.parcelize.Parcelize

/**
 * The small mark on a tile icon: an image ([TileImageSubIconType.ICON]), a short text on a coloured
 * background ([TileImageSubIconType.TEXT]) or the verified mark.
 */
@Parcelize
data class TileImageSubIcon(
    val type: TileImageSubIconType,
    val webImage: WebImage? = null,
    val text: String? = null,
    val textBackgroundColor: String? = null,
) : Parcelable

enum class TileImageSubIconType {
    ICON,
    TEXT,
    VERIFIED,
}
