/*
 * Marker type whose Delegate forwards every WebWrapper member to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface ConfigWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : ConfigWebViewWrapper, WebWrapper by webWrapper
}
