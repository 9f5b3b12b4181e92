// Stand-in for the maker's list decoration (package absent from the project): above each row it draws the
// separator line or leaves the space that its VkSeparatorProvider asks for.
package com.vk.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen

class VkDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private var provider: VkSeparatorProvider? = null
    private var horizontalPadding = 0
    private var bottomMargin = 0
    private val paint = Paint().apply { color = SEPARATOR_COLOR }

    fun setProvider(provider: VkSeparatorProvider): VkDecoration = apply { this.provider = provider }

    fun setSeparatorHorizontalPadding(padding: Int): VkDecoration = apply { horizontalPadding = padding }

    fun setSeparatorBottomMargin(margin: Int): VkDecoration = apply { bottomMargin = margin }

    private fun typeOf(parent: RecyclerView, view: View): Int {
        val position = parent.getChildAdapterPosition(view)
        return if (position == RecyclerView.NO_POSITION) TYPE_NONE else provider?.getSeparatorType(position) ?: TYPE_NONE
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = when (typeOf(parent, view)) {
            TYPE_LINE -> LINE_HEIGHT + bottomMargin
            TYPE_TOP_SPACE -> Screen.dp(8)
            else -> 0
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (typeOf(parent, child) != TYPE_LINE) continue
            val padding = horizontalPadding + (provider?.getSectionPadding(parent.getChildAdapterPosition(child)) ?: 0)
            val bottom = child.top - bottomMargin
            c.drawRect((parent.paddingLeft + padding).toFloat(), (bottom - LINE_HEIGHT).toFloat(),
                (parent.width - parent.paddingRight - padding).toFloat(), bottom.toFloat(), paint)
        }
    }

    companion object {
        const val TYPE_NONE = 0
        const val TYPE_LINE = 1
        const val TYPE_TOP_SPACE = 4
        private const val LINE_HEIGHT = 1
        private const val SEPARATOR_COLOR = 0x1F000000
    }
}
