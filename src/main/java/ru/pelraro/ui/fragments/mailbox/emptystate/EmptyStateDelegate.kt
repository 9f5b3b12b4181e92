/*
 * Declares the empty-state contract for a mail list. It has callbacks for the empty-state action
 * and for refresh and secondary clicks, all wired in through setupEmptyState.
 */
package ru.pelraro.ui.fragments.mailbox.emptystate

import android.widget.ImageView
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.mailbox.MailListStateManager

interface EmptyStateDelegate : MailListStateManager {

    interface EmptyStateListener {
        fun onEmptyStateAction()
    }

    interface ClickListener {
        fun onRefreshClick()
        fun onSecondaryClick()
    }

    fun setupEmptyState(recyclerView: MailList, wrapper: EndlessRegularAdapter<*>, refreshClickListener: ClickListener, animationImageView: ImageView)

}
