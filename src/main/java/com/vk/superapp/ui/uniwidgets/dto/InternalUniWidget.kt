package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.TextBlock
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The internal universal widget: a header icon with a subtitle. */
object InternalUniWidget {

    @Parcelize
    data class Style(
        val titleStyle: TextBlock.Style,
        val subtitleStyle: TextBlock.Style,
    ) : Parcelable

    /** The widget's content: header, subtitle and footer. */
    @Parcelize
    data class Payload(
        val action: WebAction?,
        val headerBlock: BaseBlock,
        val subtitleBlock: BaseBlock,
        val footerBlock: BaseBlock,
        val style: Style,
        val basePayload: WidgetBasePayload,
    ) : Parcelable
}
