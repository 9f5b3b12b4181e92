package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/** One cell of a table widget: a picture, title, description or avatar stack, aligned in its column. */
@Parcelize
data class TableBlock(
    val image: ImageBlock?,
    val title: TextBlock?,
    val description: TextBlock?,
    val userStack: AvatarStackBlock?,
    val action: WebAction?,
    val alignment: HorizontalAlignment,
) : BaseBlock {

    /** The style of one table column. */
    @Parcelize
    data class Style(
        val alignment: HorizontalAlignment,
        val imageStyle: ImageBlock.Style,
        val titleStyle: TextBlock.Style,
        val descStyle: TextBlock.Style,
    ) : Parcelable
}
