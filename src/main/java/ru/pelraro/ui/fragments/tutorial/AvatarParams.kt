package ru.pelraro.ui.fragments.tutorial

import android.graphics.Point
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where the edit mode tutorial points: the anchor of the avatar (or its checkbox) in the mail
 * list, and the avatar size the list uses.
 */
@Parcelize
data class AvatarParams(
    val location: Point?,
    val avatarsSize: AvatarsSize
) : Parcelable
