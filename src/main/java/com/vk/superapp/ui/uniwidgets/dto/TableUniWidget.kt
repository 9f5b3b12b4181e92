package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import com.vk.superapp.ui.uniwidgets.blocks.BaseBlock
import com.vk.superapp.ui.uniwidgets.blocks.ImageBlock
import com.vk.superapp.ui.uniwidgets.blocks.TableBlock
import com.vk.superapp.ui.widgets.WidgetBasePayload
import kotlinx.parcelize.Parcelize

/** The table universal widget: rows of cells in styled columns. */
object TableUniWidget {

    /** The styles of the columns, by index. */
    @Parcelize
    data class Style(val columns: List<TableBlock.Style>) : Parcelable

    /** The table: header, relative column [widths], rows, footer and the header's extra icon. */
    @Parcelize
    data class TableData(
        val headerBlock: BaseBlock,
        val widths: List<Float>,
        val body: List<TableRow>,
        val footerBlock: BaseBlock,
        val iconBlock: ImageBlock,
    ) : Parcelable

    @Parcelize
    data class Payload(
        val action: WebAction?,
        val table: TableData,
        val basePayload: WidgetBasePayload,
    ) : Parcelable
}
