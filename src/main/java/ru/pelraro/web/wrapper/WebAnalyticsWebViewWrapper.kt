/*
 * Marker type whose Delegate forwards every WebWrapper member to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface WebAnalyticsWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : WebAnalyticsWebViewWrapper, WebWrapper by webWrapper
}
