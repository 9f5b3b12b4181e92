/*
 * Draws letter headers above address-book rows in a RecyclerView. getItemOffsets reserves space
 * above each row that starts a section, and onDrawOver later paints the header drawable into that
 * space over the children. Both use shouldDrawHeader, which asks the adapter for section starts
 * and per-position header keys. Header drawables are cached by header key for the life of the
 * decoration.
 */
package ru.pelraro.ui.addressbook.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class LetterHeaderDecoration(
        private val adapter: AddressBookHeaderDecoratorAdapter<*>,
        context: Context,
) : RecyclerView.ItemDecoration() {

    @Px
    private val leftMargin: Int = getDimensionOffset(context, R.dimen.letter_decoration_left_margin)

    @Px
    private val bottomMargin: Int = getDimensionOffset(context, R.dimen.letter_decoration_bottom_margin)

    @Px
    private val offset: Int = getDimensionOffset(context, R.dimen.letter_decoration_offset)

    @Px
    private val firstOffset: Int = getDimensionOffset(context, R.dimen.letter_decoration_first_offset)

    /**
     * Keyed by header key, not position, so all rows sharing a key reuse one drawable; entries are
     * never removed.
     */
    private val headerDrawables: SparseArray<Drawable> = SparseArray()

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition: Int = parent.getChildPosition(view)
        if (shouldDrawHeader(itemPosition)) {
            // The first item gets its own gap, firstOffset instead of offset at position 0. Rows
            // without a header keep the rect as super left it.
            outRect.top = if (itemPosition == 0) firstOffset else offset
        }
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // Skips drawing when nothing is laid out or the adapter is empty, so the position lookups
        // below do not run on an empty list.
        if (parent.childCount > 0 && adapter.itemCount > 0) {
            drawHeaders(canvas, parent)
        }
    }

    private fun drawHeaders(canvas: Canvas, parent: RecyclerView) {
        val childCount: Int = parent.childCount
        // The loop covers only the attached children, so headers are drawn just for rows currently
        // laid out.
        for (i in 0 until childCount) {
            val childAt: View = parent.getChildAt(i)
            val childLayoutPosition: Int = parent.getChildLayoutPosition(childAt)
            if (shouldDrawHeader(childLayoutPosition)) {
                val headerDrawable: Drawable? = getOrCreateHeaderDrawable(childLayoutPosition)
                if (headerDrawable != null) {
                    val startX: Int = childAt.left + leftMargin
                    // The origin sits bottomMargin above the row's top, inside the gap that
                    // getItemOffsets reserved.
                    val startY: Int = childAt.top - bottomMargin
                    drawHeader(canvas, headerDrawable, startX, startY)
                }
            }
        }
    }

    private fun shouldDrawHeader(itemPosition: Int): Boolean {
        // && binds tighter than ||, so the header-key test applies only from getContactsStart
        // onward. The popular-start and header-count positions get a header regardless of their
        // key.
        return (itemPosition >= adapter.getContactsStart()) && isHeaderPosition(itemPosition)
                || (itemPosition == adapter.getPopularStart())
                || (itemPosition == adapter.getHeaderCount())
    }

    private fun isHeaderPosition(itemPosition: Int): Boolean {
        // A position heads a section when it is the first with a non-negative key, or its key is
        // non-negative and differs from the previous one. For example, keys [-1, 3, 3, 5] give
        // headers at 1 and 3.
        val firstHeaderPosition: Int = findFirstHeaderPosition()
        return (firstHeaderPosition == itemPosition)
                || (((adapter.getHeaderKey(itemPosition) >= 0) && (itemPosition > 0))
                && (itemPosition < adapter.itemCount)
                && (adapter.getHeaderKey(itemPosition) != adapter.getHeaderKey(itemPosition - 1)))
    }

    private fun findFirstHeaderPosition(): Int {
        // Scans from position 0 on every call and returns -1 when no key is non-negative.
        return (0 until adapter.itemCount).firstOrNull { cursor ->
            adapter.getHeaderKey(cursor) >= 0
        } ?: -1
    }

    private fun getOrCreateHeaderDrawable(itemPosition: Int): Drawable? {
        val headerKey: Int = adapter.getHeaderKey(itemPosition)
        // Positions chosen through getPopularStart or getHeaderCount are looked up by their key
        // too. They share a cached drawable with any other position that has the same key.
        var found: Drawable? = headerDrawables.get(headerKey)
        if (found == null) {
            found = adapter.getHeaderDrawable(itemPosition)
            headerDrawables.put(headerKey, found)
        }
        return found
    }

    private fun drawHeader(canvas: Canvas, headerDrawable: Drawable, @Px startX: Int, @Px startY: Int) {
        // save/restore keeps the translate from affecting later drawing on the shared canvas.
        canvas.save()
        canvas.translate(startX.toFloat(), startY.toFloat())
        headerDrawable.draw(canvas)
        canvas.restore()
    }

    /**
     * getDimensionPixelOffset truncates the pixel value instead of rounding it.
     */
    private fun getDimensionOffset(context: Context, @DimenRes dimenResId: Int) =
            context.resources.getDimensionPixelOffset(dimenResId)

}
