package ru.pelraro.ui.swipesort

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that shows its items as a stack of cards. Drags of the user move the top card
 * (through the scrolling of [CardStackLayoutManager]); when the finger is lifted the layout
 * manager decides whether the card is swiped away or goes back.
 */
class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    override fun setLayoutManager(layout: LayoutManager?) {
        require(layout == null || layout is CardStackLayoutManager) {
            "CardStackView must be set CardStackLayoutManager."
        }
        super.setLayoutManager(layout)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        val handled = super.onTouchEvent(e)
        when (e.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                (layoutManager as? CardStackLayoutManager)?.onDragReleased()
        }
        return handled
    }

    /** A fling does not scroll the stack: the release decides the card's fate. */
    override fun fling(velocityX: Int, velocityY: Int): Boolean = false
}
