// Stand-in for the maker's "sign in with VK ID" button (the sign-in kit's widget is not rebuilt):
// a plain button in the chosen colour style; the host sets its click listener.
package com.vk.auth.ui.fastloginbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat

class VkFastLoginButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle,
) : AppCompatButton(context, attrs, defStyleAttr) {

    /** Colour style of the button: background and text colour. */
    enum class ButtonStyle(val background: Int, val text: Int) {
        BLUE(Color.rgb(0x00, 0x77, 0xFF), Color.WHITE),
        WHITE(Color.WHITE, Color.rgb(0x00, 0x77, 0xFF)),
    }

    init {
        setButtonStyle(ButtonStyle.BLUE)
    }

    fun setButtonStyle(style: ButtonStyle) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(style.background))
        setTextColor(style.text)
    }
}
