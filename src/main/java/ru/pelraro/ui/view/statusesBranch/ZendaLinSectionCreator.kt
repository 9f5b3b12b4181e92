/*
 * Builds rows of a branch-style list at run time inside a ConstraintLayout, without any XML
 * layout. createRows adds one vertical guideline at branchWidth from the start edge. It then calls
 * createRow once per ZendaLinRow, passing each row's bottom Barrier on as the top anchor of the
 * next row, so the rows stack vertically. Each row adds a title, a comment, a barrier under both,
 * an optional icon after the title and a ZendaLinPointView that fills the space left of the title.
 * The row views are returned in input order, and each carries its index.
 */
package ru.pelraro.ui.view.statusesBranch

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import kotlin.math.roundToInt

internal class ZendaLinSectionCreator(private val rootLayout: ConstraintLayout) {
    private fun createRow(
        rowNumber: Int,
        guideLine: Guideline,
        title: String,
        titleMaxLines: Int,
        topAnchor: View,
        branchPointType: BranchPointType,
        titleTextSize: Int,
        commentTextSize: Int,
        titleTextColor: Int,
        commentTextColor: Int,
        font: Typeface?,
        rowTopMargin: Int,
        comment: String?,
        resDrawAfterTitle: Int?,
        commentMaxLines: Int,
        onRowClick: ((zendaLinPointView: ZendaLinPointView, titleTextView: TextView, commentTextView: TextView, iconView: ImageView?) -> Unit)?
    ): Pair<Barrier, ZendaLinRowViews> {
        // Declared before the click listeners so their lambdas can capture it. It is only assigned
        // near the end of createRow, and the lambdas read it when a click happens, not when they
        // are created.
        lateinit var branchPoint : ZendaLinPointView

        val titleTextView = TextView(rootLayout.context).apply {
            id = View.generateViewId()
            rootLayout.addView(this)
            setTextColor(titleTextColor)
            typeface = font
            // Width 0 means match constraints, so without an icon the title stretches from the
            // guideline to the parent end. With an icon the width is WRAP_CONTENT, so the icon can
            // sit right after the text.
            layoutParams = ConstraintLayout.LayoutParams(
                if (resDrawAfterTitle == null) 0 else ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                endToEnd = rootLayout.id
                startToStart = guideLine.id
                // For the first row the anchor is rootLayout, so the row starts at the parent top.
                // Later rows align to the previous row's barrier, which sits at that row's bottom.
                topToTop = topAnchor.id
                topMargin = rowTopMargin
                horizontalBias = 0f
                marginEnd = 16.dp.roundToInt()
            }
            maxLines = titleMaxLines
            ellipsize = TextUtils.TruncateAt.END
            textSize = titleTextSize.toFloat()
            text = title
        }

        // Created before the comment view because the comment's bottomToTop needs the barrier id.
        // Its referenced ids are set only after both text views exist.
        val barrier = Barrier(rootLayout.context)
        barrier.apply {
            id = View.generateViewId()
            rootLayout.addView(barrier)
            type = Barrier.BOTTOM
        }
        val commentTextView = TextView(rootLayout.context).apply {
            id = View.generateViewId()
            rootLayout.addView(this)
            textSize = commentTextSize.toFloat()
            text = comment
            typeface = font
            maxLines = commentMaxLines
            ellipsize = TextUtils.TruncateAt.END
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                endToEnd = rootLayout.id
                horizontalBias = 0f
                startToStart = guideLine.id
                topToBottom = titleTextView.id
                bottomToTop = barrier.id
                // Only a non-blank comment adds bottom spacing. For example, "" gives a margin of
                // 0 but the view stays VISIBLE, while null also hides the view on the next line.
                bottomMargin = if(comment.isNullOrBlank()) 0 else 16.dp.roundToInt()
            }
            setTextColor(commentTextColor)
            if(comment == null) visibility = View.GONE
        }

        barrier.setReferencedIds(
            intArrayOf(
                titleTextView.id,
                commentTextView.id
            )
        )

