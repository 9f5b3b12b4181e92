/*
 * Wraps a clickable view whose visibility, click action and tag are set on that view, while icon
 * and tint go to an image view and colour that subclasses supply.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.DrawableCompat

internal abstract class ActionButton(private val button: View) {

    abstract val tintColor: Int
    abstract val iconView: ImageView

    fun hide() {
        button.visibility = View.GONE
    }

    fun show() {
        button.visibility = View.VISIBLE
    }

    fun setOnClickAction(action: (View) -> Unit) {
        button.setOnClickListener(action)
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
        // mutate() makes this drawable's state its own, so the tint does not carry over to other
        // uses of the same drawable resource.
        val mutableDrawable = iconView.drawable.mutate()
        DrawableCompat.setTint(mutableDrawable, tintColor)
    }

    fun setTag(tag: String) {
        button.tag = tag
    }
}
