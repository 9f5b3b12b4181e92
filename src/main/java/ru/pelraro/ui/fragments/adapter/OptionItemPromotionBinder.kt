/*
 * Styles an option row's promotion area from an OptionItemInfo. For a promoting item it shows the
 * new label, tints the label and the background from the item's colours, and pads the background
 * vertically. Otherwise it hides the label, makes the background transparent and removes the
 * padding.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import android.graphics.Color
import android.view.View

import androidx.annotation.Dimension

import com.my.mail.R

import ru.pelraro.ui.fragments.adapter.OptionsAdapter.OptionItemInfo
import ru.pelraro.ui.utils.resolveColor

class OptionItemPromotionBinder(
    private val context: Context,
    @Dimension private val verticalPadding: Int
) {
    fun bind(convertView: View, item: OptionItemInfo) {
        val promoBackgroundView = convertView.findViewById<View>(R.id.promo_background)
        val promoLabel = convertView.findViewById<View>(R.id.new_logo)
        // mutate() gives this view its own drawable state, so the tint doesn't reach other views
        // that share the same drawable resource.
        val d = promoBackgroundView.background.mutate()
        if (item.isPromoting()) {
            promoLabel.visibility = View.VISIBLE
            val bg = promoLabel.background.mutate()
            bg.setTint(context.resolveColor(item.getResolvedPromoteHintColor()))
            d.setTint(context.resolveColor(item.getPromoteBackgroundTint()))
            promoBackgroundView.setPadding(0, verticalPadding, 0, verticalPadding)
        } else {
            promoLabel.visibility = View.GONE
            d.setTint(Color.TRANSPARENT)
            promoBackgroundView.setPadding(0, 0, 0, 0)
        }
    }
}
