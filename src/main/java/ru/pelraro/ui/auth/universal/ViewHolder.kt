/*
 * Looks up one list item's logo image, root layout and text logo views by id once, when the
 * RecyclerView creates the holder.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val logoView:ImageView = view.findViewById(R.id.logo)
    val rootView:RelativeLayout = view.findViewById(R.id.root)
    val textLogoView:TextView = view.findViewById(R.id.text_logo)
}
