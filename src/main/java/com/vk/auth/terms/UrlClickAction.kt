/*
 * Callable that passes the wrapped URLSpan's url to the controller's urlClickListener, and does
 * nothing when that url is null.
 */
package com.vk.auth.terms

import android.text.style.URLSpan

internal class UrlClickAction(
    private val urlSpan: URLSpan,
    private val controller: TermsTextController
) : () -> Unit {

    override fun invoke() {
        urlSpan.url?.let { url ->
            controller.urlClickListener(url)
        }
    }

}
