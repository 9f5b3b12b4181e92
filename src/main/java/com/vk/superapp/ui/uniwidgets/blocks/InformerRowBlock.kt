package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.dto.InformerUniWidget
import kotlinx.parcelize.Parcelize

/** One row of an informer widget: its left, middle and right parts and its tap action. */
@Parcelize
data class InformerRowBlock(
    val action: WebAction?,
    val left: InformerUniWidget.LeftData?,
    val middle: InformerUniWidget.MiddleData?,
    val right: InformerUniWidget.RightData?,
) : BaseBlock {

    /** The style of one row, by part. */
    @Parcelize
    data class Style(
        val left: InformerUniWidget.LeftData.Style?,
        val middle: InformerUniWidget.MiddleData.Style?,
        val right: InformerUniWidget.RightData.Style?,
    ) : Parcelable
}
