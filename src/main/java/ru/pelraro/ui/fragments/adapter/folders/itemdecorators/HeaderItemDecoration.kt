/*
 * Draws a sticky header over a RecyclerView. On each onDrawOver it finds the child under the top
 * padding and walks back through adapter positions to the nearest HEADER item. It then binds a
 * separate view holder for that item, measures and lays it out to the list width, and draws it at
 * the top. If the view just below the drawn header is itself a header, the old header is shifted
 * up, either clipped or faded when shouldFadeOutHeader is set, so it looks pushed away. The bound
 * holder is cached by position and dropped on adapter onChanged and on layout changes.
 */
package ru.pelraro.ui.fragments.adapter.folders.itemdecorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.ui.fragments.adapter.folders.MultiHoldersAdapter

class HeaderItemDecoration(
    private val recyclerView: RecyclerView,
    private val shouldFadeOutHeader: Boolean = false
) : RecyclerView.ItemDecoration() {

    // Header holder bound for a given adapter position, reset on data or layout changes
    private var cachedHeader: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // The observer is registered only on the adapter attached at construction time.
        recyclerView.adapter?.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                cachedHeader = null
            }
        })

        recyclerView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            cachedHeader = null
        }
    }

    private fun drawHeader(c: Canvas, header: View, paddingTop: Int) {
        c.save()
        // Shifts the header below the list's top padding, so it starts where the first visible row
        // starts.
        c.translate(0f, paddingTop.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun measureHeader(parent: ViewGroup, view: View) {
        val parentWidthSpec =
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val parentHeightSpec =
            View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        // Forcing MATCH_PARENT width makes getChildMeasureSpec yield parent width minus horizontal
        // padding, exactly; e.g. 1080 wide with 16+16 padding gives 1048.
        view.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )

        val childWidthSpec = ViewGroup.getChildMeasureSpec(
            parentWidthSpec, parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )

        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            parentHeightSpec, parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidthSpec, childHeightSpec)
        // Laid out at 0,0, so bottom equals measured height; onDrawOver relies on
        // currentHeader.bottom being the header height.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun findViewAtContactPoint(parent: RecyclerView, contactPoint: Int): View? {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val rect = Rect()
            parent.getDecoratedBoundsWithMargins(child, rect)

            // Half-open test on decorated bounds including margins: a child spanning 100..200
            // matches contact point 100 but not 200.
            if (rect.bottom > contactPoint && rect.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    private fun findHeaderPositionAtOrBefore(itemPosition: Int): Int {
        var adapterPosition = itemPosition

        // Walks backwards from the given position; with a header at 2, starting at 5 checks 5, 4,
        // 3, 2 and returns 2. With no header before it, returns NO_POSITION.
        while (!isHeaderPosition(adapterPosition)) {
            adapterPosition--

            if (adapterPosition < 0) {
                adapterPosition = RecyclerView.NO_POSITION
                break
            }
        }
        return adapterPosition
    }

    private fun getHeaderView(itemPosition: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter ?: return null

        val headerPosition = findHeaderPositionAtOrBefore(itemPosition)

        if (headerPosition == RecyclerView.NO_POSITION) {
            return null
        }

        val headerType = adapter.getItemViewType(headerPosition)

        // Reuses the cached view only when both position and view type match; otherwise a fresh
        // holder is created and bound.
        if (cachedHeader?.first == headerPosition &&
            cachedHeader?.second?.itemViewType == headerType
        ) {
            return cachedHeader?.second?.itemView
        }

        val headerHolder = adapter.createViewHolder(parent, headerType)

        // The holder is bound directly and is never attached to the RecyclerView, so it exists
        // only for drawing.
        adapter.onBindViewHolder(headerHolder, headerPosition)
        measureHeader(parent, headerHolder.itemView)

        cachedHeader = Pair(headerPosition, headerHolder)

        return headerHolder.itemView
    }

    private fun isHeaderPosition(position: Int): Boolean {
        val adapter = recyclerView.adapter
        // Only a MultiHoldersAdapter item with holderType HEADER counts; the bounds check keeps
        // currentList access in range for -1 or stale positions.
        return adapter is MultiHoldersAdapter &&
                position >= 0 && position < adapter.itemCount &&
                adapter.currentList[position].holderType == EnumHolderType.HEADER
    }

    private fun drawPushingHeader(c: Canvas, currentHeader: View, nextHeader: View, paddingTop: Int) {
        val saveCount = c.save()

        if (!shouldFadeOutHeader) {
            // Limits drawing to the header band under the top padding, so the part pushed above it
            // is cut off.
            c.clipRect(0, paddingTop, c.width, currentHeader.height + paddingTop)
        } else {
            // Opacity follows how far the next header is from the top; top 60, padding 0, height
            // 120 gives 60/120*255 = 127, about half opaque.
            c.saveLayerAlpha(
                RectF(0f, 0f, c.width.toFloat(), c.height.toFloat()),
                ((nextHeader.top - paddingTop).toFloat() / nextHeader.height * 0xff).toInt()
            )
        }

        // Moves the current header up so its bottom meets the next header's top; next top 40 with
        // height 100 draws it at -60.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        // Restores to the saved count, undoing the clip or alpha layer together with the
        // translation.
        c.restoreToCount(saveCount)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        // Probes at the padded top-left corner; if no child is there, nothing is drawn.
        val topChild = parent.findChildViewUnder(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat()
        ) ?: return

        val topChildPosition = parent.getChildAdapterPosition(topChild)

        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }

        val currentHeader = getHeaderView(topChildPosition, parent)

        if (currentHeader != null) {
            // Looks for the row touching the header's lower edge; if there is none, no header is
            // drawn at all.
            val nextHeader = findViewAtContactPoint(parent, currentHeader.bottom + parent.paddingTop)
                ?: return

            // A NO_POSITION result fails the header check, so the header is then drawn unpushed.
            if (isHeaderPosition(parent.getChildAdapterPosition(nextHeader))) {
                drawPushingHeader(c, currentHeader, nextHeader, parent.paddingTop)
            } else {
                drawHeader(c, currentHeader, parent.paddingTop)
            }
        }
    }
}
