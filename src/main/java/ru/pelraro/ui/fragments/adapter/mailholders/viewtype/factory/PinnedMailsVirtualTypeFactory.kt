/*
 * Builds the four pinned-mails virtual thread view types, one for each combination of avatar and
 * snippet. Each is an anonymous subclass that inflates its own layout and wraps it in a
 * PinnedMailsThreadViewHolder sharing the factory's state manager and action listener.
 * createViewHolder returns null, so rows of these types get their holder only through the view
 * types' createHolder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.PinnedMailsVirtualThreadViewType
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.holders.PinnedMailsThreadViewHolder

internal class PinnedMailsVirtualTypeFactory(
    private val context: Context,
    val stateManager: StateManager,
    val actionListener: PinnedMailsThreadActionListener
) : ViewTypeFactory {

    override fun createSimpleViewType(): ItemViewType<*, *, *> {
        return object : PinnedMailsVirtualThreadViewType(context) {

            /**
             * Inflating with a null parent means layout params declared on the layout's root are
             * not applied by the inflater.
             */
            override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.no_avatar_no_snippet_pinned_mails_thread_layout, null)

            /**
             * The view passed in must be non-null; the !! throws otherwise.
             */
            override fun createHolder(convertView: ViewGroup?, viewHolder: Any?): PinnedMailsThreadViewHolder =
                    PinnedMailsThreadViewHolder(convertView!!, stateManager, actionListener)
        }
    }

    override fun createViewHolder(viewGroup: ViewGroup?): MailItemViewHolderViews? {
        return null
    }

    /**
     * Same holder wiring as the simple type; only the inflated layout differs.
     */
    override fun createAvatarNotSnippetViewType(): ItemViewType<*, *, *> {
        return object : PinnedMailsVirtualThreadViewType(context) {
            override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.no_snippet_pinned_mails_thread_layout, null)

            override fun createHolder(convertView: ViewGroup?, viewHolder: Any?): PinnedMailsThreadViewHolder =
                    PinnedMailsThreadViewHolder(convertView!!, stateManager, actionListener)
        }
    }

    override fun createAvatarSnippetViewType(): ItemViewType<*, *, *> {
        return object : PinnedMailsVirtualThreadViewType(context) {

            override fun createView(inflater: LayoutInflater): View = inflater.inflate(R.layout.full_pinned_thread_layout, null)

            override fun createHolder(convertView: ViewGroup?, viewHolder: Any?): PinnedMailsThreadViewHolder =
                    PinnedMailsThreadViewHolder(convertView!!, stateManager, actionListener)
        }
    }

    override fun createSnippetNotAvatarViewType(): ItemViewType<*, *, *> {
        return object : PinnedMailsVirtualThreadViewType(context) {
            /**
             * Unlike the other three, this override takes a nullable inflater and requires it to
             * be non-null with !!.
             */
            override fun createView(inflater: LayoutInflater?): View = inflater!!.inflate(R.layout.no_avatar_pinned_mails_thread_layout, null)

            override fun createHolder(convertView: ViewGroup?, viewHolder: Any?): PinnedMailsThreadViewHolder =
                    PinnedMailsThreadViewHolder(convertView!!, stateManager, actionListener)
        }
    }
}
