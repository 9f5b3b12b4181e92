/*
 * Abstract view type for pinned-mails virtual thread rows: concrete subclasses supply the inflated
 * layout and the holder, and this class binds each row by passing the thread object to that
 * holder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.content.Context
import android.view.View
import ru.pelraro.data.entities.PinnedMailsVirtualThread
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.holders.PinnedMailsThreadViewHolder

abstract class PinnedMailsVirtualThreadViewType(private val context: Context) : ItemViewType<PinnedMailsThreadViewHolder, Any, PinnedMailsVirtualThread>() {

    /**
     * Position and convertView are ignored; the holder receives only the thread.
     */
    override fun bindItem(convertView: View?, holder: PinnedMailsThreadViewHolder, pinnedMailsVirtualThread: PinnedMailsVirtualThread, position: Int) {
        holder.bind(pinnedMailsVirtualThread)
    }

    /**
     * Access-denied, recycle and attach hooks do nothing, so all per-item state is set by holder.bind in
     * bindItem.
     */
    override fun bindAccessDenied(convertView: View?, holder: PinnedMailsThreadViewHolder?, pinned: PinnedMailsVirtualThread, position: Int) {
    }

    override fun onViewRecycled(holder: PinnedMailsThreadViewHolder?) {
    }

    override fun attachListeners(holder: PinnedMailsThreadViewHolder?, convertView: View?) {
    }

}
