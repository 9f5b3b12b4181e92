package androidx.recyclerview.widget

import android.content.Context

/**
 * A view pool with fixed sizes per view type that can tell when the last list detached from it and
 * drop the views of one context (e.g. a closed activity).
 */
class RecyclerPoolExt(
    private val logger: Logger?,
    viewTypes: Map<Int, Int>,
    private val detachListener: DetachListener?,
) : RecyclerView.RecycledViewPool() {

    fun interface DetachListener {
        fun onDetached()
    }

    fun interface Logger {
        fun log(message: String)
    }

    init {
        viewTypes.forEach { (viewType, max) -> setMaxRecycledViews(viewType, max) }
    }

    override fun detach() {
        super.detach()
        if (mAttachCountForClearing == 0) {
            logger?.log("pool detached")
            detachListener?.onDetached()
        }
    }

    /**
     * Removes pooled views whose context is the given one; others stay.
     */
    fun clearViewHolders(context: Context) {
        var removed = 0
        for (i in 0 until mScrap.size()) {
            val holders = mScrap.valueAt(i).mScrapHeap
            val iterator = holders.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().itemView.context === context) {
                    iterator.remove()
                    removed++
                }
            }
        }
        logger?.log("cleared $removed view holders")
    }
}
