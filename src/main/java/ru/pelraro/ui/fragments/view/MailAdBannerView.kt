/*
 * Lays out an ad banner as stacked rows: a subject line, a snippet line and a bottom line of
 * install text, legal info, label and an optional ad choices view, with a close button pinned at
 * the top right. The base class drives the work. assignChildView picks out the close button,
 * measureSubjectLine measures each row through ViewLine, and layoutContent then places the rows
 * from top to bottom using those measurements. In compact mode only the snippet row is measured
 * and laid out. setLabelMargin changes the label's right margin from outside.
 */
package ru.pelraro.ui.fragments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.utils.ViewUtils

open class MailAdBannerView : MailsBannerView {

    companion object {}

    private var closeButton: View? = null
    private var isCompact: Boolean = false

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * A positive width or height in the view's layout params becomes an exact size; MATCH_PARENT
     * and WRAP_CONTENT are negative and are left to measurement, so a view of 40 by WRAP_CONTENT
     * gets exact width 40 and a measured height.
     */
    private fun createAdChoicesElement(adChoicesView: View): LineElement {
        val element = LineElement.of(adChoicesView)
        val layoutParams: ViewGroup.LayoutParams? = adChoicesView.layoutParams
        if (layoutParams != null) {
            val width = layoutParams.width
            if (width > 0) {
                element.setExactWidth(width)
            }
            val height = layoutParams.height
            if (height > 0) {
                element.setExactHeight(height)
            }
        }
        return element
    }

    private fun setVisibilityElements(visibility: Int) {
        subject.visibility = visibility
        installView.visibility = visibility
        lawInfo.visibility = visibility
        label.visibility = visibility
        leftView.visibility = visibility
        getAdChoicesContainer()?.visibility = visibility
    }

    /**
     * The close button is recognised by its id and is still handed to the base class like any
     * other child.
     */
    override fun assignChildView(child: View) {
        if (child.id == R.id.ad_close) {
            closeButton = child
        }
        super.assignChildView(child)
    }

    override fun getDividerAnchor(): View {
        return installView
    }

    override fun getViewsForLinesMeasure(): List<View> {
        // Compact mode measures only the snippet, matching the single row that layoutContent
        // places.
        return if (!isCompact) listOf(subject, snippet, installView) else listOf(snippet)
    }

    override fun layoutContent(left: Int, top: Int): Int {
        closeButton?.let { view ->
            val lp = view.layoutParams as MarginLayoutParams
            // The close button sits at the right edge, inside the padding and its right margin, at
            // the content top. Example: view width 1080, paddingRight 16, rightMargin 8 and button
            // width 48 give 1008 to 1056.
            val closeButtonRight = width - paddingRight - lp.rightMargin
            val closeButtonLeft = closeButtonRight - view.measuredWidth
            view.layout(closeButtonLeft, top + lp.topMargin, closeButtonRight, top + lp.topMargin + view.measuredHeight)
        }

        // layoutRow returns the bottom of the row, which becomes the top of the next row; the
        // bottom of the last row is this method's result.
        val bottomAnchorForSubject = if (!isCompact) layoutRow(left, top, 0, subject) else 0
        val bottomAnchor = layoutRow(left, bottomAnchorForSubject, 0, snippet)
        return if (!isCompact) layoutRow(left, bottomAnchor, 0, installView, lawInfo, label, getAdChoicesContainer()) else bottomAnchor
    }

    override fun measureSubjectLine(availableWidth: Int) {
        // Only the subject line is narrowed by the left view and the close button
        var subjectWidth = availableWidth
        if (isCompact) {
            leftView.layoutParams = MarginLayoutParams(0, leftView.height)
            subjectWidth -= (getOuterWidth(leftView) + paddingLeft + paddingRight)
        }
        closeButton?.apply {
            // A spec of 0 is UNSPECIFIED, so the button takes its wanted size before its outer
            // width is subtracted.
            measure(0, 0)
            subjectWidth -= getOuterWidth(this)
        }
        if (!isCompact) {
            val subjectElement = LineElement.of(subject).setFlexible()
            val subjectLine = ViewLine.of(subjectElement)
            measureLine(subjectWidth, subjectLine)
        }
        val snippetElement = LineElement.of(snippet).setFlexible()
        val snippetLine = ViewLine.of(snippetElement)
        // The snippet and bottom rows use the full width. With availableWidth 1000 and a close
        // button of outer width 56, only the subject line gets 944.
        measureLine(availableWidth, snippetLine)
        if (!isCompact) {
            val bottomElements = mutableListOf<LineElement>()
            // Only the install text is flexible, so it takes the width left after the label, legal
            // info and ad choices.
            bottomElements.add(LineElement.of(installView).setFlexible())
            bottomElements.add(LineElement.of(lawInfo))
            bottomElements.add(LineElement.of(label))
            getAdChoicesContainer()?.let {
                bottomElements.add(createAdChoicesElement(it))
            }
            val bottomLine = ViewLine.of(*bottomElements.toTypedArray())
            measureLine(availableWidth, bottomLine)
        }
    }

    fun setLabelMargin(margin: Int) {
        val labelView = label
        // Existing margins are kept when present; only the right one is replaced.
        val labelLayoutParams = (label.layoutParams as? MarginLayoutParams)?.let { MarginLayoutParams(it) }
            ?: MarginLayoutParams(label.layoutParams)
        // A new params object is always built, so the label's previous params instance is not
        // changed.
        labelLayoutParams.rightMargin = ViewUtils.dpToPx(margin.toFloat(), context)
        // Setting new params makes the view lay out again with the new margin.
        labelView.layoutParams = labelLayoutParams
    }

}
