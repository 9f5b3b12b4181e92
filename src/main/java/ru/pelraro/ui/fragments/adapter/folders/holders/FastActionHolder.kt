/*
 * Binds a fast action row: bind fills the label and left icon from the item, then makes a tap hand
 * that item to a FastActionClickListener.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vk.qr.R
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

class FastActionHolder(view: View) : BaseHolder<FastActionItem>(view) {
    /**
     * Both views are looked up once per holder and reused on every bind.
     */
    private val mLabel: TextView = view.findViewById(R.id.text)
    private val mLeftIcon: ImageView = view.findViewById(com.my.mail.R.id.left_icon)

    private fun notifyFastActionClicked(item: FastActionItem, v: View) {
        val listener = getListener() as FastActionClickListener?
        listener?.onFastActionClick(item)
    }

    override fun bind(item: FastActionItem) {
        mLabel.text = item.label
        mLeftIcon.setImageResource(item.leftIcon)
        // The lambda captures this item, so each bind replaces it and a tap reports the most
        // recently bound item.
        itemView.setOnClickListener { v -> notifyFastActionClicked(item, v) }
    }
}
