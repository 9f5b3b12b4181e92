/*
 * Lays the grid out with a GridLayoutManager at one column per 44 dp. The column count is first
 * taken from the screen width and recomputed on each bounded width measure. The span lookup asks
 * the adapter, when it implements HeaderInfoProvider, whether a position is a header.
 */
package com.vk.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The emoji keyboard's grid: as many columns of keys as fit its width, while a row its adapter calls a header
 * (see [HeaderInfoProvider]) takes the whole width.
 */
class EmojiRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val gridLayoutManager = GridLayoutManager(context, columnsFor(resources.displayMetrics.widthPixels))

    val columnsCount: Int
        get() = gridLayoutManager.spanCount

    init {
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A header spans every column, while items and adapters without the interface take
            // one.
            override fun getSpanSize(position: Int) =
                if ((adapter as? HeaderInfoProvider)?.isHeader(position) == true) gridLayoutManager.spanCount else 1
        }
        layoutManager = gridLayoutManager
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
            gridLayoutManager.spanCount = columnsFor(MeasureSpec.getSize(widthSpec))
        }
        super.onMeasure(widthSpec, heightSpec)
    }

    /**
     * At density 3 a key is 132 px, so 1080 px gives 8 columns, and a width under 132 px still
     * gives 1.
     */
    private fun columnsFor(width: Int) = maxOf(1, (width / EmojiDensityUtils.dpToPx(KEY_SIZE_DP, context)).toInt())

    interface HeaderInfoProvider {
        fun isHeader(pos: Int): Boolean
    }

    companion object {
        private const val KEY_SIZE_DP = 44f
    }
}
