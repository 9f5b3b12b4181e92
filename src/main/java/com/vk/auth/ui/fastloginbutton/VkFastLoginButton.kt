// Stand-in for the maker's "sign in with VK ID" button (the sign-in kit's widget is not rebuilt):
// a plain button in the chosen colour style; the host sets its click listener and action text.
package com.vk.auth.ui.fastloginbutton

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.ViewCompat
import com.vk.silentauth.SilentAuthInfo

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

    /** Hook run right before each click is handled. */
    interface Callbacks {
        fun onBeforeClick()
    }

    /** Told when a signed-in VK user is shown on the button; this stand-in has no silent-auth user. */
    interface UserShownCallback {
        fun onUserShown(silentAuthInfo: SilentAuthInfo)
    }

    enum class ActionTextSize { ONE_LINE, TWO_LINES }

    /** Gives the button's action text; by default the user's name. */
    open class TextGetter {
        open fun getActionText(context: Context, firstName: String, lastName: String, actionTextSize: ActionTextSize): String =
            "$firstName $lastName".trim()
    }

    private var callbacks: Callbacks? = null
    private var userShownCallback: UserShownCallback? = null
    private var termsAreShown = false

    init {
        setButtonStyle(ButtonStyle.BLUE)
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    override fun performClick(): Boolean {
        callbacks?.onBeforeClick()
        return super.performClick()
    }

    fun setOneLineTextSize(size: Float) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun setTermsAreShown(shown: Boolean) {
        termsAreShown = shown
    }

    /** No user is known here, so the getter is asked with empty names; a blank answer keeps the current text. */
    fun setTextGetter(getter: TextGetter) {
        text = getter.getActionText(context, "", "", ActionTextSize.ONE_LINE).ifBlank { text.toString() }
    }

    fun setUserShownCallback(callback: UserShownCallback) {
        userShownCallback = callback
    }

    fun setButtonStyle(style: ButtonStyle) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(style.background))
        setTextColor(style.text)
    }
}
