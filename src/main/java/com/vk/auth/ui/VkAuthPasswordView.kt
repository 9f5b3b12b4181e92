package com.vk.auth.ui

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.children
import com.vk.rx.TextViewTextChangeEvent
import com.vk.core.extensions.textChangeEvents
import io.reactivex.rxjava3.core.Observable

/**
 * The password field of the sign-in screens. It uses the EditText it holds in its layout, or makes
 * one of its own when it holds none.
 */
open class VkAuthPasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var editText: EditText? = null

    private val input: EditText
        get() = editText ?: (children.firstOrNull { it is EditText } as EditText?
            ?: EditText(context).apply {
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                this@VkAuthPasswordView.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }).also { editText = it }

    /** The password typed so far. */
    val password: String
        get() = input.text?.toString().orEmpty()

    /** Sets the field's background, e.g. the error frame after a wrong password. */
    fun setPasswordBackgroundId(@DrawableRes backgroundId: Int) {
        input.setBackgroundResource(backgroundId)
    }

    /** Each change of the typed password. */
    fun textChangeEvents(): Observable<TextViewTextChangeEvent> = input.textChangeEvents()
}
