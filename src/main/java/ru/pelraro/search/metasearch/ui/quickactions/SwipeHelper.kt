/*
 * Reveals a strip of mail action buttons behind a RecyclerView row as it is swiped left, and a
 * gesture listener turns taps on those buttons into QuickActionClickListener calls. While a row is
 * being swiped, onChildDraw builds that row's buttons once through fillButtons and caches them by
 * adapter position. It then shrinks the row's offset to the buttons' total width and paints the
 * buttons in the uncovered area. onSwiped records which row stays open and hands its buttons to
 * the tap listener, which checks each button's last drawn bounds. A row is closed through
 * pendingPosition and refreshPendingItem, which make the adapter rebuild that row.
 */
package ru.pelraro.search.metasearch.ui.quickactions

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.search.QuickActionClickListener
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.util.analytics.SelectActionType
import ru.pelraro.search.metasearch.util.analytics.dpToPx
import ru.pelraro.search.metasearch.util.analytics.spToPx

/**
 * totalWidth is the pixel width of the full button strip, split evenly among a row's buttons;
 * SimpleCallback gets zero drag and swipe flags.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class SwipeHelper(
    private val recyclerView: RecyclerView,
    private val clickListener: QuickActionClickListener,
    private val totalWidth: Int,
) : ItemTouchHelper.SimpleCallback(0, 0) {
    /**
     * Width of one button, recomputed in each swipe frame as totalWidth divided by the button
     * count, e.g. 500 / 5 = 100.
     */
    private var buttonWidth = 0

    private var swipedViewHolder: RecyclerView.ViewHolder? = null

    /**
     * Buttons built during swipe frames, keyed by adapter position, so a row is filled once per
     * swipe; onSwiped clears the whole map, so the next swipe rebuilds buttons from the current
     * item state.
     */
    private var buttonsCache = mutableMapOf<Int, MutableList<SwipeHelper.QuickActionButton>>()

    /**
     * Half the open row's total button width, set in onSwiped: 5 buttons of 100 px give 250.
     */
    private var maxOffset = 0f

    /**
     * The rows the adapter shows now, indexed by adapter position.
     */
    protected abstract val items: List<SearchResultUi>

    /**
     * Adapter position of the row left open after a swipe, or -1 when none is open; onChildDraw
     * also stores a negative position here when a holder has no adapter position.
     */
    private var openPosition: Int = -1
    /**
     * Buttons the tap listener checks; onSwiped replaces or empties this list, while fillButtons
     * appends each new buffer to it.
     */
    private var buttons: MutableList<QuickActionButton> = mutableListOf()
    /**
     * Row waiting to be rebuilt by refreshPendingItem; null or -1 means none.
     */
    private var pendingPosition: Int? = null

    // A tap on a drawn button triggers its action and closes the opened item
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        // Stops at the first button whose bounds hold the tap, because any returns on the first
        // true. The !! relies on every mail action info carrying a selectActionType. The method
        // always returns true, even when no button is hit.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            buttons.any {
                val handled = it.handleTap(e.x, e.y, it.quickActionInfo.selectActionType!!)
                if (handled) {
                    // Queues the open row and forgets it before the rebuild, so the row no longer
                    // counts as open.
                    setPendingPosition(openPosition)
                    openPosition = -1
                    refreshPendingItem()
                }
                handled
            }

            return true
        }
    }

    /**
     * Locks on this helper instance while it reads and clears pendingPosition.
     */
    @Synchronized
    fun refreshPendingItem() {
        // Removing and reinserting the item at the same position makes RecyclerView treat the row
        // as replaced and bind it anew. A null or negative position only clears the field.
        pendingPosition?.let { prevItemPosition ->
            if (prevItemPosition > -1) {
                // Requires an adapter to be set on the RecyclerView.
                with(recyclerView.adapter!!) {
                    notifyItemRemoved(prevItemPosition)
                    notifyItemInserted(prevItemPosition)
                }
            }
        }
        pendingPosition = null
    }

    /**
     * Lays the buttons out from the row's right edge leftwards, each taking an equal share of the
     * scaled offset dX.
     */
    private fun drawButtons(
        canvas: Canvas,
        itemView: View,
        buffer: MutableList<QuickActionButton>,
        pos: Int,
        dX: Float
    ) {
        var right = itemView.right.toFloat()
        // dX is negative for a left swipe, so this gives a positive width: x = -300 with 5 buttons
        // makes each button 60 px wide.
        val dButtonWidth = -1 * dX / buffer.size

        context?.let {

            buffer.forEach { button ->
                val left = right - dButtonWidth
                // buffer holds the buttons right to left, so the index in the reversed list counts
                // from the left. With 5 buttons, the first (rightmost) gets 4 and the last gets 0,
                // which selects the corner backgrounds in drawBackground.
                val reverseIndex = buffer.reversed().indexOf(button)

                button.draw(
                    canvas, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()),
                    pos, reverseIndex, buffer
                )

                right = left
            }
        }
    }

    /**
     * Fills buffer with the buttons for the row at pos. It returns with buffer empty when there is
     * no context or no valid position, and adds nothing for rows that aren't mail letters.
     */
    private fun fillButtons(
        buffer: MutableList<QuickActionButton>,
        pos: Int,
    ) {
        val context = context ?: return
        if (pos <= -1) return

        val plain = items[pos]

        val infoFactory = MailQuickActionInfoFactory()
        val infoProvider = infoFactory.createProvider()

        val infoList = mutableListOf<QuickActionInfo>()

        // A letter gets five buttons in left-to-right order: a read or unread toggle chosen by its
        // current state, a flag or unflag toggle, then move, spam and delete.
        when (plain) {
            is SearchResultUi.MailLetter -> {
                if (plain.isUnread) {
                    infoList.add(infoProvider.readInfo)
                } else {
                    infoList.add(infoProvider.unreadInfo)
                }

                if (plain.isFlagged) {
                    infoList.add(infoProvider.unflagInfo)
                } else {
                    infoList.add(infoProvider.flagInfo)
                }

                infoList.add(infoProvider.moveInfo)

                infoList.add(infoProvider.spamInfo)

                infoList.add(infoProvider.deleteInfo)
            }
            else -> Unit
        }

        // Reversed so buffer starts with delete, the rightmost button, which drawButtons places
        // first at the row's right edge.
        infoList.reversed().forEach {
            buffer.add(QuickActionButton(context, it, clickListener))
        }

        buttons.addAll(buffer)
    }

    fun setPendingPosition(position: Int?) {
        pendingPosition = position
    }

    /**
     * A tenth of the default escape velocity, so a gentler fling already counts as a swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return defaultValue * 0.1f
    }

    /**
     * The row must move half its width to count as swiped.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.5f

    /**
     * Raises the cap on measured swipe velocity to five times the default.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        return defaultValue * 5f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        val pos = viewHolder.adapterPosition
        val itemView = viewHolder.itemView

        // A holder with no adapter position is not drawn at all, and its negative position is
        // stored as openPosition.
        if (pos < 0) {
            openPosition = pos
            return
        }

        // Rows that aren't mail letters return before super.onChildDraw, so they never move; a
        // position past the end of items skips this check.
        if (items.size > pos) {
            val plain = items[pos]
            if ((plain is SearchResultUi.MailLetter).not()) return
        }

        var x = dX

        // Buttons are drawn only for a swipe to the left; other frames pass dX through unchanged.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buffer: MutableList<QuickActionButton>

            // The first frame of a swipe builds and caches the row's buttons; later frames reuse
            // them.
            if (!buttonsCache.containsKey(pos)) {
                buffer = mutableListOf()
                fillButtons(buffer, pos)
                buttonsCache[pos] = buffer
            } else {
                buffer = buttonsCache[pos]!!
            }

            buttonWidth = totalWidth / buffer.size

            // Scales the finger offset so a full-width swipe uncovers exactly the buttons. With
            // width 1000, totalWidth 500 and 5 buttons of 100 px, dX = -600 gives -600 * 5 * 100 /
            // 1000 = -300, and a full swipe gives -500.
            x = dX * buffer.size * buttonWidth / itemView.width

            drawButtons(c, itemView, buffer, pos, x)
        }

        // The row is translated by the scaled x rather than dX, leaving the painted buttons
        // visible in the gap.
        super.onChildDraw(c, recyclerView, viewHolder, x, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag reordering is never accepted.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        swipedViewHolder = viewHolder

        val pos = viewHolder.adapterPosition

        // A different row that was open is queued for closing; swiping the same row again does not
        // queue it.
        if (openPosition != pos) {
            pendingPosition = openPosition
        }

        openPosition = pos

        // The swiped row's cached buttons become the tap targets; without a cached list, the
        // current targets are emptied instead.
        if (buttonsCache.containsKey(pos)) {
            buttons = buttonsCache[openPosition]!!
        } else {
            buttons.clear()
        }

        // Cleared so the next swipe rebuilds buttons from fresh item state; the open row's list
        // survives through buttons.
        buttonsCache.clear()

        maxOffset = buttons.size * 0.5f * buttonWidth

        // Rebuilds the previously open row, if its position was valid, now that another row is
        // open.
        refreshPendingItem()
    }

    /**
     * Taken from the RecyclerView at construction; drawButtons and fillButtons return early while
     * it is null.
     */
    private var context: Context? = recyclerView.context

    /**
     * One action button that draws itself into a given rectangle and remembers that rectangle and
     * the row position, so a later tap can be matched.
     */
    class QuickActionButton(
        private val context: Context,
        val quickActionInfo: QuickActionInfo,
        private val quickActionClickListener: QuickActionClickListener
    ) {
        /**
         * Bounds and adapter position from the last draw; before the first draw, bounds is null
         * and no tap matches.
         */
        private var bounds: RectF? = null
        private var position: Int = 0

        private val resources = context.resources

        fun draw(
            canvas: Canvas,
            rectF: RectF,
            pos: Int,
            buttonPosition: Int,
            buffer: MutableList<QuickActionButton>,
        ) {
            // A label is required; a null label throws here.
            val labelText = quickActionInfo.label?.let { resources.getString(it) }!!

            val labelSize: Float = spToPx(12, resources)

            //paddings
            val labelMargin = dpToPx(6, resources)
            val labelMarginTopPx = dpToPx(8, resources)

            val totalSize = rectF.right - rectF.left
            // Room left for the label: the button width minus both margins and 10 px more, e.g.
            // 100 - 2 * 12 - 10 = 66 with 12 px margins.
            val maxTextLineWidth = totalSize - labelMargin * 2 - 10

            val icon = ContextCompat.getDrawable(context, quickActionInfo.icon)

            val iconSize = icon?.intrinsicHeight
            // Gap above the icon that centres icon, margin and label vertically: height 160, icon
            // 48, top margin 16 and label 24 give (160 - 48 - 16 - 24) / 2 = 36. The icon must
            // load, or iconSize!! throws.
            val iconMiddleMargin =
                (rectF.height() - iconSize!! - labelMarginTopPx - labelSize) / 2

            val paint = Paint()

            // Background first, then icon and label, so later draws cover earlier ones.
            drawBackground(paint, buttonPosition, rectF, canvas, buffer, quickActionInfo)

            drawIcon(paint, rectF, canvas, quickActionInfo, iconMiddleMargin)

            drawLabel(
                rectF,
                canvas,
                labelText,
                labelSize,
                maxTextLineWidth,
                labelMargin,
                iconSize,
                labelMarginTopPx,
                quickActionInfo
            )

            // Stored for handleTap, which matches taps against the last drawn rectangle.
            bounds = rectF
            this.position = pos
        }

        private fun drawLabel(
            rectF: RectF,
            canvas: Canvas,
            labelText: String,
            labelSize: Float,
            maxTextLineWidth: Float,
            labelMargin: Float,
            iconSize: Int,
            labelMarginTopPx: Float,
            info: QuickActionInfo
        ) {
            val labelPaint = TextPaint()
            labelPaint.textSize = labelSize
            labelPaint.color =
                ContextCompat.getColor(context, info.colorInfo.defaultTextColor)
            labelPaint.textAlign = Paint.Align.CENTER

            // Shortens the label with a trailing ellipsis to fit maxTextLineWidth.
            val uiText = TextUtils.ellipsize(
                labelText,
                labelPaint,
                maxTextLineWidth,
                TextUtils.TruncateAt.END
            )

            // With CENTER alignment, x is the text centre: a button spanning 0..100 with 12 px
            // margins and 66 px of text room gives (100 - 37) / 2 + 12 + (100 - 66) / 2 = 60.5.
            // The baseline sits iconSize plus the top margin below a point computed with the same
            // truncated 37% of the width.
            canvas.drawText(
                uiText.toString(),
                (rectF.left + rectF.right - (rectF.width() * 0.37).toInt()) / 2f + labelMargin + (rectF.right - rectF.left - maxTextLineWidth) / 2,
                ((rectF.top + rectF.bottom - (rectF.width() * 0.37).toInt()) / 2f +
                        iconSize + labelMarginTopPx),
                labelPaint
            )
        }

        private fun drawIcon(
            paint: Paint,
            rectF: RectF,
            canvas: Canvas,
            info: QuickActionInfo,
            iconMiddleMargin: Float
        ) {
            val iconDrawable = ContextCompat.getDrawable(context, info.icon)
            // Passing null means an icon that isn't a bitmap is rasterized at its intrinsic size.
            val iconBitmap = iconDrawable.toBitmap(null)

            paint.color =
                ContextCompat.getColor(context, info.colorInfo.defaultIconTint)

            // For a button spanning 0..100, the icon's left edge is (100 - 37) / 2 = 31.5; its top
            // is the button top plus iconMiddleMargin.
            iconBitmap?.let { bitmap ->
                canvas.drawBitmap(
                    bitmap,
                    (rectF.left + rectF.right - (rectF.width() * 0.37).toInt()) / 2,
                    rectF.top + iconMiddleMargin,
                    paint
                )
            }
        }

        private fun drawBackground(
            paint: Paint,
            buttonPosition: Int,
            rectF: RectF,
            canvas: Canvas,
            buffer: MutableList<QuickActionButton>,
            info: QuickActionInfo
        ) {
            // buttonPosition counts from the left: 0 is the leftmost button and buffer.lastIndex
            // the rightmost, each drawn with its corner drawable rasterized to the rectangle.
            // Other buttons are plain rectangles. With a single button the first branch wins,
            // since 0 also equals lastIndex.
            when (buttonPosition) {
                0 -> {
                    val cornerBg = ContextCompat.getDrawable(
                        context,
                        R.drawable.superappsearch_quick_action_view_left_bg
                    ).toBitmap(rectF)
                    cornerBg?.let { bitmap ->
                        canvas.drawBitmap(
                            bitmap,
                            rectF.left,
                            rectF.top,
                            paint
                        )
                    }
                }

                buffer.lastIndex -> {
                    val cornerBg = ContextCompat.getDrawable(
                        context,
                        R.drawable.superappsearch_quick_action_view_right_bg
                    ).toBitmap(rectF)
                    cornerBg?.let { bitmap ->
                        canvas.drawBitmap(
                            bitmap,
                            rectF.left,
                            rectF.top,
                            paint
                        )
                    }
                }

                else -> {
                    paint.color =
                        ContextCompat.getColor(
                            context,
                            info.colorInfo.defaultBackgroundColor
                        )
                    canvas.drawRect(rectF, paint)
                }
            }
        }

        /**
         * A BitmapDrawable's own bitmap is returned unscaled. Otherwise a new bitmap is sized to
         * rectF when both sides truncate to at least 1 px, or else to the drawable's intrinsic
         * size. A null drawable with a usable rect yields a blank bitmap, and with no usable size
         * the result is null.
         */
        private fun Drawable?.toBitmap(rectF: RectF?): Bitmap? {
            if (this is BitmapDrawable) {
                return this.bitmap
            }
            val bitmap = when {
                rectF != null && rectF.width().toInt() > 0 && rectF.height().toInt() > 0 -> {
                    Bitmap.createBitmap(
                        rectF.width().toInt(),
                        rectF.height().toInt(),
                        Bitmap.Config.ARGB_8888
                    )
                }
                this != null && intrinsicWidth > 0 && intrinsicHeight > 0 -> {
                    Bitmap.createBitmap(
                        intrinsicWidth,
                        intrinsicHeight,
                        Bitmap.Config.ARGB_8888
                    )
                }
                else -> return null
            }

            // The drawable is stretched to the whole bitmap and painted into it.
            val canvas = Canvas(bitmap)
            this?.setBounds(0, 0, canvas.width, canvas.height)
            this?.draw(canvas)
            return bitmap
        }

        /**
         * Reports the row position stored by the last draw; true tells the caller to stop checking
         * other buttons.
         */
        fun handleTap(x: Float, y: Float, selectActionType: SelectActionType): Boolean {
            if (bounds?.contains(x, y) == true) {
                quickActionClickListener.onQuickAction(position, selectActionType)
                return true
            }
            return false
        }
    }

}
