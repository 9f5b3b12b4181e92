/*
 * Marker type whose BundleDelegate forwards all WebWrapper members to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface HashRoutingWebViewWrapper : WebWrapper {

    class BundleDelegate(webWrapper: WebWrapper) : HashRoutingWebViewWrapper, WebWrapper by webWrapper
}
