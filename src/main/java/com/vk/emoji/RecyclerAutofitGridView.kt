/*
 * RecyclerView fixed to a grid layout that starts with 5 columns. setDefaultColumns changes the
 * span count and requests a new layout, and setSpanSizeLookup lets callers set how many spans each
 * item takes.
 */
package com.vk.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RecyclerAutofitGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val layoutManager: GridLayoutManager = GridLayoutManager(context, 5)

    private var defaultColumns: Int = 5

    init {
        setLayoutManager(layoutManager)
    }

    /**
     * Measures just as the base RecyclerView does, so the column count changes only through
     * setDefaultColumns.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
    }

    fun setDefaultColumns(defaultColumns: Int) {
        this.defaultColumns = defaultColumns
        layoutManager.spanCount = defaultColumns
        requestLayout()
    }

    fun setSpanSizeLookup(spanSizeLookup: GridLayoutManager.SpanSizeLookup?) {
        layoutManager.spanSizeLookup = spanSizeLookup
    }
}
