/*
 * A WebView that calls one listener after each construction; the listener is stored in the
 * companion and shared by every instance, so one set later misses views already created.
 */
package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

open class ObservableWebView : WebView {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, android.R.attr.webViewStyle) {
        onCreateListener?.onCreate(context)
    }

    interface OnCreateListener {
        fun onCreate(context: Context)
    }

    companion object {
        private var onCreateListener: OnCreateListener? = null

        fun setOnCreateListener(listener: OnCreateListener) {
            this.onCreateListener = listener
        }
    }
}
