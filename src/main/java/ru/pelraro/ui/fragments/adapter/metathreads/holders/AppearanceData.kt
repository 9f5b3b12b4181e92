/*
 * Pairs an icon resource id with a color resource id.
 */
package ru.pelraro.ui.fragments.adapter.metathreads.holders

data class AppearanceData(
        val iconId: Int,
        val colorId: Int
)
