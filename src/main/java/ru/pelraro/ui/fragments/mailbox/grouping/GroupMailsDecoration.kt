/*
 * Draws date-group titles above mail list rows and reserves space for them. For each row whose
 * thread or header item has grouping info, getItemOffsets opens a top gap and onDrawOver writes
 * the matching title into it. It then passes the grouping to the analytics manager, which drops
 * repeats. Month titles join a month name picked by index with the year.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.content.DateGroupingType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.metathreads.holders.BaseViewHolder
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.util.resolveAttributeData

class GroupMailsDecoration(
    context: Context,
    private val texts: GroupingResourcesTexts,
    private val analyticsManager: GroupingAnalyticsManager
) : RecyclerView.ItemDecoration() {
    private val textSize: Float = context.resources.getDimension(R.dimen.grouping_mail_text_size)
    /**
     * Maps zero-based list position to month text, so month 0 reads the first entry; null when no
     * month texts were given.
     */
    private val monthTextsByIndex: Map<Int, String>? = texts.monthsTexts?.mapIndexed { i, s -> i to s }?.toMap()
    private val textPaint: Paint = Paint().apply {
        isAntiAlias =  true
        textSize = this@GroupMailsDecoration.textSize
        typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        color = context.resolveAttributeData(R.attr.vkuiColorTextPrimary)
    }
    private val headerPadding: Float = context.resources.getDimension(R.dimen.grouping_mail_header_padding)
    /**
     * Room for one title line: with a text size of 14 and padding of 8 this is 14 + 24 = 38
     * pixels, truncated to Int.
     */
    private val headerHeight: Int = (this.textSize + 3 * headerPadding).toInt()
    private val leftPadding: Float = context.resources.getDimension(R.dimen.grouping_mail_header_left_padding)

    /**
     * Returns an empty string when the item has no grouping or month data; an unknown month index
     * or missing month texts leave only a space and the year.
     */
    private fun formatMonthHeader(mailListItem: MailListItem<*>): String {
        val groupingInfo = mailListItem.groupingInfo ?: return ""
        val monthRepr = groupingInfo.monthRepresentation ?: return ""
        val monthName = monthTextsByIndex?.get(monthRepr.month).orEmpty()
        return "$monthName ${monthRepr.year}"
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val viewHolder = parent.getChildViewHolder(view)
        val mailItem = (when (viewHolder) {
            is BaseViewHolder -> viewHolder.thread
            is MailHeaderViewHolder<*, *> -> viewHolder.item
            else -> null
        })
        val hasMailGroupingInfo = mailItem?.groupingInfo != null
        if (hasMailGroupingInfo) {
            // The first adapter row gets a larger gap only when the list shows neither a sticky
            // header nor its own header; otherwise it gets none. The cast assumes the RecyclerView
            // is a MailList.
            if (viewHolder.bindingAdapterPosition == 0) {
                val mailList = parent as MailList
                val stickyState = mailList.headerState
                val isWithHeader = mailList.hasHeader()
                val withoutSticky = stickyState == MailListHeaderManager.Header.NONE && !isWithHeader
                val offset = if (withoutSticky) (headerHeight + 2 * headerPadding).toInt() else 0
                outRect.set(0, offset, 0, 0)
            } else {
                outRect.set(0, headerHeight, 0, 0)
            }
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Stops when there is no adapter or it has no items: a null count makes the comparison
        // null, which also differs from false.
        if (parent.adapter?.itemCount?.let { it < 1 } != false) return

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)
            if (view.visibility != View.VISIBLE) continue

            val viewHolder = parent.getChildViewHolder(view)
            val mailItem = when (viewHolder) {
                is BaseViewHolder -> viewHolder.thread
                is MailHeaderViewHolder<*, *> -> viewHolder.item
                else -> null
            }
            val groupingInfo = mailItem?.groupingInfo
            if (mailItem != null && groupingInfo != null) {
                val groupingTitle = when (groupingInfo.dateGroupingType) {
                    DateGroupingType.TODAY -> texts.todayText
                    DateGroupingType.YESTERDAY -> texts.yesterdayText
                    DateGroupingType.WEEK -> texts.inWeekText
                    DateGroupingType.OLDER_THAN_WEEK -> texts.inWeekAgoText
                    DateGroupingType.OTHERS -> texts.othersText
                    DateGroupingType.MONTH -> formatMonthHeader(mailItem)
                }

                // Title opacity follows the row, so a row at alpha 0.5 draws text at 127 of 255
                // during animations.
                textPaint.alpha = (view.alpha * 255).toInt()
                canvas.drawText(
                    groupingTitle,
                    leftPadding,
                    view.top - headerPadding + view.translationY,
                    textPaint
                )

                // Called on every draw pass; repeated reports are filtered by the analytics
                // manager.
                analyticsManager.trackGroupingShown(groupingInfo, mailItem)
            }
        }
    }
}
