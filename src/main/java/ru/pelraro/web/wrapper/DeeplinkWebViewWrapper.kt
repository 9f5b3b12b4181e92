/*
 * Marker type whose Delegate adds nothing and forwards all WebWrapper members.
 */
package ru.pelraro.web.wrapper

interface DeeplinkWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : DeeplinkWebViewWrapper, WebWrapper by webWrapper
}
