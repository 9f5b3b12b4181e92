package com.vk.auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A button of the sign-in screens that can show a spinner in place of its text while work runs. */
open class VkLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }
    private val progressView = ProgressBar(context).apply { visibility = View.GONE }

    init {
        isClickable = true
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    /** While true the spinner replaces the text and clicks are not taken. */
    var isLoading: Boolean = false
        @JvmName("updateLoading")
        set(value) {
            field = value
            textView.visibility = if (value) View.INVISIBLE else View.VISIBLE
            progressView.visibility = if (value) View.VISIBLE else View.GONE
            isClickable = !value
        }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textView.isEnabled = enabled
    }
}
