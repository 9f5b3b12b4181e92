/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): a sheet
 * behaviour that asks a strategy before it takes a drag from the content. */
package com.vk.core.ui.bottomsheet.internal

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ModalBottomSheetBehavior<V : View> @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : BottomSheetBehavior<V>(context!!, attrs) {

    /**
     * Says whether the sheet (true) or its content (false) gets a drag of [deltaY] px while the
     * sheet is in [state] (a BottomSheetBehavior state).
     */
    fun interface InterceptTouchEventsStrategy {
        fun isNeedToIntercept(state: Int, deltaY: Float): Boolean
    }

    var interceptStrategy: InterceptTouchEventsStrategy? = null

    private var lastY = 0f

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        val strategy = interceptStrategy ?: return super.onInterceptTouchEvent(parent, child, event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                val deltaY = event.y - lastY
                if (!strategy.isNeedToIntercept(state, deltaY)) return false
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }
}
