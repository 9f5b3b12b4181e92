package ru.pelraro.ui.fragments.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

/**
 * Row of the account carousel. The views are looked up once; a layout may leave any of them out.
 */
class AccountHolder(view: View) : RecyclerView.ViewHolder(view) {
    val avatar: ImageView? = view.findViewById(R.id.account_avatar)
    val name: TextView? = view.findViewById(R.id.account_name)
    val login: TextView? = view.findViewById(R.id.account_email)
    val counter: TextView? = view.findViewById(R.id.account_counter)
    var profile: ProfileWrapper? = null
}
