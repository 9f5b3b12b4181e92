/*
 * Marker type whose Delegate adds nothing and forwards all WebWrapper members.
 */
package ru.pelraro.web.wrapper

interface RemoteLayoutWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : RemoteLayoutWebViewWrapper, WebWrapper by webWrapper
}
