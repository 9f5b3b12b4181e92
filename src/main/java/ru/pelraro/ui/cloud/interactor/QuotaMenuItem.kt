/*
 * Pairs a quota menu entry type with its configured URL.
 */
package ru.pelraro.ui.cloud.interactor

data class QuotaMenuItem(
    val type: QuotaMenuItemType,
    val url: String
)
