/*
 * Data for one fast action row: its kind, its label text and an icon resource id, always reported
 * as the FAST_ACTION holder type.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType

data class FastActionItem(
    val type: Type,
    val label: String,
    val leftIcon: Int,
) : HolderType {
    enum class Type {
        CLEANMASTER,
    }

    override val holderType: EnumHolderType
        get() = EnumHolderType.FAST_ACTION
}
