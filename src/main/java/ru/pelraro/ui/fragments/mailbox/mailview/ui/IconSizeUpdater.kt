package ru.pelraro.ui.fragments.mailbox.mailview.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * Stores the measured size of the disclaimer icon.
 */
internal class IconSizeUpdater(private val iconSize: MutableState<IntSize>) : (IntSize) -> Unit {
    /**
     * Each call replaces the stored size with the latest measurement.
     */
    override fun invoke(size: IntSize) {
        iconSize.value = size
    }
}
