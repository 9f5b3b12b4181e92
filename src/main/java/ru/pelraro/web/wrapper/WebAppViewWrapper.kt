/*
 * Marker type whose Delegate adds nothing and forwards all WebWrapper members.
 */
package ru.pelraro.web.wrapper

interface WebAppViewWrapper : WebWrapper {

    class Delegate(webWrapper: WebWrapper) : WebAppViewWrapper, WebWrapper by webWrapper
}
