package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The grid universal widget: a grid of pictures. */
object GridUniWidget {

    /** The size of the grid's pictures. */
    enum class Size { MEDIUM, LARGE }

    /** The widget's content: header, pictures and footer. */
    @Parcelize
    data class Payload(
        val action: WebAction?,
        val style: Size,
        val headerBlock: BaseBlock,
        val imageBlocks: List<ImageBlock>,
        val footerBlock: BaseBlock,
        val basePayload: WidgetBasePayload,
    ) : Parcelable
}
