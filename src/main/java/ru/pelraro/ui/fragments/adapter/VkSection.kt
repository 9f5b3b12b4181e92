package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.logic.content.VkCountersInfo

/**
 * The VK row of the side menu. It shows the number of unread VK messages next to the label once
 * the counters are known, and stays hidden until [show] is called.
 */
class VkSection(
    context: Context,
    optionItemInfo: OptionsAdapter.OptionItemInfo
) : AccountSettingsSection(context, listOf(optionItemInfo)) {

    var countersInfo: VkCountersInfo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun show() {
        setVisibility(View.VISIBLE)
        notifyDataSetChanged()
    }

    override fun bindItem(view: View, position: Int) {
        super.bindItem(view, position)
        val counterView = view.findViewById<TextView>(R.id.counter) ?: return
        val counters = countersInfo
        if (counters != null && counters.hasMessages) {
            counterView.text = counters.messageCount.toString()
            counterView.visibility = View.VISIBLE
        } else {
            counterView.visibility = View.GONE
        }
    }
}
