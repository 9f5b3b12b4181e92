/*
 * Declares a class that has no members, state or behaviour of its own.
 */
package ru.pelraro.portal.app.adapter.deeplink.auth

class DeeplinkAccountSwitcher {

}
