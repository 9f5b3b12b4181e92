package com.vk.superapp.ui.widgets.tile

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/**
 * One line at the bottom of a tile or banner: a title or subtitle text, a button (icon, text and
 * action; the icon tinted and/or right of the text) or a stack of user avatars with a caption.
 */
@Parcelize
data class TileBottomContent(
    val type: BottomContentType,
    val text: String,
    val images: List<ImageWithAction> = emptyList(),
    val action: WebAction? = null,
    val useTint: Boolean = false,
    val isIconRight: Boolean = false,
) : Parcelable {

    enum class BottomContentType {
        TITLE,
        SUBTITLE,
        BUTTON,
        USER_STACK,
    }
}