        var iconView : ImageView? = null
        if(resDrawAfterTitle != null){
            iconView = ImageView(rootLayout.context).apply {
                id = View.generateViewId()
                setImageResource(resDrawAfterTitle)
                // SRC_ATOP tints the icon with the title text color.
                colorFilter = PorterDuffColorFilter(titleTextColor, PorterDuff.Mode.SRC_ATOP)
                rootLayout.addView(this)
                // Both sizes are 0 and the ratio is W,1:1, so the height comes from the title's
                // top and bottom and the width matches it, giving a square icon as tall as the
                // title.
                layoutParams = ConstraintLayout.LayoutParams(0,0).apply {
                    startToEnd = titleTextView.id
                    topToTop = titleTextView.id
                    bottomToBottom = titleTextView.id
                    dimensionRatio = "W,1:1"
                    marginStart = 2.dp.roundToInt()
                }
                if(onRowClick != null) setOnClickListener { onRowClick.invoke(branchPoint, titleTextView, commentTextView, this) }
            }
        }

        if (onRowClick != null) {
            // iconView is null here when the row has no resDrawAfterTitle.
            titleTextView.setOnClickListener { onRowClick.invoke(branchPoint, it as TextView, commentTextView, iconView) }
        }

        // Created last because its constraints reference the title id and the barrier id.
        branchPoint = createBranchPoint(
            titleTextView,
            topAnchor,
            barrier,
            branchPointType,
            titleTextSize,
            rowTopMargin
        )

        return Pair(
            barrier,
            ZendaLinRowViews(rowNumber, branchPoint, titleTextView, commentTextView, iconView)
        )
    }

    private fun createBranchPoint(
        titleView: TextView,
        topAnchor: View,
        bottomAnchor: Barrier,
        branchPointType: BranchPointType,
        titleTextSize: Int,
        rowTopMargin: Int
    ): ZendaLinPointView {

        val branchPoint = ZendaLinPointView(rootLayout.context).apply {
            id = View.generateViewId()
            rootLayout.addView(this)
            pointType = branchPointType
            marginTopDp = rowTopMargin
            textSizeSp = titleTextSize
        }

        branchPoint.apply {
            // A 0x0 size with these constraints fills horizontally from the parent start to the
            // title start (the guideline column) and vertically from the row anchor down to the
            // row's barrier.
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                0
            ).apply {
                startToStart = rootLayout.id
                topToTop = topAnchor.id
                bottomToTop = bottomAnchor.id
                endToStart = titleView.id
            }
        }

        return branchPoint
    }

    /**
     * With an empty states list this returns an empty list, but the guideline is still added to
     * rootLayout.
     */
    fun createRows(states: List<ZendaLinRow>, branchWidth: Int): List<ZendaLinRowViews> {
        val guideline = Guideline(rootLayout.context).apply {
            id = View.generateViewId()
            layoutParams = ConstraintLayout.LayoutParams(0, 0)
            setGuidelineBegin(branchWidth.dp.roundToInt())
            rootLayout.addView(this)
        }

        // The guideline is added to rootLayout before cloning, so the cloned set contains it.
        // create() then registers it as a vertical guideline and applyTo() writes the set back.
        ConstraintSet().apply {
            clone(rootLayout)
            create(guideline.id, ConstraintSet.VERTICAL)
            applyTo(rootLayout)
        }

        var previousBarrier: Barrier? = null
        val result : MutableList<ZendaLinRowViews> = mutableListOf()
        for (i in states.indices) {
            val state = states[i]
            val anchor: View = previousBarrier ?: rootLayout

            val createdRow = createRow(
                i,
                guideline,
                state.title,
                state.titleMaxLines,
                anchor,
                state.branchPointType,
                state.titleTextSize,
                state.commentTextSize,
                state.titleTextColor,
                state.commentTextColor,
                state.font,
                state.marginTop,
                state.comment,
                state.resDrawAfterTitle,
                state.commentMaxLines,
                state.onRowClick,
            )

            previousBarrier = createdRow.first
            result.add(
                createdRow.second
            )
        }

        return result
    }
}
