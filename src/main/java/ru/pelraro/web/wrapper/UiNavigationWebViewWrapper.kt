/*
 * Marker type whose Delegate adds nothing and forwards all WebWrapper members.
 */
package ru.pelraro.web.wrapper

interface UiNavigationWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : UiNavigationWebViewWrapper, WebWrapper by webWrapper
}
