/*
 * Feeds a RecyclerView carousel of mail-service logos taken once from a LogoDataProvider. Each row
 * shows either a scaled icon or a text label, and a tap passes the item's service and theme to the
 * LogoClickListener.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R

internal class HorizontalLogoAdapter(dataProvider: LogoDataProvider, private val listener: LogoClickListener, private val context: Context): RecyclerView.Adapter<ViewHolder>() {

    /**
     * Read once at construction. It must not be empty, because binding takes positions modulo its
     * size.
     */
    private val logos = dataProvider.getLogos()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The huge item count wraps here. For example, with 3 logos, position 7 binds logos[1].
        val logoItem = logos[position % logos.size]
        // An icon of -1 marks a text-only entry, which shows its label instead.
        if (logoItem.icon != -1) {
            holder.logoView.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(context, logoItem.icon)
            holder.logoView.setImageDrawable(drawable)
            // Logos are shown at 65% of their intrinsic size
            holder.logoView.layoutParams = RelativeLayout.LayoutParams(holder.logoView.layoutParams).apply {
                height = (drawable!!.intrinsicHeight * 0.65).toInt()
                width = (drawable.intrinsicWidth * 0.65).toInt()
            }
            holder.textLogoView.visibility = View.GONE
        } else {
            holder.logoView.visibility = View.GONE
            holder.textLogoView.text = logoItem.text
            holder.textLogoView.visibility = View.VISIBLE
        }
        // The listener gets the raw adapter position, not the wrapped list index.
        holder.rootView.setOnClickListener { onLogoClick(position, logoItem, it) }
    }

    private fun onLogoClick(position: Int, logoItem: LogoItem, it: View?) {
        listener.onLogoSelected(position, logoItem.service, logoItem.theme)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.leeloo_logo_item, parent, false)
        return ViewHolder(view)
    }

    // Endless carousel: positions wrap around the logo list in onBindViewHolder
    override fun getItemCount(): Int  = Int.MAX_VALUE
}
