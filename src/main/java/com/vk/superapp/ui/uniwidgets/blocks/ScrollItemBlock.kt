package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/** One item of a scroll widget: a picture with a title, description and badge. */
@Parcelize
data class ScrollItemBlock(
    val image: ImageBlock,
    val title: TextBlock?,
    val description: TextBlock?,
    val badge: BadgeBlock?,
    val action: WebAction?,
) : BaseBlock {

    /** The item size of a scroll widget. */
    enum class Size { REGULAR, LARGE, EXTRA_LARGE }

    /** The style every item of a scroll widget shares. */
    @Parcelize
    data class Style(
        val type: Size,
        val alignment: HorizontalAlignment,
        val imageStyle: ImageBlock.Style,
        val titleStyle: TextBlock.Style,
        val descStyle: TextBlock.Style,
        val badgeAlignment: HorizontalAlignment,
    ) : Parcelable {
        companion object {
            /** The picture size of an item of [size]: regular items get medium pictures, larger ones large pictures. */
            fun getImageSize(size: Size): ImageBlock.Style.Size = when (size) {
                Size.REGULAR -> ImageBlock.Style.Size.MEDIUM
                Size.LARGE, Size.EXTRA_LARGE -> ImageBlock.Style.Size.LARGE
            }
        }
    }
}
