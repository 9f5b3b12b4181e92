/*
 * Fans out mail-list analytics events to a list of handlers. The list starts with a
 * PaymentsAnalyticsHandler built from the given context, and addHandler can append more. Every
 * dispatch, bind and state method loops over the handlers in the order they were added. The
 * visible-range dispatch only reaches handlers when the list has a linear layout manager and both
 * ends of the visible range are known.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

class MailsListAnalytics(context: Context) {

    /**
     * The order of this list is the order in which handlers receive each call.
     */
    private val handlers = mutableListOf<Handler>(PaymentsAnalyticsHandler(context))

    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    fun bindHeader(holder: MailHeaderViewHolder<*, *>) {
        handlers.forEach { handler -> handler.onBindHeader(holder) }
    }

    fun dispatchVisibleItems(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*>) {
        // Casting to a nullable type yields null when no layout manager is set, and then nothing
        // is dispatched; any manager that is not a LinearLayoutManager or one of its subclasses
        // makes this cast throw.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager?

        layoutManager?.let {
            val firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()

            // An empty or not-yet-laid-out list reports NO_POSITION, so nothing is sent unless
            // both ends are real; with rows 3 through 7 on screen, each handler gets 3 and 7.
            if (firstVisibleItemPos != RecyclerView.NO_POSITION && lastVisibleItemPos != RecyclerView.NO_POSITION) {
                handlers.forEach { handler ->
                    handler.onVisibleItems(firstVisibleItemPos, lastVisibleItemPos, adapter)
                }
            }
        }
    }

    fun restoreState(bundle: Bundle) {
        handlers.forEach { handler ->
            handler.restoreState(bundle)
        }
    }

    fun saveState(out: Bundle) {
        handlers.forEach { handler ->
            handler.saveState(out)
        }
    }

    fun dispatchSelectActionCancel(selectedItemsCount: Int) {
        handlers.forEach { handler ->
            handler.onSelectActionCancel(selectedItemsCount)
        }
    }

    fun dispatchClickMail(messagePosition: Int, mailSource: Int) {
        handlers.forEach { handler ->
            handler.onClickMail(messagePosition, mailSource)
        }
    }

    interface Handler {
        fun onVisibleItems(firstVisibleItemPos: Int, lastVisibleItemPos: Int, mAdapter: BaseMailMessagesAdapter<*>)

        fun onBindHeader(holder: MailHeaderViewHolder<*, *>)

        fun restoreState(state: Bundle)

        fun saveState(stateIn: Bundle)

        /**
         * These two have empty defaults, so a handler only has to implement the visible-range,
         * header and state methods.
         */
        fun onSelectActionCancel(selectedItemsCount: Int) {}

        fun onClickMail(messagePosition: Int, mailSource: Int) {}
    }

}
