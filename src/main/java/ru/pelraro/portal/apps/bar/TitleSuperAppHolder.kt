/*
 * Binds a titled item. It sets the title, gives a start margin only to the first position, and
 * shows and tints the unread dot when needed. It then hands styling and accessibility to the base
 * bind.
 */
package ru.pelraro.portal.apps.bar

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.core.graphics.drawable.DrawableCompat
import ru.pelraro.portal.apps.bar.model.TitleSuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.setMargins

internal class TitleSuperAppHolder(
    view: View,
    configuration: SuperAppAdapter.Configuration,
    sansRomanMedium: Typeface?,
    sansRomanRegular: Typeface?
) : TextSuperAppHolder<TitleSuperAppItem>(view, configuration, sansRomanMedium, sansRomanRegular) {

    private val unreadIndicator = itemView.findViewById<ImageView>(R.id.icon_unread_indicator)

    fun bindTitleItem(item: TitleSuperAppItem, position: Int) {
        titleView.text = item.getTitle()
        // Both branches set the margin because holders are recycled; a holder moved away from
        // position 0 would otherwise keep the margin. bindingAdapterPosition counts within this
        // holder's own adapter, so with stories in front, the first app is still 0.
        if (bindingAdapterPosition == 0) {
            val startMargin =
                view.resources.getDimension(R.dimen.super_app_tab_start_margin).toInt()
            itemView.setMargins(left = startMargin)
        } else {
            itemView.setMargins(left = 0)
        }

        if (item.hasUnreadIndicator()) {
            unreadIndicator.visibility = View.VISIBLE

            DrawableCompat.setTint(
               unreadIndicator.drawable,
               configuration.unreadIconIndicatorColor
            )
        } else {
           unreadIndicator.visibility = View.GONE
        }

        super.bind(item, position)
    }
}
