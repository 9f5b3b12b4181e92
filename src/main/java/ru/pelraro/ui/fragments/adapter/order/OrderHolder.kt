/*
 * Looks up, once at construction, the views of the order-status layout that OrderBinder fills.
 * Each of the three item slots is a ViewGroup searched on its own. That way the shared child ids
 * item_image and item_name resolve to that slot's views.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R

class OrderHolder(view: View) {
    val root = view
    val extraItemsLine = view.findViewById<TextView>(R.id.extra_items_line)
    val openOrderButton = view.findViewById<Button>(R.id.open_order)
    val deliveryDateView = view.findViewById<TextView>(R.id.delivery_date)
    val item1 = view.findViewById<ViewGroup>(R.id.item_1)
    val item1Image = item1.findViewById<ImageView>(R.id.item_image)
    val item1Name = item1.findViewById<EllipsizeTextView>(R.id.item_name)
    val item2 = view.findViewById<ViewGroup>(R.id.item_2)
    val item2Image = item2.findViewById<ImageView>(R.id.item_image)
    val item2Name = item2.findViewById<EllipsizeTextView>(R.id.item_name)
    val item3 = view.findViewById<ViewGroup>(R.id.item_3)
    val item3Image = item3.findViewById<ImageView>(R.id.item_image)
    val item3Name = item3.findViewById<EllipsizeTextView>(R.id.item_name)
}
