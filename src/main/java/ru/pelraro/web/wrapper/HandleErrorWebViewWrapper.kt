/*
 * Marker type whose Delegate forwards every WebWrapper member to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface HandleErrorWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : HandleErrorWebViewWrapper, WebWrapper by webWrapper
}
