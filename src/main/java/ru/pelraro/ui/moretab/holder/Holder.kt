/*
 * One optional More tab entry: an availability check plus an item builder.
 */
package ru.pelraro.ui.moretab.holder

import ru.pelraro.ui.moretab.MoreTabListItem

internal interface Holder {

    fun isAvailable(): Boolean

    fun create(): MoreTabListItem
}
