package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a tile icon is drawn: its shape and whether a verified mark goes next to it.
 */
@Parcelize
data class TileStyle(
    val type: TileType,
    val isVerified: Boolean,
) : Parcelable

/**
 * The shape of a tile icon: cut to a circle, or drawn as it is.
 */
enum class TileType {
    CIRCLE,
    NONE,
}
