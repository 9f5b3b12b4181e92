/*
 * Marker type whose Delegate forwards every WebWrapper member to the wrapped instance.
 */
package ru.pelraro.web.wrapper

interface StorageDataWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : StorageDataWebViewWrapper, WebWrapper by webWrapper
}
