/*
 * Marker type whose Delegate adds nothing and forwards all WebWrapper members.
 */
package ru.pelraro.web.wrapper

interface UiSpinnerWebViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : UiSpinnerWebViewWrapper, WebWrapper by webWrapper
}
