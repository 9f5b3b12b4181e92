/*
 * Marker type whose Delegate forwards every WebWrapper member to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface UiPopupWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : UiPopupWebViewWrapper, WebWrapper by webWrapper
}
