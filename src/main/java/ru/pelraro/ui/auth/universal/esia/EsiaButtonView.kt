/*
 * Inflates the small ESIA button layout into itself. On bind, it forwards clicks on its container
 * to a ClickListener together with the given FromScreen, and reports the binding right away.
 */
package ru.pelraro.ui.auth.universal.esia

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.my.mail.R
import ru.pelraro.credentialsexchanger.FromScreen

class EsiaButtonView constructor(
    context: Context,
    attr: AttributeSet?,
) : FrameLayout(context, attr) {


    interface ClickListener {
        fun onClick(fromScreen: FromScreen)
        fun onBound(fromScreen: FromScreen)
    }

    private lateinit var root: FrameLayout

    /**
     * Inflating with this as the root attaches the layout and returns this view, so findViewById
     * searches the inflated children.
     */
    private val view: View = inflate(context, R.layout.esia_button_small, this)
    private fun dispatchClick(listener: ClickListener?, awaitInteractionType: FromScreen, view: View) {
        listener?.onClick(awaitInteractionType)
    }

    /**
     * Each call replaces the listener and screen, and onBound fires on every call before any
     * click.
     */
    fun bind(clickListener: ClickListener?, awaitInteractionType: FromScreen) {
        root = view.findViewById(R.id.root_esia_container)
        root.setOnClickListener { view: View -> dispatchClick(clickListener, awaitInteractionType, view) }
        clickListener?.onBound(awaitInteractionType)
    }



}
