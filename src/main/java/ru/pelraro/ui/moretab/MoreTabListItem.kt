/*
 * Holds the text, drawable resource ids and click callback for one More tab entry.
 */
package ru.pelraro.ui.moretab

data class MoreTabListItem(
    val clickAction: () -> Unit,
    val title: String,
    val description: String?,
    val imageRes: Int,
    val background: Int
)
