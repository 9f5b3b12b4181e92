/*
 * Holds the thread-row views, looked up once from the inflated row, adding snippet, order-status
 * and folder text views to the base mail-item views.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewholders

import android.view.View
import android.widget.TextView
import com.my.mail.R

class ThreadMailItemViewHolderViews(convertView: View) : MailItemViewHolderViews(convertView) {
    val snippet : TextView = convertView.findViewById<TextView>(R.id.snippet)
    val orderStatus : TextView = convertView.findViewById<TextView>(R.id.order_status)
    val folder : TextView = convertView.findViewById<TextView>(R.id.folder)

}
