/*
 * Parcelable holder for two optional tile background images and a nullable isRightAbove flag, all
 * defaulting to null.
 */
package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OverlapIcons(
    val left: TileBackgroundImage? = null,
    val right: TileBackgroundImage? = null,
    val isRightAbove: Boolean? = null
) : Parcelable
