package ru.pelraro.imageloader

import android.graphics.drawable.Drawable

/**
 * A loaded contact avatar: big enough for the full-width photo, or small (shown round).
 */
sealed class AvatarPicture(val drawable: Drawable) {

    class SmallAvatar(drawable: Drawable) : AvatarPicture(drawable)

    class BigAvatar(drawable: Drawable) : AvatarPicture(drawable)
}
