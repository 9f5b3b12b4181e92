/*
 * Sends analytics for the fast-reply carousel. After register, a one-shot layout listener reports
 * the visible bubble count once the carousel is shown and measured. The first horizontal scroll
 * then replaces the scroll listener with a one-shot pre-draw listener, which reports the count
 * once more. Separately, onMessageShown reports the action holders on screen at most once per
 * message id, and a change of message resets that guard.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class ViewRelatedAnalytic(
        private val carouselView: RecyclerView,
        private val analytic: FastReplyAnalytic
) : RecyclerView.OnScrollListener(), ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnPreDrawListener {

    private var lastReportedMsgId: String? = null
    private var currentMsgId: String? = null

    /**
     * Counts children from index 1 onward, skipping the index equal to the adapter's last
     * position, and keeps those whose visible rectangle is non-empty; with 5 children and 5 items,
     * indices 1 to 3 are checked.
     */
    private fun countVisibleChildren(recyclerView: RecyclerView): Int = (1 until recyclerView.childCount)
            .asSequence()
            .filter { position -> position != recyclerView.adapter!!.itemCount - 1 }
            .filter { position ->
                recyclerView.getChildAt(position).run {
                    Rect(0, 0, width, height).let { (recyclerView as ViewParent).getChildVisibleRect(this@run, it, null) }
                }
            }
            .toList()
            .size

    private fun reportChildActions(msgId: String, folderId: Long?, isTranslationNeeded: Boolean) {
        // This message was already reported, so nothing is sent twice.
        if (msgId == lastReportedMsgId) return

        carouselView.children.toList().let { children ->
            children.map { carouselView.getChildViewHolder(it) }.forEach {
                when (it) {
                    is FastReplyAdapter.BubbleActionHolder.MarusiaActionHolder -> {
                        analytic.onTranslationToggled(isTranslationNeeded)
                    }
                    is FastReplyAdapter.BubbleActionHolder.SummarizeActionHolder -> {
                        analytic.onSummarizeButtonShown()
                    }
                    is FastReplyAdapter.BubbleActionHolder.CreateNoteActionHolder -> {
                        analytic.onReplySent(msgId, folderId)
                    }
                }
            }

            // The guard is set only when children exist, so a call made before the carousel fills
            // is repeated on the next onMessageShown.
            if (children.isNotEmpty()) {
                lastReportedMsgId = msgId
            }
        }
    }

    fun register() {
        with(carouselView) {
            viewTreeObserver.addOnGlobalLayoutListener(this@ViewRelatedAnalytic)
            addOnScrollListener(this@ViewRelatedAnalytic)
        }
    }

    fun onMessageChanged(msgId: String?) {
        if (msgId == null) return
        // Switching messages clears the guard but reports nothing until onMessageShown runs.
        if (currentMsgId != msgId) {
            lastReportedMsgId = null
        }
        currentMsgId = msgId
    }

    fun onMessageShown(msgId: String?, folderId: Long?, isMarusiaTranslationNeeded: Boolean) {
        if (msgId == null) return
        if (currentMsgId != msgId) {
            lastReportedMsgId = null
        }
        currentMsgId = msgId
        reportChildActions(msgId, folderId, isMarusiaTranslationNeeded)
    }

    override fun onGlobalLayout() {
        if (carouselView.visibility == View.VISIBLE && carouselView.measuredWidth > 0) {
            // The listener is removed the first time it fires in the visible, measured state, so
            // this report happens at most once; with one child or none, nothing is sent.
            carouselView.viewTreeObserver.removeOnGlobalLayoutListener(this)

            if (carouselView.childCount > 1) {
                analytic.onRepliesVisibilityChanged(countVisibleChildren(carouselView))
            }
        }
    }

    override fun onPreDraw(): Boolean {
        carouselView.viewTreeObserver.removeOnPreDrawListener(this)
        analytic.onRepliesVisibilityChanged(countVisibleChildren(carouselView))
        return true
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Vertical-only scrolls are ignored; the first horizontal one causes a single extra report
        // on the next draw.
        if (dx != 0) {
            carouselView.removeOnScrollListener(this)
            carouselView.viewTreeObserver.addOnPreDrawListener(this)
        }
    }
}
