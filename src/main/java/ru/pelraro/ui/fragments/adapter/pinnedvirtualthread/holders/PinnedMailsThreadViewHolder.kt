/*
 * Binds one pinned mails virtual thread to a list row that shows a pinned count and a senders
 * snippet, and reports taps on the row to a listener. The constructor sets the click handler once,
 * while bind stores the current thread, so each tap reports whichever thread was bound last.
 */
package ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.data.entities.joinLastSendersNames
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener

class PinnedMailsThreadViewHolder(
    itemView: ViewGroup,
    stateManager: StateManager,
    actionListener: PinnedMailsThreadActionListener) : ItemViewHolder(itemView) {
    /**
     * Stays null until the first bind, so a tap before then reports nothing.
     */
    private var pinnedMailsThread: PinnedMailsVirtualThread? = null
    private val pinnedAmountView: TextView = itemView.findViewById(R.id.pinned_mails_number)
    private val snippetView: TextView = itemView.findViewById(R.id.pinned_mails_thread_snippet)

    init {
        contentView.setOnClickListener { view ->
            handleItemClick(stateManager, this, actionListener, view)
        }
    }

    private fun handleItemClick(
        stateManager: StateManager,
        holder: PinnedMailsThreadViewHolder,
        actionListener: PinnedMailsThreadActionListener,
        view: View
    ) {
        // Taps are ignored while the state manager has selection enabled.
        if (!stateManager.isSelectionEnabled()) {
            holder.pinnedMailsThread?.let{ actionListener.onPinnedThreadClick(it) }
        }
    }

    fun bind(pinnedMailsVirtualThread: PinnedMailsVirtualThread) {
        this.pinnedMailsThread = pinnedMailsVirtualThread
        pinnedAmountView.apply {
            // For example, an amount of 3 is passed as both the plural quantity and the format
            // argument; an amount of zero or less hides the view with GONE, so it takes no space
            // in the layout.
            if (pinnedMailsVirtualThread.pinnedAmount > 0) {
                visibility = View.VISIBLE
                text = this@PinnedMailsThreadViewHolder.context.resources
                    .getQuantityString(R.plurals.pinned_thread_mails,
                        pinnedMailsVirtualThread.pinnedAmount,
                        pinnedMailsVirtualThread.pinnedAmount)
            } else {
                visibility = View.GONE
            }
        }
        snippetView.text = pinnedMailsVirtualThread.joinLastSendersNames()
    }
}
