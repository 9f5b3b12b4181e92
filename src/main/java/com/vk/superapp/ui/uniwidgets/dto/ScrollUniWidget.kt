package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ScrollItemBlock
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The scroll universal widget: a horizontal row of items. */
object ScrollUniWidget {

    /** The widget's content: header, item style, items and footer. */
    @Parcelize
    data class Payload(
        val action: WebAction?,
        val headerBlock: BaseBlock,
        val style: ScrollItemBlock.Style,
        val items: List<ScrollItemBlock>,
        val footerBlock: BaseBlock,
        val basePayload: WidgetBasePayload,
    ) : Parcelable
}
