package com.vk.superapp.browser.ui.discount

import android.text.TextPaint
import android.text.style.URLSpan

/** A link span drawn without the underline. */
internal class RemoveLinksUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
