/*
 * Declares a nested callback that hands a VkAuthInfo result to its receiver.
 */
package ru.pelraro.portal.app.adapter.auth

interface VkPortalAppAuthHelper {

    interface VkAuthCallback {
        fun onAuthInfoReceived(authInfo: VkAuthInfo)
    }

}
