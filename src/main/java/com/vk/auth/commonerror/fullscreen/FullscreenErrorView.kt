/*
 * Builds the error sheet's layout in code rather than XML: a centred vertical stack of title,
 * message and an OK button. All spacing comes from one padding value.
 */
package com.vk.auth.commonerror.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.commonerror.R
import com.vk.auth.commonerror.uierrors.UiErrorData

/**
 * Content of the full-screen API error sheet: the error's title and message, and one button that
 * calls [onClose] (the sheet that holds the view dismisses itself there).
 */
@SuppressLint("ViewConstructor")
class FullscreenErrorView(
    context: Context,
    data: UiErrorData.Fullscreen,
    private val onClose: () -> Unit,
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 24dp in pixels. At density 2.0 this gives 48px of padding, a 24px gap above the message
        // and a 48px gap above the button.
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)

        addView(TextView(context).apply {
            setTextAppearance(android.R.style.TextAppearance_Material_Title)
            gravity = Gravity.CENTER
            text = data.title
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        addView(TextView(context).apply {
            setTextAppearance(android.R.style.TextAppearance_Material_Body1)
            gravity = Gravity.CENTER
            // Both texts come straight from the factory, which already replaced a blank message
            // and a title that repeated it.
            text = data.message
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding / 2 })

        addView(Button(context).apply {
            setText(R.string.vk_ok)
            setOnClickListener { onClose() }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply { topMargin = padding })
    }
}
