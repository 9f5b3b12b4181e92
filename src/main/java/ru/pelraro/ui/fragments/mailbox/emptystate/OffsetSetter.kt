/*
 * Shifts an empty-state view down inside a RecyclerView by giving it top padding proportional to
 * the leftover height, then scrolls the list to the top.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.utils.setViewPadding

internal class OffsetSetter {

    companion object {
        private const val TABLET_PORTRAIT_OFFSET = 0.5
        private const val TABLET_LANDSCAPE_OFFSET = 0.5
        private const val PORTAL_PHONE_OFFSET = 0.2
    }

    fun applyOffset(recyclerView: RecyclerView, screenConfig: ScreenConfiguration, emptyView: View) {
        val bounds = Rect()
        recyclerView.getGlobalVisibleRect(bounds)
        val heightWithoutBottombar = bounds.height() - screenConfig.bottomBarHeightPx
        // The tablet-portrait case wins over portal mode. Phones outside portal mode and landscape
        // tablets fall through to the same 0.5 factor.
        val gradientFactor = screenConfig.run {
            when {
                isTablet && isPortrait -> TABLET_PORTRAIT_OFFSET
                isPortal -> PORTAL_PHONE_OFFSET
                else -> TABLET_LANDSCAPE_OFFSET
            }
        }

        emptyView.run {
            // Example: a visible height of 1000 px minus a 100 px bottom bar, with a 300 px view,
            // leaves 600 px free. A factor of 0.5 pads 300 px and the portal factor of 0.2 pads
            // 120 px. Negative free space is clamped to 0.
            val freeSpace = heightWithoutBottombar - height
            setViewPadding(top = (freeSpace * gradientFactor).toInt()
                .coerceAtLeast(0))
        }
        recyclerView.scrollToPosition(0)
    }

}
