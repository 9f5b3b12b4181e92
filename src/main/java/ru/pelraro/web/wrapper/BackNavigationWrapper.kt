/*
 * Adds back navigation over a wrapped WebWrapper; the Delegate forwards every other member to that
 * wrapper.
 */
package ru.pelraro.web.wrapper

interface BackNavigationWrapper : WebWrapper {

    fun goBack(): Boolean

    class Delegate(private val webWrapper: WebWrapper) : BackNavigationWrapper, WebWrapper by webWrapper {
        /**
         * Returns false when no web view is attached or its history has no earlier page.
         */
        override fun goBack(): Boolean = webWrapper.webView?.run {
            if (canGoBack()) {
                webWrapper.webView?.goBack()
                true
            } else {
                false
            }
        } ?: false
    }
}
