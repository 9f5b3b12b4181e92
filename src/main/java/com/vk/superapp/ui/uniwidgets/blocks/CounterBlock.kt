package com.vk.superapp.ui.uniwidgets.blocks

import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import kotlinx.parcelize.Parcelize

/** One counter of a counter widget: the number, its title and description, in the given [order]. */
@Parcelize
data class CounterBlock(
    val order: Order,
    val counterBlock: TextBlock,
    val titleBlock: TextBlock?,
    val descBlock: TextBlock?,
    val action: WebAction?,
) : BaseBlock {

    /** Where the number sits against its texts. */
    enum class Order { CLASSIC, CENTERED, INVERSE }

    /** The order and text styles every counter of a widget shares. */
    @Parcelize
    data class Style(
        val order: Order,
        val counterStyle: TextBlock.Style,
        val titleStyle: TextBlock.Style,
        val descStyle: TextBlock.Style,
    ) : Parcelable
}
