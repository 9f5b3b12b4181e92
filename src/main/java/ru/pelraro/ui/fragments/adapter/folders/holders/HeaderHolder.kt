/*
 * Binds a section header row and its optional divider. A header item carries only its label text.
 * How the row looks, and whether a tap reaches a HeaderClickListener, depend on the holder's
 * nesting level, and level 0 is handled differently from every other level.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import com.my.mail.R
import ru.pelraro.logic.content.EnumHolderType
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.view.FontTextView

class HeaderHolder(
    view: View,
    private val showDivider: Boolean = false
) : BaseHolder<HeaderHolder.HeaderItem>(view) {

    private val headerText: FontTextView = view.findViewById(R.id.header_text)
    private val dividerView: View = view.findViewById(R.id.folder_header_divider)

    private fun notifyHeaderClicked(v: View) {
        // Only a level-0 header forwards taps; at other levels the click listener is still set but
        // does nothing.
        if (getNestingLevel() == 0) {
            val listener = getListener() as HeaderClickListener?
            listener?.onHeaderClick()
        }
    }

    override fun bind(item: HeaderItem) {
        headerText.text = item.label
        // A level-0 header removes the divider and its space entirely and sets the text size to
        // 16.
        if (getNestingLevel() == 0) {
            dividerView.visibility = View.GONE
            headerText.textSize = 16f
        } else {
            // At other levels the divider is either shown or kept INVISIBLE, which keeps its
            // space, so the row height is the same whatever showDivider is.
            dividerView.visibility = when (showDivider) {
                true -> View.VISIBLE
                false -> View.INVISIBLE
            }
        }
        itemView.setOnClickListener(View.OnClickListener { v ->
            notifyHeaderClicked(v)
        })
    }

    interface HeaderClickListener : BaseHolder.HolderListener {
        fun onHeaderClick()
    }

    data class HeaderItem(val label: String) : HolderType {
        override val holderType: EnumHolderType
            get() = EnumHolderType.HEADER
    }
}
