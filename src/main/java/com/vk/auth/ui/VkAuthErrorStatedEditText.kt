package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.vk.auth.common.R

/** A sign-in text field that can be put in an error state, shown by its background. */
class VkAuthErrorStatedEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var isErrorState: Boolean = false
        set(value) {
            field = value
            setBackgroundResource(if (value) R.drawable.vk_auth_bg_edittext_error else R.drawable.vk_auth_bg_edittext_stated)
        }
}
