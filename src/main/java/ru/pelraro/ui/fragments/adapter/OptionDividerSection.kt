/*
 * Renders a one-item option section whose row shows a divider label, and fades that label in or
 * out when the section is switched on or off. getView reuses or inflates the divider layout and
 * sets the label. It then picks one of three branches from the inherited isSectionEnabled and
 * isDividerEnabled flags. Each animation's end listener clears isDividerEnabled, so each fade runs
 * once per change of state.
 */
package ru.pelraro.ui.fragments.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.my.mail.R

internal open class OptionDividerSection(
    context: Context,
    divider: OptionDivider
) : OptionSection<OptionDivider>(context, listOf(divider)) {
    @get:LayoutRes
    private val layoutResId: Int
        get() = R.layout.leeloo_account_settings_divider

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = inflater.inflate(layoutResId, parent, false)
        }
        val text = view.findViewById<TextView>(R.id.text)
        text.text = (getItem(position) as OptionDivider).label

        when {
            isSectionEnabled -> {
                // The label fades in only when the divider flag is set and the label isn't visible
                // yet; e.g. a GONE label starts at alpha 0 and reaches 1 over 200 ms.
                if (isDividerEnabled && text.visibility != View.VISIBLE) {
                    text.alpha = 0.0F
                    text.visibility = View.VISIBLE
                    text
                        .animate()
                        .alpha(1.0F)
                        .setDuration(200L)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                isDividerEnabled = false
                            }
                        })
                } else {
                    // The listener is cleared before cancel because cancel fires onAnimationEnd,
                    // and a pending fade-out listener would otherwise hide the label right after
                    // the section was turned back on.
                    text.animate().setListener(null).cancel()
                    text.alpha = 1.0F
                    text.visibility = View.VISIBLE
                }
            }
            // A disabled section with the flag set fades out at the animator's default duration,
            // and the label only becomes GONE at the end, so it stays in the layout while it
            // fades.
            isDividerEnabled && text.visibility != View.GONE -> {
                text
                    .animate()
                    .alpha(0.0F)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            isDividerEnabled = false
                            text.visibility = View.GONE
                        }
                    })
            }
            else -> text.visibility = View.GONE
        }
        return view
    }
}
