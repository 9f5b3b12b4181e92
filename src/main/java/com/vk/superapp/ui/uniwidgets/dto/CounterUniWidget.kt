package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.CounterBlock
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The counter universal widget: a row of numbers with their titles. */
object CounterUniWidget {

    /** The widget's content: header, counters and footer. */
    @Parcelize
    data class Payload(
        val action: WebAction?,
        val headerBlock: BaseBlock,
        val items: List<CounterBlock>,
        val footerBlock: BaseBlock,
        val basePayload: WidgetBasePayload,
    ) : Parcelable
}
