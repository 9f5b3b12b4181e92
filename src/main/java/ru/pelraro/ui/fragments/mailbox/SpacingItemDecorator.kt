package ru.pelraro.ui.fragments.mailbox

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a horizontal gap after and a vertical gap below every item, so items laid out in flowing
 * rows (the smart reply chips) do not touch each other.
 */
class SpacingItemDecorator(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, horizontalSpacing, verticalSpacing)
    }
}
